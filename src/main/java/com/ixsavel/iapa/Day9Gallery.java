/*
 * Shows the day 9 event gallery images in a vertical list. onActivityCreated sends a request
 * naming the day and sets up the RecyclerView. When the JSON reply arrives, onAsyncTaskComplete
 * collects the image URLs and installs a new ImageGallaryAdapter over them. onDestroyView cancels
 * any request that was started.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import android.support.v7.widget.DividerItemDecoration;
import com.ixsavel.iapa.adapters.ImageGallaryAdapter;
import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Day9Gallery extends Fragment implements onAsyncTaskCompleteListener {

    private webservice mWebservice;
    private String day;
    private static final String jsonArray = "gallary";
    private JSONArray jarray;
    private RecyclerView recyclerView;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eachday_gallery_layout,container,false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts before recyclerView is assigned below, and onAsyncTaskComplete uses
        // recyclerView, so the reply must not be handled before this method returns.
        getGallery();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The view is found through the activity, so this works only once the fragment's inflated
        // layout is attached to the activity's view hierarchy.
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv_images);
        // Tells RecyclerView that changes to its items will not change its own size, so it can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mWebservice!=null)
            mWebservice.cancel(true);
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            if(jsonObject != null){
                // Both fields must be present or getString throws, which the catch below only
                // logs. A reply for another request, or with any other status, is ignored and the
                // list stays empty.
                if(jsonObject.getString("status").equalsIgnoreCase("success")
                        && jsonObject.getString("request").equalsIgnoreCase("get_event_gallery")){
                    JSONArray jarry = jsonObject.getJSONArray("event");
                    // Holds one URL per array entry, in order: an event array of 3 objects fills
                    // images[0] to images[2]. An entry without image_url throws, and then no
                    // adapter is set.
                    String[] images = new String[jarry.length()];
                    for(int i=0;i<jarry.length();i++){
                        JSONObject jObj = jarry.getJSONObject(i);
                        images[i]=jObj.getString("image_url");

                    }

                    ImageGallaryAdapter adapter = new ImageGallaryAdapter(getActivity(),images);
                    recyclerView.setAdapter(adapter);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: this fragment reacts only to JSON replies.
     */
    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }
    private void getGallery(){
        NetworkUtil net = new NetworkUtil();
        if(net.isNetworkAvailable(getActivity())) {
            JSONObject j = new JSONObject();
            try {
                j.put("request", "get_event_gallery");
                // The day is sent as the string "9", not as a number. Unlike the day 10 and 11
                // fragments, this request passes "yes" as the fourth webservice argument.
                j.put("day", "9");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = j.toString();
            mWebservice = new webservice(getActivity(),this, "https://www.event-portal.example/iapa/mobile/get_all_gallary.php?", "yes",data);
            mWebservice.execute();
        }else {
            // Without a connection no request is sent, and the gallery stays empty.
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }
}
