/*
 * Shows gallery images full screen in a ViewPager that opens at the position passed in the
 * intent's ID extra, with FullScreenImageAdapter as the adapter and a CircularViewPagerHandler as
 * page listener. getImages posts a get_gallery request with this activity as listener, and
 * onAsyncTaskComplete(JSONObject) walks the returned images array.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ixsavel.iapa.adapters.CircularViewPagerHandler;
import com.ixsavel.iapa.adapters.FullScreenImageAdapter;
import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetail extends AppCompatActivity implements onAsyncTaskCompleteListener{

    private ViewPager mViewPager;
    private FullScreenImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        mViewPager = (ViewPager) findViewById(R.id.image_pager);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; a missing ID reads as 0, the first page.
        int position = bundle.getInt("ID");

        mAdapter = new FullScreenImageAdapter(GalleryDetail.this);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new CircularViewPagerHandler(mViewPager));
        // Called after setAdapter, since the pager needs its adapter before it can move to a page.
        mViewPager.setCurrentItem(position);
    }

    private void getImages() {
        NetworkUtil network = new NetworkUtil();
        if (network.isNetworkAvailable(this)) {
            JSONObject j = new JSONObject();
            try {
                j.put("request","get_gallery");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webservice q = new webservice(this,this,"https://www.eventapp.example/app/mobile/get_gallery.php?","yes",j.toString());
            q.execute();
        }else Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // Status is checked first; success is processed only when request also matches, and
            // no_data shows a toast.
            if(jsonObject.getString("status").equalsIgnoreCase("success")) {
                if (jsonObject.getString("request").equalsIgnoreCase("get_gallary")) {
                    JSONArray jarray = jsonObject.getJSONArray("images");
                    for(int i=0;i<jarray.length();i++){
                        // Reads each entry's Image string; an entry without it throws, and the
                        // loop stops at the catch below.
                        jarray.getJSONObject(i).getString("Image");
                    }
                }
            }else if(jsonObject.getString("status").equalsIgnoreCase("no_data")){
                Toast.makeText(this, "no data found", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
