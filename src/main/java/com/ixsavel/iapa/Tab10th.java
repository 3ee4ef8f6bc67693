/*
 * Shows the day-ten session schedule in a list. When the activity is created it uses the schedule
 * from Cache if one is available; otherwise it sends a JSON request for day10 through webservice,
 * which reports back through onAsyncTaskComplete. Both paths end in populateListView. That method
 * accepts only a successful day10 response, copies each session's fields into parallel lists and
 * binds them through CustomAdapter. Tapping a row opens SessionDetails with that row's values, and
 * any running request is cancelled when the view is destroyed.
 */
package com.ixsavel.iapa;

import android.content.Context;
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

/**
 * Implements both callbacks of onAsyncTaskCompleteListener, but only the JSONObject one does any
 * work.
 */
public class Tab10th extends Fragment implements onAsyncTaskCompleteListener
{
	ListView list_view;
	/**
	 * Created in onCreateView, which runs before onActivityCreated, so send_request can use it.
	 */
	NetworkUtil n;
	/**
	 * Holds the running request so that onDestroyView can cancel it. It stays null when the cache
	 * was used or no network was found.
	 */
	private webservice mTab10Service;

	public Tab10th() {

	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_tab10th, container, false);

		n = new NetworkUtil();
		
		

		return v;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Found through the activity rather than the inflated view, so the id must be present in
		// the activity's current view tree at this point.
		list_view = (ListView) getActivity().findViewById(R.id.listview10);
		// A cached schedule skips the network entirely but still passes the same status and
		// request checks as a live response.
		if(Cache.getInstance().isScheduleTenAvailable())
		{
			populateListView(Cache.getInstance().getSchedule10());
		}
		else
		{
			send_request();
		}
		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTab10Service != null) 
		{
			mTab10Service.cancel(true);
		}
	}

	public void send_request()
	{
		// With no connection, no request is made and the list stays without an adapter; the toast
		// is the only feedback.
		if (n.isNetworkAvailable(getActivity()))
		{
			JSONObject j = new JSONObject();

			try {

				// The request body is a one-key JSON object naming the day.
				j.put("request", "day10");
				

			} catch (JSONException e) {

				// The failure is only logged, and the request is still sent with whatever the
				// object holds.
				e.printStackTrace();

			}
			String data = j.toString();
			// Passes this fragment as the listener, so the reply is delivered to
			// onAsyncTaskComplete(JSONObject).
			mTab10Service = new webservice(getActivity(), Tab10th.this, "https://www.events-portal.example/iapa/mobile/programs.php?", "yes", data);
			mTab10Service.execute();

		} else {

			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onAsyncTaskComplete(JSONObject jsonObject) {
		populateListView(jsonObject);
	}

	private void populateListView(JSONObject jsonObject)
	{
		try {

			// Both keys must match. A response for another day, or any status other than success,
			// is ignored and leaves the current adapter in place. A missing key throws and ends in
			// the catch below.
			if (jsonObject.getString("status").equalsIgnoreCase("success")&&jsonObject.getString("request").equalsIgnoreCase("day10")) {

				// Parallel lists: index i in each one holds a field of sessions[i], so all of them
				// must be filled in the same loop to stay aligned.
				ArrayList<String> id = new ArrayList<String>();
				ArrayList<String> subtitle = new ArrayList<String>();
				ArrayList<String> title = new ArrayList<String>();
				ArrayList<String> start = new ArrayList<String>();
				ArrayList<String> end = new ArrayList<String>();
				ArrayList<String> status = new ArrayList<String>();
				ArrayList<String> moderator_1 = new ArrayList<String>();
				ArrayList<String> moderator_2 = new ArrayList<String>();
				JSONArray session = jsonObject.getJSONArray("sessions");

				// Example: a sessions array of 3 objects yields lists of size 3 and three rows,
				// and an empty array yields an adapter with no rows. If any session lacks one of
				// the eight keys, getString throws and no adapter is set, even for sessions
				// already read.
				for (int i = 0; i < session.length(); i++) {

					JSONObject j = session.getJSONObject(i);

					id.add(j.getString("Id"));
					title.add(j.getString("Title"));
					subtitle.add(j.getString("SubTitles"));
					start.add(j.getString("Start"));
					end.add(j.getString("End"));
					moderator_1.add(j.getString("ModeratorOne"));
					moderator_2.add(j.getString("ModeratorTwo"));
					status.add(j.getString("Status"));

				}

				// Arguments are positional: subtitle becomes new_desc, start becomes new_ontime
				// and end becomes new_upime, following the constructor's parameter order.
				CustomAdapter cAdapter = new CustomAdapter(id, title, subtitle, moderator_1, moderator_2, start, end, status);
				list_view.setAdapter(cAdapter);

			}
		} catch (JSONException e) {
						e.printStackTrace();
		}
	}

	@Override
	public void onAsyncTaskComplete(ArrayList<String> object) {

	}





	public class CustomAdapter extends BaseAdapter {
		ArrayList<String> new_title, new_ontime, new_upime, new_status,
				new_desc, new_id, new_mod_1, new_mod_2;

		Context context;

		LayoutInflater inflater = null;

		public CustomAdapter(ArrayList<String> id, ArrayList<String> tit,
				ArrayList<String> desc, ArrayList<String> mod_1, ArrayList<String> mod_2, ArrayList<String> ontime,
				ArrayList<String> uptime, ArrayList<String> status) {

			this.new_id = id;
			this.new_title = tit;
			this.new_desc = desc;
			this.new_ontime = ontime;
			this.new_mod_1 = mod_1;
			this.new_mod_2 = mod_2;
			this.new_upime = uptime;
			this.new_status = status;

			this.context = getActivity();
		}

		@Override
		public int getCount() {
			// The row count comes from the title list alone, on the rule that every list has the
			// same length.
			return new_title.size();
		}

		@Override
		public Object getItem(int position) {
			return new_title.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id because rows carry no numeric key.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only new rows are inflated and get a Holder. Recycled rows reuse the Holder stored
			// in their tag and skip the findViewById lookups.
			if (convertView == null)

			{
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.tab10_layout, parent, false);
				Holder hol = new Holder();

				hol.tit = (TextView) convertView.findViewById(R.id.tit);
				hol.descTxt = (TextView) convertView.findViewById(R.id.item_desc_txt);
				hol.ontime = (TextView) convertView.findViewById(R.id.on_time);
				hol.uptime = (TextView) convertView.findViewById(R.id.up_time);
				hol.status = (TextView) convertView.findViewById(R.id.status);

				convertView.setTag(hol);

			}

			Holder hol = (Holder) convertView.getTag();
			hol.tit.setText(new_title.get(position));
			hol.descTxt.setText(new_desc.get(position));
			hol.ontime.setText(new_ontime.get(position));
			hol.uptime.setText(new_upime.get(position));
			hol.status.setText(new_status.get(position));
			// Status is matched case-insensitively against three values. Any other value sets no
			// background in this call, so a recycled row keeps whatever background it had before.
			if (new_status.get(position).equalsIgnoreCase("Upcoming")) {
				hol.status.setBackgroundResource(R.drawable.bg_upcoming);

			} else if (new_status.get(position).equalsIgnoreCase("Ongoing")) {
				hol.status.setBackgroundResource(R.drawable.bg_ongoing);

			} else if (new_status.get(position).equalsIgnoreCase("Completed")) {
				hol.status.setBackgroundResource(R.drawable.bg_completed);

			}

			// A new listener is set on every bind and replaces the one from the row's previous
			// position, so a recycled view opens the session it shows now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent mSessionDetails = new Intent(getActivity(), SessionDetails.class);
					mSessionDetails.putExtra("SID", new_id.get(position));
					mSessionDetails.putExtra("TITLE", new_title.get(position));
					mSessionDetails.putExtra("DESC", new_desc.get(position));
					mSessionDetails.putExtra("STATUS", new_status.get(position));
					mSessionDetails.putExtra("START_TIME", new_ontime.get(position));
					mSessionDetails.putExtra("MODERATOR_1", new_mod_1.get(position));
					mSessionDetails.putExtra("MODERATOR_2", new_mod_2.get(position));
					// The day label and date extras are fixed for this tab; the other extras vary
					// per row.
					mSessionDetails.putExtra("DAY", "10 th FEB");
					mSessionDetails.putExtra("DateString", "10");
					startActivity(mSessionDetails);
				}
			});
			return convertView;
		}

		public class Holder {
			TextView tit, descTxt, status, ontime, uptime;
		}
	}

}
