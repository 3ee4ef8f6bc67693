/*
 * Runs a live yes/no poll screen. On view creation a 2-second handler loop sends a "realtime"
 * request whenever no earlier request is pending, and each JSON reply handed to
 * onAsyncTaskComplete updates the question text, switches between the voting buttons and the
 * results panel, and animates two result bars. A button tap hides the buttons and sends
 * "save_poll" with the current qid and answer; a successful reply stores a true flag under that
 * question id in the "iapa_credentials" preferences, and later realtime replies check that flag to
 * keep the results shown. The task field q is shared by the loop, send_request and onDestroyView,
 * which stops the loop and cancels q.
 */
package com.ixsavel.iapa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.constant.ResizeWidthAnimation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VotingPoll extends Fragment implements View.OnClickListener, onAsyncTaskCompleteListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so the two-second window is shared by every instance of this fragment.
     */
    private static long mLastClickTime;
    SharedPreferences sp;
    private String mParam1;
    private String mParam2;

    private Handler handler;

    private Runnable runnable;
    TextView txt_question, txt_answer, option1, option2, option3, option4;
    LinearLayout voting_poll_btns, voting_poll_results;
    Button btn_yes, btn_no, btn_D, btn_maybe;
    NetworkUtil n;
    View p_yes_gray, p_yes_green, p_no_red, p_d_blue, p_maybe_yellow;
    TextView per_yes, per_no, per_d, per_maybe;

    String userid = "";
    /**
     * Empty until the first realtime reply, so the first request goes out with an empty qid.
     */
    String qid = "";
    String ans = "";
    /** The question id sent with the last vote; its reply marks this id as voted. */
    String votedQid = "";
    /**
     * The latest request task; null until a request is sent with the network available.
     */
    webservice q = null;


    public VotingPoll() {
        // Required empty public constructor
    }

    public static VotingPoll newInstance(String param1, String param2) {
        VotingPoll fragment = new VotingPoll();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_voting_poll, container, false);
        getActivity().setTitle("Voting Poll");
        n = new NetworkUtil();
        sp = getActivity().getSharedPreferences("iapa_credentials", Context.MODE_PRIVATE);
        // Empty string when no user id has been saved.
        userid = sp.getString("userid", "");
        voting_poll_btns = (LinearLayout) v.findViewById(R.id.voting_poll_btns);
        voting_poll_results = (LinearLayout) v.findViewById(R.id.voting_poll_results);
        txt_question = (TextView) v.findViewById(R.id.txt_question);
        p_yes_gray = v.findViewById(R.id.p_yes_gray);
        p_yes_green = v.findViewById(R.id.p_yes_green);
        p_no_red = v.findViewById(R.id.p_no_red);

        btn_yes = (Button) v.findViewById(R.id.btn_yes);
        btn_no = (Button) v.findViewById(R.id.btn_no);

        per_yes = (TextView) v.findViewById(R.id.per_yes);
        per_no = (TextView) v.findViewById(R.id.per_no);

        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);

        runLivePoll();
        // The first request goes out at once; the loop's immediate tick then sends only if q is
        // null or finished.
        send_request("realtime");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callbacks and cancelling the task keeps later ticks and replies from
        // reaching views that no longer exist.
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (q != null)
            q.cancel(true);
    }

    public void runLivePoll() {

        this.handler = new Handler();
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling comes before the try, so an exception in the check does not end the
                // loop. If there was no network, q is still null and the next tick sends a request.
                handler.postDelayed(this, 2000);
                try {
                    // Poll again only once the previous request has finished
                    if (q == null || q.getStatus() == AsyncTask.Status.FINISHED)
                        send_request("realtime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 runs the first tick on the main thread right after the current work, then every
        // 2000 ms.
        handler.postDelayed(this.runnable, 0);

    }


    @Override
    public void onClick(View v) {
        if (v == btn_yes)
            ans = "Yes";
        else if (v == btn_no)
            ans = "No";
        // The results panel is shown before the server answers; a "failed" save_poll reply
        // switches back to the buttons.
        voting_poll_btns.setVisibility(View.GONE);
        voting_poll_results.setVisibility(View.VISIBLE);
        send_request("save_poll");

    }

    public void send_request(String type) {

        if (n.isNetworkAvailable(getActivity())) {
            // "no" for realtime and "yes" for save_poll go to webservice; any other type sends an
            // empty JSON object with pbar "".
            String pbar = "";
            JSONObject j = new JSONObject();
            try {
                if (type.equalsIgnoreCase("realtime")) {
                    j.put("userid", userid);
                    j.put("qid", qid);
                    j.put("request", "realtime");
                    pbar = "no";
                } else if (type.equalsIgnoreCase("save_poll")) {
                    j.put("userid", userid);
                    j.put("qid", qid);
                    j.put("ans", ans);
                    j.put("request", "save_poll");
                    // Copied now because a realtime reply can overwrite qid before the save reply
                    // arrives.
                    votedQid = qid;
                    pbar = "yes";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            q = new webservice(getActivity(), this, "https://www.conference-host.example/iapa/mobile/voting_poll.php?", pbar, j.toString());
            q.execute();
        } else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // A missing "status" or "request" key throws JSONException, which is caught below, so
            // that reply changes nothing.
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                if (jsonObject.getString("request").equalsIgnoreCase("realtime")) {
                    JSONObject question = jsonObject.getJSONObject("Question");
                    // A question id with an unvoted flag that equals the current qid leaves the
                    // panels as they are, so a vote still waiting for its reply keeps the results
                    // on screen.
                    if (sp.getBoolean(question.getString("Id"), false)) {
                        voting_poll_btns.setVisibility(View.GONE);
                        voting_poll_results.setVisibility(View.VISIBLE);
                    } else if (!qid.equalsIgnoreCase(question.getString("Id"))) {
                        voting_poll_btns.setVisibility(View.VISIBLE);
                        voting_poll_results.setVisibility(View.GONE);
                    }
                    // Assigned only after the comparison above, which needs the previous id to
                    // spot a new question.
                    qid = question.getString("Id");
                    txt_question.setText(question.getString("Question"));
                    JSONObject result = jsonObject.getJSONObject("Result");
                    // An empty Result object leaves the percentages and bars as they were.
                    if (result.length() > 0) {
                        double yes = Double.parseDouble(result.getString("Yes"));
                        double no = Double.parseDouble(result.getString("No"));

                        // Shows the double's text form, for example 50.0 becomes "50.0%".
                        per_yes.setText("" + yes + "%");
                        per_no.setText("" + no + "%");

                        // The bar track is the gray view's width less 6dp. Example: 606 px wide at
                        // density 1 gives w = 600; yes = 33.7 gives 33 * 600 / 200 = 99 in integer
                        // math, and setWidth doubles it to 198 px, which is 33% of w.
                        int w = p_yes_gray.getWidth() - dp2px(6);
                        double y = ((int) yes) * w / 200;
                        double n = ((int) no) * w / 200;
                        setWidth(p_yes_green, (int) y);
                        setWidth(p_no_red, (int) n);

                    }
                } else if (jsonObject.getString("request").equalsIgnoreCase("save_poll")) {
                    // Marks the question voted on as voted. The key is the question id itself,
                    // stored next to the login values.
                    SharedPreferences.Editor spedit = sp.edit();
                    spedit.putBoolean(votedQid, true);
                    spedit.apply();
                    spedit.commit();
                }
            } else if (jsonObject.getString("status").equalsIgnoreCase("failed")) {
                Toast.makeText(getActivity(), "Please try again..", Toast.LENGTH_SHORT).show();
                // A vote that was not saved gets its buttons back.
                if (jsonObject.getString("request").equalsIgnoreCase("save_poll")) {
                    voting_poll_btns.setVisibility(View.VISIBLE);
                    voting_poll_results.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    /**
     * Animates the view to twice the given width over 500 ms, so callers pass half the target
     * width.
     */
    public void setWidth(View t, int width) {
        ResizeWidthAnimation anim = new ResizeWidthAnimation(t, (width * 2));
        anim.setDuration(500);
        t.startAnimation(anim);
    }

    /**
     * Converts dp to pixels with the screen density; for example, 6dp at density 2 gives 12 px.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * True when called within 2000 ms of the last accepted call. Only accepted calls reset the
     * timestamp: accepted at 10000, a call at 11500 returns true, and a call at 12000 returns
     * false and restarts the window.
     */
    public static boolean disableButtonTwoSecs() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000)
            return true; // Will disable button
        mLastClickTime = SystemClock.elapsedRealtime();
        return false; // Will make button click able
    }
}
