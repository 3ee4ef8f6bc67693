/*
 * Shows the home screen: eight tiles that each put a different screen into the activity's frame, a
 * notification action in the toolbar, and a countdown to a fixed event time that refreshes once a
 * second. onCreateView binds the views, makes this fragment the click listener for every tile and
 * starts the countdown, and onDestroyView stops it. The handler and runnable are kept in fields so
 * that teardown cancels the same callback the start scheduled. Both the tiles and the menu action
 * navigate through setFragment, which clears the back stack before it replaces the frame's
 * content.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Home extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Created anew by countDownStart; the runnable's own stop branch and onDestroyView both cancel
     * through these fields.
     */
    private Handler handler;
    private Runnable runnable;
    private String mParam1;
    private String mParam2;
    /**
     * Shown in place of time_ll once the target time has passed.
     */
    private RelativeLayout liveEvetnTxt;
    private LinearLayout time_ll;
    private TextView daysTxt, hoursTxt, minutesTxt, secondsTxt, descriptionTxt;

    LinearLayout btn_committee, btn_event_info, btn_exhibitors, btn_agenda, btn_speakers, btn_voting_poll;
    LinearLayout btn_delegates, btn_gallery;


    /**
     * The framework re-creates fragments through this public no-argument constructor, so arguments
     * must travel in the Bundle set by newInstance.
     */
    public Home() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home.
     */
    public static Home newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive re-creation; onCreate reads them back under
        // the same keys.
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        // Arguments are null when the fragment was built with the constructor directly, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notify, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the notification item is handled here; every other ID falls through to the
        // superclass.
        if (id == R.id.action_notification) {

            setFragment(new FragmentNotifications(), "All_Notifications");

        }


        // The superclass result is returned even after navigating to the notifications screen.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        daysTxt = (TextView) v.findViewById(R.id.daystxt);
        hoursTxt = (TextView) v.findViewById(R.id.hourstxt);
        minutesTxt = (TextView) v.findViewById(R.id.minutstxt);
        secondsTxt = (TextView) v.findViewById(R.id.secondstxt);

        time_ll = (LinearLayout) v.findViewById(R.id.time_total_layout);
        btn_committee = (LinearLayout) v.findViewById(R.id.btn_committee);
        btn_event_info = (LinearLayout) v.findViewById(R.id.btn_event_info);
        btn_exhibitors = (LinearLayout) v.findViewById(R.id.btn_exhibitors);
        btn_agenda = (LinearLayout) v.findViewById(R.id.btn_agenda);
        btn_speakers = (LinearLayout) v.findViewById(R.id.btn_speakers);
        btn_voting_poll = (LinearLayout) v.findViewById(R.id.btn_voting_poll);
        btn_delegates = (LinearLayout) v.findViewById(R.id.btn_delegate);
        btn_gallery = (LinearLayout) v.findViewById(R.id.btn_gallery);
        liveEvetnTxt = (RelativeLayout) v.findViewById(R.id.liverelative);

        btn_committee.setOnClickListener(this);
        btn_event_info.setOnClickListener(this);
        btn_exhibitors.setOnClickListener(this);
        btn_agenda.setOnClickListener(this);
        btn_speakers.setOnClickListener(this);
        btn_voting_poll.setOnClickListener(this);
        btn_delegates.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);

        getActivity().setTitle("IAPA 2018");

        // Runs on every view creation; onDestroyView stops the ticking of the view it served.
        countDownStart();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler is non-null here because onCreateView always calls countDownStart; without this
        // removal the runnable would keep firing every second against the views of a destroyed
        // layout.
        handler.removeCallbacks(runnable);
    }


    public void countDownStart() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is queued before the work runs, so a parse or update exception
                // does not end the loop; this is also why the stop branch must cancel this very
                // post.
                handler.postDelayed(this, 1000);
                try {
                    // 2018/02/10 08:30
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

                    String dateStop = "2018/02/10 08:30:00";
                    Date d1 = dateFormat.parse(dateStop);

                    Date d2 = new Date();
                    // The exact target moment still counts as before it and shows all zeros; the
                    // switch happens only once the current time is strictly later.
                    if (!d2.after(d1)) {
                        long diff = d1.getTime() - d2.getTime();
                        // Each unit takes the whole remainder in its size and wraps at the next
                        // unit, e.g. diff = 90061000 ms gives seconds 90061 % 60 = 1, minutes 1501
                        // % 60 = 1, hours 25 % 24 = 1 and days 1.
                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        // Days are not wrapped, so more than 99 days prints with more than two
                        // digits.
                        long diffDays = diff / (24 * 60 * 60 * 1000);
                        daysTxt.setText(String.format("%02d", diffDays));
                        hoursTxt.setText(String.format("%02d", diffHours));
                        minutesTxt.setText(String.format("%02d", diffMinutes));
                        secondsTxt.setText(String.format("%02d", diffSeconds));
                    } else {
                        time_ll.setVisibility(View.GONE);
                        liveEvetnTxt.setVisibility(View.VISIBLE);
                        // Cancels the tick queued at the start of this run, so the switch happens
                        // once and the loop ends.
                        handler.removeCallbacks(runnable);
                    }

                } catch (Exception e) {
                    // Only logged; the next tick is already queued, so the countdown keeps
                    // retrying.
                    e.printStackTrace();
                }
            }
        };
        // A delay of zero shows the first values right away instead of after one second.
        handler.postDelayed(runnable, 0);
    }

    public void removeAllFragments() {
        // A null name with the inclusive flag pops every back-stack entry, but only as a queued
        // operation.
        getActivity().getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setFragment(Fragment fgmt, String fgmt_name) {

        removeAllFragments();
        FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        // Runs the queued pop now, so the stack is already empty when the replace below is
        // committed.
        this.getActivity().getSupportFragmentManager().executePendingTransactions();
        // The new screen takes the frame under the given tag and is not added to the back stack.
        fragmentTransaction.replace(R.id.frame, fgmt, fgmt_name);
        fragmentTransaction.commit();

    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the bound tiles; a view that matches none of them
        // does nothing.
        if (v == btn_event_info) {
            setFragment(new EventInfo(), "fragment_event_info");
        } else if (v == btn_committee) {
            setFragment(new ei_committee(), "fragment_committee");
        } else if (v == btn_exhibitors) {
            setFragment(new ExhibitorsNew(), "fragment_exhibitors");
        } else if (v == btn_agenda) {
            setFragment(new Programs(), "fragment_programs");
        } else if (v == btn_speakers) {
            setFragment(new Speakers(), "fragment_speakers");
        } else if (v == btn_voting_poll) {
            setFragment(new VotingPoll(), "fragment_voting_poll");
        } else if (v == btn_delegates) {
            setFragment(new Deligates(), "fragment_delegates");
        } else if (v == btn_gallery) {
            setFragment(new Gallery(), "fragment_gallary");
        }

    }

}
