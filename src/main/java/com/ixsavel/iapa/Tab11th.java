/*
 * Lists the sessions of day eleven. If Cache reports a stored day-eleven schedule it is shown
 * directly; otherwise a JSON request naming day11 is sent through webservice with this fragment as
 * the listener. Both the cached and the network JSON pass through populateEleveList. That method
 * checks status and request, collects each session's fields into index-aligned lists and hands
 * them to the Custom adapter. Rows open SessionDetails with their own values, and destroying the
 * view cancels a request still in flight.
 */
package com.ixsavel.iapa;

import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab11th extends Fragment implements onAsyncTaskCompleteListener {
	/**
	 * Looked up in onActivityCreated and used as the target for the adapter once data arrives.
	 */
	ListView list_view;
	NetworkUtil n;
	/**
	 * Set only when a request is sent, so onDestroyView checks it for null before cancelling.
	 */
	webservice mWebservice;

	/**
	 * Taken once in onCreateView so that onActivityCreated, which runs later, can query it.
	 */
	Cache mCache;

	public Tab11th() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_tab11th, container, false);

		n = new NetworkUtil();
		mCache = Cache.getInstance();


		return v;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list_view = (ListView) getActivity().findViewById(R.id.listview11);

		// Cached data goes through the same validation as a network reply, so a cached response
		// for another day would show nothing.
		if(mCache.isSceduleElevenAvailable())
		{
			populateEleveList(mCache.getSchedule11());
		}
		else
		{
			send_request();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mWebservice != null)
		{
			mWebservice.cancel(true);
		}
	}



	public void send_request()
	{
		// Offline, nothing is requested and the list keeps no adapter; only a short toast is
		// shown.
		if (n.isNetworkAvailable(getActivity()))
		{
			JSONObject j = new JSONObject();

			try
			{
				j.put("request", "day11");
			}
			catch (JSONException e)
			{
				// A failed put is only logged; the serialised body is sent regardless.
				e.printStackTrace();
			}
			String data = j.toString();
			// Tab11th.this is the listener, so the reply is delivered to
			// onAsyncTaskComplete(JSONObject) below.
			mWebservice = new webservice(getActivity(), Tab11th.this, "https://www.events-portal.example/iapa/mobile/programs.php?", "yes", data);
			mWebservice.execute();
		}
		else
		{
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAsyncTaskComplete(JSONObject jsonFromString)
	{
		populateEleveList(jsonFromString);
	}

	private void populateEleveList(JSONObject jsonFromString)
	{
		try {

			// Status is compared ignoring case, as is request, so "SUCCESS" with "DAY11" also
			// passes. Any mismatch skips the update silently, and a missing key throws into the
			// catch.
			if (jsonFromString.getString("status").equalsIgnoreCase("success") && jsonFromString.getString("request").equalsIgnoreCase("day11")) {

				// Eight lists filled in lockstep, so index i of each describes the same session.
				ArrayList<String> id = new ArrayList<String>();
				ArrayList<String> title = new ArrayList<String>();
				ArrayList<String> sub_title = new ArrayList<String>();
				ArrayList<String> ontime = new ArrayList<String>();
				ArrayList<String> uptime = new ArrayList<String>();
				ArrayList<String> status = new ArrayList<String>();
				ArrayList<String> moderator_1 = new ArrayList<String>();
				ArrayList<String> moderator_2 = new ArrayList<String>();

				JSONArray sessions = jsonFromString.getJSONArray("sessions");

				// Example: two sessions produce lists of length 2 and rows 0 and 1. A session
				// missing "ModeratorTwo" throws on that key, and no adapter is set for the whole
				// reply.
				for (int i = 0; i < sessions.length(); i++) {

					JSONObject jj = sessions.getJSONObject(i);
					id.add(jj.getString("Id"));
					title.add(jj.getString("Title"));
					sub_title.add(jj.getString("SubTitles"));
					ontime.add(jj.getString("Start"));
					uptime.add(jj.getString("End"));
					status.add(jj.getString("Status"));
					moderator_1.add(jj.getString("ModeratorOne"));
					moderator_2.add(jj.getString("ModeratorTwo"));
				}

				// Argument order matters: the moderators come before the times, matching the
				// Custom constructor, and sub_title is stored as new_subtit.
				Custom cs = new Custom(id, title, sub_title, moderator_1, moderator_2, ontime, uptime, status);
				list_view.setAdapter(cs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onAsyncTaskComplete(ArrayList<String> arrayList) {

	}

	public class Custom extends BaseAdapter {
		ArrayList<String> new_id, new_title,  new_subtit, new_ontime, new_uptime, new_status, new_mod_1, new_mod_2;
		public Custom(ArrayList<String> id, ArrayList<String> title, ArrayList<String> sub_tit, ArrayList<String> mod_1, ArrayList<String> mod_2,  ArrayList<String> ontime,
					  ArrayList<String> uptime, ArrayList<String> status) {

			this.new_id = id;
			this.new_title = title;
			this.new_subtit = sub_tit;
			this.new_ontime = ontime;
			this.new_uptime = uptime;
			this.new_status = status;
			this.new_mod_1 = mod_1;
			this.new_mod_2 = mod_2;



		}

		@Override
		public int getCount() {
			// The title list decides the row count; the other seven lists are read at the same
			// positions.
			return new_title.size();
		}

		@Override
		public Object getItem(int position) {
			return new_title.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			Holder holder = new Holder();

			// Views are inflated and their TextViews looked up only for fresh rows. A recycled row
			// already carries its holder as its tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.tab11_layout,
								parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tit);
				holder.subtit = (TextView) convertView.findViewById(R.id.subtit);
				holder.ontime = (TextView) convertView.findViewById(R.id.on_time);
				holder.uptime = (TextView) convertView.findViewById(R.id.up_time);
				holder.status = (TextView) convertView.findViewById(R.id.status);

				convertView.setTag(holder);
			}
			// The holder always comes from the tag, which covers both the fresh and the recycled
			// case.
			Holder ho = (Holder) convertView.getTag();
			ho.title.setText(new_title.get(position));
			ho.subtit.setText(new_subtit.get(position));
			ho.ontime.setText(new_ontime.get(position));
			ho.uptime.setText(new_uptime.get(position));
			ho.status.setText(new_status.get(position));
			// Three status values, matched ignoring case, choose a background. Any other status
			// leaves the background untouched in this call.
			if (new_status.get(position).equalsIgnoreCase("Upcoming")) {
				ho.status.setBackgroundResource(R.drawable.bg_upcoming);

			} else if (new_status.get(position).equalsIgnoreCase("Ongoing")) {
				ho.status.setBackgroundResource(R.drawable.bg_ongoing);

			} else if (new_status.get(position).equalsIgnoreCase(
					"Completed")) {
				ho.status.setBackgroundResource(R.drawable.bg_completed);

			}

			// The listener is replaced on each bind, so the position it captures is the one the
			// row currently displays.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mSessionDetails = new Intent(getActivity(), SessionDetails.class);
					mSessionDetails.putExtra("SID", new_id.get(position));
					mSessionDetails.putExtra("TITLE", new_title.get(position));
					// The subtitle is sent under the DESC key.
					mSessionDetails.putExtra("DESC", new_subtit.get(position));
					mSessionDetails.putExtra("STATUS", new_status.get(position));
					mSessionDetails.putExtra("START_TIME", new_ontime.get(position));
					mSessionDetails.putExtra("MODERATOR_1", new_mod_1.get(position));
					mSessionDetails.putExtra("MODERATOR_2", new_mod_2.get(position));
					mSessionDetails.putExtra("DAY", "11 th FEB");
					mSessionDetails.putExtra("DateString", "11");
					// A constant integer extra, the same for every row on this tab.
					mSessionDetails.putExtra("SESSION_ID", 101);
					startActivity(mSessionDetails);

				}

			});
			return convertView;
		}

		public class Holder {
			TextView title, subtit, ontime, uptime, status;
		}

	}

}
