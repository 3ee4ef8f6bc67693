/*
 * Fetches the programme for three days in the background and stores each day's reply in the shared
 * Cache. Handling an intent builds one JSON request per day, posts each to the programs endpoint
 * through webservice with this service as listener, and the JSONObject callback hands every reply
 * to parseSessionData, which picks the Cache setter from the reply's own request field.
 */
package com.ixsavel.iapa.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ixsavel.iapa.Cache;
import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.constant.Url;
import com.ixsavel.iapa.model.Delegate;
import com.ixsavel.iapa.onAsyncTaskCompleteListener;
import com.ixsavel.iapa.webservice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService extends IntentService implements onAsyncTaskCompleteListener {

    private NetworkUtil networkUtil;
    public static final String TAG = DataService.class.getSimpleName();
    private ArrayList<Delegate> mContacts = new ArrayList<>();
    private Cache mCache;

    /**
     * The tag given to the superclass names the IntentService worker thread; NetworkUtil and the
     * Cache singleton are obtained once here and reused for every request.
     */
    public DataService() {
        super(DataService.TAG);
        networkUtil = new NetworkUtil();
        mCache = Cache.getInstance();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        getSessionDaysData();
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        parseSessionData(jsonObject);
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> result) {

    }

    public void getSessionDaysData() {
        // With no network nothing is sent and the cache keeps whatever it held.
        if (networkUtil.isNetworkAvailable(DataService.this)) {

            JSONObject daynineJobj = new JSONObject();
            JSONObject dayTenJobj = new JSONObject();
            JSONObject dayElevenJobj = new JSONObject();

            try {
                daynineJobj.put("request", "day9");
                dayTenJobj.put("request", "day10");
                dayElevenJobj.put("request", "day11");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The three requests differ only in their request value; because replies are routed by
            // that value rather than by send order, they may come back in any order.
            webservice dayNineTask = new webservice(this, this, Url.programs, "no", daynineJobj.toString());
            dayNineTask.execute();

            webservice dayTenTask = new webservice(this, this, Url.programs, "no", dayTenJobj.toString());
            dayTenTask.execute();

            webservice dayElevenTask = new webservice(this, this, Url.programs, "no", dayElevenJobj.toString());
            dayElevenTask.execute();
        }
    }

    public void parseSessionData(JSONObject jsonObject) {
        try {
            if (jsonObject.has("request")) {
                // A reply is stored only if it has a request field and a status of success in any
                // letter case; a missing status throws JSONException, which is printed, leaving
                // that day uncached.
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                    if (jsonObject.getString("request").equalsIgnoreCase("day10")) {
                        mCache.setSchedule10(jsonObject);
                    } else if (jsonObject.getString("request").equalsIgnoreCase("day9")) {
                        mCache.setSchedule9(jsonObject);
                    } else if (jsonObject.getString("request").equalsIgnoreCase("day11")) {
                        mCache.setSchedule11(jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
