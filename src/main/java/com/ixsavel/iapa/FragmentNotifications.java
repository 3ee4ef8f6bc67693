/*
 * Shows a list of notifications fetched from the server and opens a detail fragment when one is
 * tapped. onActivityCreated looks up the views in the host activity and, if nothing is cached yet,
 * sends a get_notifications request. onAsyncTaskComplete(JSONObject) parses the Result array into
 * four parallel arrays (title, description, image, time) that both the list adapter and the click
 * handler index by position. The cached arrays outlive the fragment's view, so returning from the
 * detail screen lets onResume refill the list without another request.
 */
package com.ixsavel.iapa;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class FragmentNotifications extends Fragment implements onAsyncTaskCompleteListener{

    /**
     * Parallel arrays, one entry per notification, assigned together only after a whole response
     * parses; null until the first successful load, which onActivityCreated and onResume test.
     */
    String[] noti_name1;
    String[] noti_image;
    String[] noti_desc1;
    String[] noti_time1;
    ProgressDialog pd;
    ListView notificationList;
    private GifImageView notificationsLoading;
    /**
     * Offset sent with each request; starts at 0 and goes up by one every time a request is
     * dispatched, whatever the reply.
     */
    private int OFFSET;
    private ViewGroup no_internet;
    private Button retry;
    private LinearLayout load_more;

    public static FragmentNotifications newInstance(String[] name1, String[] desc1, String[] images, String[] time1) {
        FragmentNotifications fragment = new FragmentNotifications();
        Bundle args = new Bundle();
        args.putStringArray("noti_name", name1);
        args.putStringArray("noti_desc", desc1);
        args.putStringArray("noti_image", images);
        args.putStringArray("noti_time", time1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment_notifications, container, false);


        return rootView;
    }

    private void getNOtificationsData() {
        NetworkUtil network = new NetworkUtil();
        // Uses no_internet and notificationsLoading set in onActivityCreated, so it can only run
        // after that point.
        if (network.isNetworkAvailable(getActivity())) {
            if(no_internet.getVisibility()==View.VISIBLE)
                no_internet.setVisibility(View.GONE);
            // The loading GIF stays visible until onAsyncTaskComplete hides it.
            notificationsLoading.setVisibility(View.VISIBLE);
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("request_type", "get_notifications");
                jObj.put("offset", OFFSET);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jObj.toString();
            webservice q = new webservice(getActivity(), this, "https://www.eventapp.example/app/mobile/notifications/get_notifications.php?", "no", data);
            q.execute();
            // Incremented after dispatch, so the first call sends offset 0 and a following retry
            // sends 1.
            OFFSET++;
        } else {
            no_internet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than this fragment's root, which is why the
        // lookups wait until onActivityCreated when the layout is attached.
        no_internet = (ViewGroup) getActivity().findViewById(R.id.no_internet);
        retry = (Button) getActivity().findViewById(R.id.retry);
        setRetryListener();
        load_more = (LinearLayout) getActivity().findViewById(R.id.load_more);

        notificationsLoading = (GifImageView) getActivity().findViewById(R.id.notifications_loading);
        notificationList = (ListView) getActivity().findViewById(R.id.notificationList);

        // Fetches only when nothing is cached; when the view is rebuilt after Back returns here,
        // the arrays are already set and onResume reuses them.
        if (isNetworkAvailable()) {
            if (noti_name1 == null && noti_desc1 == null && noti_time1 == null) {
                getNOtificationsData();
            }
        } else {
            no_internet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_SHORT).show();
        }

        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order title, description, time, image matches the indices
                // FragmentNotificationContent reads.
                ArrayList<String> data = new ArrayList<String>();
                data.add(noti_name1[position]);
                data.add(noti_desc1[position]);
                data.add(noti_time1[position]);
                data.add(noti_image[position]);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data",data);
                FragmentNotificationContent fragmentNotificationContent = new FragmentNotificationContent();
                fragmentNotificationContent.setArguments(bundle);
                addFragmentToLayout(fragmentNotificationContent);
            }
        });
    }

    private void setRetryListener() {
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same fetch, which sends the next offset.
                getNOtificationsData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the list only when data is cached; on first creation the adapter comes from
        // onAsyncTaskComplete instead.
        if (noti_name1 != null && noti_desc1 != null && noti_time1 != null) {
            notificationList.setAdapter(new CustomAdapter(noti_name1, noti_desc1, noti_image, noti_time1));
        }

    }

    private void addFragmentToLayout(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces the whole frame container and adds to the back stack, so Back removes the
        // detail and rebuilds this fragment's view.
        fragmentTransaction.replace(getActivity().findViewById(R.id.frame).getId(), fragment);
        fragmentTransaction.addToBackStack("fragments");
        fragmentTransaction.commit();
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        // The offline view and loader are cleared before parsing, so they go away even when the
        // reply is not a success.
        if(no_internet.getVisibility()==View.VISIBLE)
            no_internet.setVisibility(View.GONE);
        notificationsLoading.setVisibility(View.GONE);
        try {
            if (jsonObject.getString("responseCode")
                    .equalsIgnoreCase("Success")) {
                // Results go into fresh local arrays; a missing key on any item throws, is caught
                // below, and leaves the cached arrays and the list as they were.
                JSONArray jsonArray = jsonObject.getJSONArray("Result");
                String noti_name[] = new String[jsonArray.length()];
                String noti_desc[] = new String[jsonArray.length()];
                String noti_time[] = new String[jsonArray.length()];
                String noti_image[] = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.i("Adding Not", "In Array List");
                    JSONObject item = jsonArray.getJSONObject(i);
                    noti_name[i] = item.getString("Title");
                    noti_desc[i] = item.getString("Description");
                    noti_image[i] = item.getString("Image_Url");
                    noti_time[i] = item.getString("n_time");
                    // Set on every pass, so the adapter left in place is the one from the last
                    // pass, with every row filled.
                    notificationList.setAdapter(new CustomAdapter(noti_name, noti_desc, noti_image, noti_time));
                }
                notificationsLoading.setVisibility(View.GONE);
                // Each successful reply replaces the cached batch rather than appending to it; an
                // empty Result leaves the list as it was but caches empty arrays, so a later
                // onResume shows an empty list and no refetch happens.
                noti_name1 = noti_name;
                noti_desc1 = noti_desc;
                this.noti_image = noti_image;
                noti_time1 = noti_time;
            } else if (jsonObject.getString("responseCode")
                    .equalsIgnoreCase("no_data")) {
                // A no_data reply only shows the raw code in a toast; the cached arrays and OFFSET
                // are left unchanged.
                Toast.makeText(getActivity(), jsonObject.getString("responseCode"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    /**
     * Holds the arrays it is given; getCount uses the title array, so the other three must be at
     * least as long.
     */
    public class CustomAdapter extends BaseAdapter {

        String noti_name[], noti_desc[], noti_image[], noti_time[];
        Context context;
        LayoutInflater inflater = null;

        public CustomAdapter(String[] name, String[] desc, String[] image, String[] time) {
            noti_name = name;
            noti_desc = desc;
            noti_image = image;
            noti_time = time;
            context = getActivity();
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return noti_name.length;
        }

        @Override
        public Object getItem(int position) {
            return noti_name[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView noti_name, noti_desc, noti_time;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call without reusing convertView, and only the
            // title and time are shown.
            final Holder holder = new Holder();

            View v = getActivity().getLayoutInflater().inflate(R.layout.notification_item_layout, parent, false);

            getResources().getDrawable(R.color.colorBlueDark);

            holder.noti_name = (TextView) v.findViewById(R.id.m_NotificationName);
            holder.noti_desc = (TextView) v.findViewById(R.id.m_NotificationDescription);
            holder.noti_time = (TextView) v.findViewById(R.id.m_NotificationTime);

            holder.noti_name.setText(noti_name[position]);
            holder.noti_time.setText(noti_time[position]);
            return v;
        }

    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that reports connected; used for the first
        // load, while fetches themselves check through NetworkUtil.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
