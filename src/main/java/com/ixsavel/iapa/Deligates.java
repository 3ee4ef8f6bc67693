/*
 * Lists event delegates page by page in a RecyclerView. onActivityCreated asks for the first page
 * and registers a load-more listener. Each successful reply turns the Result array into Delegate
 * objects, appends them to contacts, shares that list through Cache and raises offset for the next
 * request. Load-more shows a temporary null row for one second before asking for more. A no_data
 * reply hides the loading animation and shows a toast instead.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsavel.iapa.adapters.DelegatesAdapter;
import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.interfaces.OnLoadMoreListener;
import com.ixsavel.iapa.model.Delegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Deligates extends Fragment implements SwipeRefreshLayout.OnRefreshListener,onAsyncTaskCompleteListener {
    private String TAG = Deligates.class.getSimpleName();

    private   RecyclerView recyclerView;
    private  DelegatesAdapter adapter;

    private ArrayList<Delegate> contacts;
    private Cache mCache;
    private webservice mwebService;
    /**
     * The page number sent with each request starts at 1, so the first request asks for page 1,
     * the next for page 2, and so on.
     */
    private int offset=1;
    private GifImageView loadingGif;
    /** Runs the delayed load-more step; cleared in onDestroyView. */
    private Handler loadMoreHandler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.delegateslayout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // contacts is the single list the adapter shows and Cache stores. Every page is appended
        // to it.
        contacts = new ArrayList<Delegate>();
        mCache = Cache.getInstance();

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.contacts_recycler);
        loadingGif = (GifImageView)getActivity().findViewById(R.id.loading_deligates);

        // get delegates list
        getDeligatesData();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        adapter = new DelegatesAdapter(getActivity(), contacts,recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                Log.e(TAG,"Load More");
                contacts.add(null);
                // The null is reported at the new last index: with 20 delegates it goes in at
                // index 20, and position 20 is notified.
                adapter.notifyItemInserted(contacts.size() - 1);

                // The placeholder row stays visible for 1000 ms. The Runnable then removes it and
                // requests the next page.
                loadMoreHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"Load More 2");
                        //remove progress item
                        contacts.remove(contacts.size() - 1);
                        // After the removal the size is back to 20, which is exactly the removed
                        // position, so index 20 is reported.
                        adapter.notifyItemRemoved(contacts.size());
                        getDeligatesData();
                    }
                }, 1000);
            }
        });
    }
    private void getDeligatesData(){

        NetworkUtil network = new NetworkUtil();
        // The body sent is {"request_type":"get_delegates","offset":N}, with offset as a number.
        // Without a connection nothing is sent and only the toast appears.
        if(network.isNetworkAvailable(getActivity())) {
            JSONObject jObj = new JSONObject();
            try {


                jObj.put("request_type", "get_delegates");
                jObj.put("offset",offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jObj.toString();
            mwebService = new webservice(getActivity(), this, "https://www.event-portal.example/iapa/mobile/get_delegates.php?", "no", data);
            mwebService.execute();
        }else {
            Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks up the array resource named "mdcolor_" plus typeColor, for example mdcolor_400 for
     * "400", and returns a random entry from it. An identifier of 0 means no such array exists,
     * and then gray is returned.
     */
    private int getRandomMaterialColor(String typeColor) {

        int returnColor = Color.GRAY;
        int arrayId = this.getActivity().getResources().getIdentifier("mdcolor_" + typeColor, "array", getActivity().getPackageName());
        if (arrayId != 0) {
            TypedArray colors = this.getActivity().getResources().obtainTypedArray(arrayId);
            // Math.random() is in [0,1), so for a 10-colour array the index runs from 0 to 9. Gray
            // is the fallback when the chosen entry holds no colour.
            int index = (int) (Math.random() * colors.length());
            returnColor  = colors.getColor(index, Color.GRAY);
            // recycle hands the TypedArray back for reuse, so it must not be read after this call.
            colors.recycle();
        }
        return returnColor;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is needed before the fragment receives onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only this
        // fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.actionunexpad,menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        if (id == R.id.un_expad_action) {
            Intent i = new Intent(getActivity(),SearchResultActivity.class);
            // Sends the delegates loaded so far to the search screen. Every item selected returns
            // true, even one that is not the search action.
            i.putExtra("DELEGATES",contacts);
            startActivity(i);

        }
        return true;
    }


    @Override
    public void onRefresh() {
        // Asks for the next page using the current offset. The list is not cleared, so a refresh
        // appends results rather than reloading them.
        getDeligatesData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback, so a delayed load-more step cannot run
        // after the view is gone.
        loadMoreHandler.removeCallbacksAndMessages(null);
        if(mwebService!=null)
            mwebService.cancel(true);
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {


        try {
            // Replies are matched on request_type and a case-insensitive responseCode, and any
            // other code is ignored. A missing key throws JSONException, which is only logged.
            if(jsonObject.getString("request_type").equalsIgnoreCase("get_delegates") &&
                    jsonObject.getString("responseCode").equalsIgnoreCase("Success")){
                JSONArray jArray = jsonObject.getJSONArray("Result");
                // Advances only once a page has arrived, so a page that fails or is cancelled is
                // asked for again.
                offset++;
                // An entry missing one of the four fields throws out of the loop. Delegates added
                // before it stay in contacts, but offset has already advanced and the adapter is
                // not notified.
                for(int i =0;i<jArray.length();i++){
                    JSONObject jObj = jArray.getJSONObject(i);
                    String id = jObj.getString("Id");
                    String name = jObj.getString("DoctorName");
                    String location = jObj.getString("Location");
                    String regId = jObj.getString("Regi_Id");
                    // Each delegate gets a random colour from the mdcolor_400 array at parse time,
                    // so colours can differ between loads.
                    Delegate mDelegate = new Delegate(id,name,location,regId,getRandomMaterialColor("400"));
                    contacts.add(mDelegate);
                    // Cache receives the same list object each time, so it also sees later appends
                    // and the temporary null load-more row.
                    mCache.setDelegatesList(contacts);

                }
                adapter.notifyDataSetChanged();
                adapter.setLoaded();
                // The loading animation is hidden after a successful page or a no_data reply; if
                // the first request fails, it stays.
                if(loadingGif !=null){
                    if(loadingGif.getVisibility()==View.VISIBLE){
                        loadingGif.setVisibility(View.GONE);
                    }
                }
            }else if (jsonObject.getString("request_type").equalsIgnoreCase("get_delegates") &&
                    jsonObject.getString("responseCode").equalsIgnoreCase("no_data")) {
                // only drop a leftover progress item, never a loaded delegate
                if(!contacts.isEmpty() && contacts.get(contacts.size()-1)==null) {
                    contacts.remove(contacts.size()-1);
                    adapter.notifyItemRemoved(contacts.size());
                }
                if(loadingGif !=null)
                    loadingGif.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No more data found", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }
}
