/*
 * Loads exhibitor stall data (firm name, size and allocated space) from a web service and lists it
 * in a RecyclerView, tinting each entry with a random colour. onActivityCreated finds the views,
 * wires retry and calls getExhibitors. getExhibitors posts a JSON request through a webservice
 * object and keeps that object in mWebService. The reply reaches onAsyncTaskComplete, which builds
 * ExhibitorNew entries, each with a colour from getRandomMaterialColor, and attaches a new
 * adapter. onDestroyView cancels the stored request when the view goes away.
 */
package com.ixsavel.iapa;

import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.ixsavel.iapa.adapters.ExhibitorsAdapterNew;
import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.model.ExhibitorNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Receives the JSON reply through the web-service callback. Unlike Exhibitors, it passes no dial
 * or email handler to its adapter.
 */
public class ExhibitorsNew extends Fragment implements onAsyncTaskCompleteListener{

    private RecyclerView ExhibitorRecycler;
    private ArrayList<ExhibitorNew> mExhibitorList;
    private ExhibitorsAdapterNew mAdapter;
    private GifImageView loadingGif;
    private ViewGroup NoInternet;
    private Button retry;
    /**
     * Holds the most recent request so that onDestroyView can cancel it.
     */
    private webservice mWebService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exhibitor,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExhibitorList = new ArrayList<>();
        ExhibitorRecycler = (RecyclerView) getActivity().findViewById(R.id.exhibitor_recycler);
        loadingGif = (GifImageView) getActivity().findViewById(R.id.loading_exhibitors);
        NoInternet = (ViewGroup) getActivity().findViewById(R.id.no_internet_exhibit);
        retry = (Button) getActivity().findViewById(R.id.retry);
        // The retry listener is wired before the first fetch, so it already works if that fetch
        // finds no network.
        setRetryListener();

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
     * Follows the same flow as Exhibitors but posts to getExhibitorsNew.php. Each call that
     * reaches the network replaces the reference in mWebService with the new request.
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
            try {
                jObj.put("request_type", "get_exhibitors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jObj.toString();
            // Keeping the request in a field is what lets onDestroyView reach it later.
            mWebService = new webservice(getActivity(),this,"https://events.example/iapa/mobile/getExhibitorsNew.php?","no",data);
            mWebService.execute();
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
     * The no-internet panel is hidden first. Entries are built only when request_type is
     * get_exhibitors and responseCode is Success, both compared ignoring case. Any other reply
     * leaves the loading animation showing.
     */
    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        if (NoInternet.getVisibility() == View.VISIBLE)
            NoInternet.setVisibility(View.GONE);
        try {
            if(jsonObject.getString("request_type").equalsIgnoreCase("get_exhibitors")&& jsonObject.getString("responseCode").equalsIgnoreCase("Success"))
            {
                JSONArray jArray= jsonObject.getJSONArray("Result");
                // Each entry needs Id, FirmName, Size and AllocationSpace. A missing key throws
                // JSONException, the remaining entries are skipped and no adapter is set.
                for (int i=0;i<jArray.length();i++)
                {
                    JSONObject jObj = jArray.getJSONObject(i);
                    String id  = jObj.getString("Id");
                    String firmName = jObj.getString("FirmName");
                    String fSize = jObj.getString("Size");
                    String space = jObj.getString("AllocationSpace");

                    // The colour is picked once, when the entry is built, so it stays the same
                    // while the adapter shows this list.
                    ExhibitorNew mExhibitor = new ExhibitorNew(id,firmName,fSize,space,getRandomMaterialColor("400"));
                    mExhibitorList.add(mExhibitor);
                }
                if (loadingGif.getVisibility() == View.VISIBLE)
                    loadingGif.setVisibility(View.GONE);
                mAdapter = new ExhibitorsAdapterNew(getActivity(),mExhibitorList);
                ExhibitorRecycler.setAdapter(mAdapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the request held in mWebService is cancelled. Earlier requests started by retry are no
     * longer referenced here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebService != null) {
            mWebService.cancel(true);
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    /**
     * Looks up the array resource named "mdcolor_" plus typeColor, for example mdcolor_400 for
     * "400", and returns one of its colours at random. It falls back to gray when no such array
     * exists or the chosen entry isn't a colour.
     */
    private int getRandomMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getActivity().getResources().getIdentifier("mdcolor_" + typeColor, "array", getActivity().getPackageName());

        // getIdentifier returns 0 when no array has that name, and then the gray default is
        // returned.
        if (arrayId != 0) {
            TypedArray colors = getActivity().getResources().obtainTypedArray(arrayId);
            // Math.random() is in [0, 1), so the index stays between 0 and length-1. For example,
            // 10 colours and a random value of 0.37 give index 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray is recycled after reading so its storage can be reused, and nothing
            // is read from it afterwards.
            colors.recycle();
        }
        return returnColor;
    }
}
