/*
 * Shows the day-nine session list, optionally carrying a category string supplied through
 * newInstance. Once the activity is created it uses the cached day-nine schedule if Cache has one;
 * otherwise it posts a day9 JSON request through webservice and receives the reply in
 * onAsyncTaskComplete. populateNineList validates the reply and collects six fields per session
 * into parallel lists. It then binds them with CustomAdapter, whose rows show title, subtitle,
 * times and a colour-coded status. The request is cancelled when the view is destroyed.
 */
package com.ixsavel.iapa;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab9th extends Fragment implements onAsyncTaskCompleteListener
{
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String category;

	private String mParam1;
	private String mParam2;
	ListView listview;

	Map<String, ArrayList<ArrayList<String>>> categories = null;
	NetworkUtil n;
	private webservice tab9Service;
	Map<String, CustomAdapter> adapter = null;
	Map<String, Integer> infinate = null;
	String[] catgs = {"9th Feb", "10th Feb", "11th Feb"};
	private Cache mCache;



	/**
	 * Factory that stores the category in the argument bundle, so it survives fragment re-creation
	 * and is read back in onCreate.
	 */
	public static Tab9th newInstance(String cat) {
		Tab9th fragment = new Tab9th();

		Bundle args = new Bundle();
		args.putString("category", cat);
		fragment.setArguments(args);
		return fragment;
	}

	public Tab9th() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are absent when the no-argument constructor is used directly, in which case
		// category stays null.
		if (getArguments() != null)
		{
			category = getArguments().getString("category");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_tab_news, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The list is found through the activity, so its id must be in the activity's view tree by
		// now.
		listview = (ListView) getActivity().findViewById(R.id.listview);
		// Created here rather than in onCreateView, before send_request can be reached below.
		n = new NetworkUtil();
		mCache = Cache.getInstance();

		// A cached schedule avoids the network and goes through the same populateNineList checks.
		if(mCache.isScheduleNineAvailable())
		{
			populateNineList(mCache.getSchedule9());
		}
		else
		{
			send_request();
		}
	}

	public void send_request()
	{

		// With no connection, only a toast appears and no adapter is set.
		if (n.isNetworkAvailable(getActivity()))
		{
			JSONObject j = new JSONObject();
			try {
				j.put("request", "day9");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String data = j.toString();
			// Registers this fragment as the listener, so the reply reaches
			// onAsyncTaskComplete(JSONObject).
			tab9Service = new webservice(getActivity(), Tab9th.this, "https://www.events-portal.example/iapa/mobile/programs.php?", "yes", data);
			tab9Service.execute();
		}
		else
		{
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (tab9Service != null)
		{
			tab9Service.cancel(true);
		}
	}

	public void populateNineList(JSONObject jsonObject)
	{

		try {

				// Requires a case-insensitive "success" status and a request of "day9". Other
				// replies are dropped without feedback, and a missing key throws into the catch.
				if (jsonObject.getString("status").equalsIgnoreCase("success") && jsonObject.getString("request").equalsIgnoreCase("day9")) {

				// Six aligned lists: this day reads no moderator fields, unlike the other day
				// tabs.
				ArrayList<String> id = new ArrayList<String>();
				ArrayList<String> title = new ArrayList<String>();
				ArrayList<String> subtitle = new ArrayList<String>();
				ArrayList<String> ontime = new ArrayList<String>();
				ArrayList<String> uptime = new ArrayList<String>();
				ArrayList<String> status = new ArrayList<String>();

				JSONArray session = jsonObject.getJSONArray("sessions");

				// Example: a sessions array of 4 objects gives four rows. One session lacking
				// "Status" throws, and no adapter is set for any of them.
				for (int i = 0; i < session.length(); i++) {

					JSONObject jo = session.getJSONObject(i);
					id.add(jo.getString("Id"));
					title.add(jo.getString("Title"));
					subtitle.add(jo.getString("SubTitles"));
					ontime.add(jo.getString("Start"));
					uptime.add(jo.getString("End"));
					status.add(jo.getString("Status"));

				}

				// Positional arguments: ontime takes the Start values and uptime takes the End
				// values.
				CustomAdapter ce = new CustomAdapter(id, title, subtitle,ontime, uptime, status);
				listview.setAdapter(ce);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onAsyncTaskComplete(JSONObject jsonObject) {
		populateNineList(jsonObject);
	}

	@Override
	public void onAsyncTaskComplete(ArrayList<String> object) {

	}






	public class CustomAdapter extends BaseAdapter {
		ArrayList<String> news_id, news_title, news_uptime, news_ontime, news_subtitle, news_status;

		Context context;

		LayoutInflater inflater = null;

		public CustomAdapter(ArrayList<String> id,
							  ArrayList<String> title,
							  ArrayList<String> subtitle,
							  ArrayList<String> ontime,
							  ArrayList<String> uptime,
							  ArrayList<String> status) {

			this.news_id = id;
			this.news_title = title;
			this.news_subtitle = subtitle;
			this.news_status = status;
			this.news_uptime = uptime;
			this.news_ontime = ontime;

			this.context = getActivity();
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count follows the title list; the other lists are indexed at the same
			// positions.
			return news_title.size();

		}

		@Override
		public Object getItem(int position) {
			return news_title.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent)
		{

			// Fresh rows are inflated from the activity's inflater and tagged with a Holder.
			// Recycled rows reuse that tag.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(R.layout.news_list_layout, parent, false);
				Holder holder = new Holder();
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.subtitle = (TextView) v.findViewById(R.id.subtitle);
				holder.status = (TextView) v.findViewById(R.id.status);
				holder.uptime = (TextView) v.findViewById(R.id.up_time);
				holder.ontime = (TextView) v.findViewById(R.id.on_time);
				v.setTag(holder);
			}

			Holder holder = (Holder) v.getTag();
			holder.title.setText(news_title.get(position));
			holder.subtitle.setText(news_subtitle.get(position));
			holder.status.setText(news_status.get(position));
			holder.uptime.setText(news_uptime.get(position));
			holder.ontime.setText(news_ontime.get(position));

			// Only Upcoming, Ongoing and Completed, ignoring case, change the background. Other
			// values leave the previous one in place.
			if (news_status.get(position).equalsIgnoreCase("Upcoming")) {
				holder.status.setBackgroundResource(R.drawable.bg_upcoming);

			} else if (news_status.get(position).equalsIgnoreCase(
					"Ongoing")) {
				holder.status.setBackgroundResource(R.drawable.bg_ongoing);

			} else if (news_status.get(position).equalsIgnoreCase(
					"Completed")) {
				holder.status.setBackgroundResource(R.drawable.bg_completed);

			}

			// Rows of this day do not open a details screen
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
			return v;
		}

		public class Holder {
			TextView title, subtitle, status, ontime, uptime;
		}
	}

}
