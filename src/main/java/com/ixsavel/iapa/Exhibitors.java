/*
 * Fetches the exhibitor list from a web service and shows it in a RecyclerView, with a loading
 * animation, a no-internet panel and a retry button around the request. onActivityCreated looks up
 * the views, wires the retry button and calls getExhibitors. getExhibitors checks the network and
 * posts a one-field JSON request through webservice, with this fragment as the listener. The JSON
 * reply arrives in onAsyncTaskComplete, which turns each result entry into an Exhibitor, hides the
 * loader and attaches a new adapter. The adapter gets this fragment as its IntentsInterface, so
 * its rows can ask for a phone dial or an email.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ixsavel.iapa.adapters.ExhibitorsAdapter;
import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.interfaces.IntentsInterface;
import com.ixsavel.iapa.model.Exhibitor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the web-service callback to receive the reply, and the intents interface so the
 * adapter can ask this fragment to dial or email an exhibitor.
 */
public class Exhibitors extends Fragment implements onAsyncTaskCompleteListener,IntentsInterface {

    private RecyclerView ExhibitorRecycler;
    /**
     * Filled by the reply callback and handed to the adapter. It is created once in each
     * onActivityCreated call.
     */
    private ArrayList<Exhibitor> mExhibitorList;
    private ExhibitorsAdapter mAdapter;
    private GifImageView loadingGif;
    private ViewGroup NoInternet;
    private Button retry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exhibitor,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExhibitorList = new ArrayList<>();
        // Views are found through the activity rather than the returned view. This works because,
        // by onActivityCreated, the fragment's view is attached to the activity's hierarchy.
        ExhibitorRecycler = (RecyclerView) getActivity().findViewById(R.id.exhibitor_recycler);
        loadingGif = (GifImageView) getActivity().findViewById(R.id.loading_exhibitors);
        NoInternet = (ViewGroup) getActivity().findViewById(R.id.no_internet_exhibit);
        retry = (Button) getActivity().findViewById(R.id.retry);
        // The retry listener is attached before the first fetch, so the button works if that fetch
        // finds no network.
        setRetryListener();

        // The request starts before the layout manager is set, but the adapter is attached only in
        // onAsyncTaskComplete.
        getExhibitors();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ExhibitorRecycler.setLayoutManager(mLayoutManager);
        ExhibitorRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void setRetryListener() {
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getExhibitors();
            }
        });
    }

    /**
     * Used by both the first load and the retry button. With a network, it hides the no-internet
     * panel, shows the loading animation and posts {"request_type":"get_exhibitors"} to the
     * endpoint. Without one, it shows the panel and a toast and sends nothing.
     */
    private void getExhibitors() {

        NetworkUtil network = new NetworkUtil();
        if (network.isNetworkAvailable(getActivity())) {
            if(NoInternet != null) {
                if (NoInternet.getVisibility() == View.VISIBLE){
                    NoInternet.setVisibility(View.GONE);
                }

            }
            if (loadingGif != null)
                loadingGif.setVisibility(View.VISIBLE);
            JSONObject jObj = new JSONObject();
            // put throws JSONException only for a null name or a non-finite number, and neither
            // can happen here, so data is the one-field object.
            try {
                jObj.put("request_type", "get_exhibitors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jObj.toString();
            webservice q = new webservice(getActivity(),this,"https://www.events.example/iapa/mobile/get_exhibitors.php?","no",data);
            q.execute();
        }else {
            if(NoInternet != null) {
                if (NoInternet.getVisibility() != View.VISIBLE){
                    NoInternet.setVisibility(View.VISIBLE);
                }

            }
            Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * The no-internet panel is hidden first. Rows are built only when request_type is
     * get_exhibitors and responseCode is Success, both compared ignoring case. Any other reply
     * changes nothing else, so the loading animation stays visible.
     */
    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        if (NoInternet.getVisibility() == View.VISIBLE)
            NoInternet.setVisibility(View.GONE);
        try {
            if(jsonObject.getString("request_type").equalsIgnoreCase("get_exhibitors")&& jsonObject.getString("responseCode").equalsIgnoreCase("Success"))
            {
                JSONArray jArray= jsonObject.getJSONArray("Result");
                // Each Result entry must carry all seven string fields. A missing key throws
                // JSONException, which skips the rest of the loop and the adapter setup. For
                // example, a bad third entry leaves two exhibitors in the list but none on screen.
                for (int i=0;i<jArray.length();i++)
                {
                    JSONObject jObj = jArray.getJSONObject(i);
                    String id  = jObj.getString("Id");
                    String firmName = jObj.getString("ExibitorFirm");
                    String eName = jObj.getString("ExibitorName");
                    String eEmail = jObj.getString("EmailId");
                    String eMobile = jObj.getString("EMobile");
                    String eType = jObj.getString("ExibitorType");
                    String eUrl = jObj.getString("ExibitorBrandImage");

                    Exhibitor mExhibitor = new Exhibitor(id,firmName,eName,eEmail,eMobile,eType,eUrl);
                    mExhibitorList.add(mExhibitor);
                }
                if (loadingGif.getVisibility() == View.VISIBLE)
                    loadingGif.setVisibility(View.GONE);
                // A new adapter is created for each successful reply, with this fragment passed as
                // the IntentsInterface used by call and mail.
                mAdapter = new ExhibitorsAdapter(getActivity(),mExhibitorList,this);
                ExhibitorRecycler.setAdapter(mAdapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen uses only the JSON form of the callback, so the list form is left empty.
     */
    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and doesn't place the call, so no
     * call permission is needed.
     */
    @Override
    public void call(String mobileNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNo));
        startActivity(intent);
    }

    /**
     * Uri.fromParts keeps the address as the scheme-specific part of the mailto URI, and the
     * chooser lets the user pick a mail app.
     */
    @Override
    public void mail(String emailId) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
