/*
 * Shows one conference session from values passed in the launching intent, then asks the server
 * for its speakers and builds a row for each. Every row offers two actions. One opens a dialog
 * that sends a question for that speaker, tagged with the user id stored at registration. The
 * other opens SpeakerDetails with the speaker's data and this session's id and day. Both requests
 * answer through the single onAsyncTaskComplete, which tells them apart by the "request" value in
 * the reply. The dialog field is shared so that a successful question reply can close the dialog
 * that sent it.
 */
package com.ixsavel.iapa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixsavel.iapa.constant.NetworkUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SessionDetails extends AppCompatActivity implements onAsyncTaskCompleteListener {

    private TextView sessionTitle,datetxt,timetxt,statustxt,moderatorOneTxt,moderatorTwoTxt,descriptionTxt;
    private String date,time,status,title,description,MODERATOR_1,MODERATOR_2,sessionId,dateSingle;
    private LinearLayout sessionSpeakersLinear;
    private GifImageView sessionLoading;
    private SharedPreferences sp;
    private String userid;
    /**
     * Holds the most recently opened question dialog; onAsyncTaskComplete dismisses it on a
     * successful submit.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sesion Details");

        // initViews must run first, because getSessionDetails uses sessionId, dateSingle and
        // sessionLoading, which initViews sets.
        initViews();

        getSessionDetails();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate arrives as android.R.id.home and just
            // finishes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        sp = getSharedPreferences("iapa_credentials", MODE_PRIVATE);
        // Reads the id saved by Registration, falling back to the default when no registration has
        // been stored.
        userid = sp.getString("userid", "");
        // getExtras() must not be null here, so this screen has to be launched with these keys; a
        // missing key yields null for its field.
        Bundle mBundle = getIntent().getExtras();
        MODERATOR_1 = mBundle.getString("MODERATOR_1");
        MODERATOR_2 = mBundle.getString("MODERATOR_2");
        sessionId = mBundle.getString("SID");
        // Two date values are kept: "DAY" is displayed and forwarded to SpeakerDetails, while
        // "DateString" is what the speakers request sends as "day".
        date = mBundle.getString("DAY");
        time = mBundle.getString("START_TIME");
        status = mBundle.getString("STATUS");
        title = mBundle.getString("TITLE");
        description = mBundle.getString("DESC");
        dateSingle=mBundle.getString("DateString");

        sessionTitle = (TextView) findViewById(R.id.session_title);
        sessionTitle.setText(title);

        moderatorOneTxt = (TextView) findViewById(R.id.moderatorone);


        moderatorTwoTxt = (TextView) findViewById(R.id.moderatortwo);

        moderatorOneTxt.setText(MODERATOR_1);
        moderatorTwoTxt.setText(MODERATOR_2);


        descriptionTxt = (TextView) findViewById(R.id.sessiondetails_descriptiontxt);
        descriptionTxt.setText(description);

        sessionSpeakersLinear = (LinearLayout) findViewById(R.id.session_speakers_ll);
        sessionLoading = (GifImageView) findViewById(R.id.loading_session_details);

        datetxt = (TextView) findViewById(R.id.date_txt);
        timetxt = (TextView) findViewById(R.id.time_txt);
        statustxt = (TextView) findViewById(R.id.status_txt);

        datetxt.setText(date);
        timetxt.setText(time);
        statustxt.setText(status);
    }

    /**
     * Appends one inflated row per array entry, so calling it twice would duplicate the rows. The
     * try sits inside the loop, so an entry missing "Id", "Image", "Name" or "Location" is skipped
     * and logged while the rest are still shown.
     */
    public void createSpeakersList(JSONArray jarray) {

        for (int i = 0; i < jarray.length(); i++) {

            try {
                JSONObject jobj = jarray.getJSONObject(i);
                RelativeLayout rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_session_speakers, null);

                CircleImageView img = rootView.findViewById(R.id.speaker_img);
                final TextView nameTxt = rootView.findViewById(R.id.session_name_txt);
                final TextView locationTxt = rootView.findViewById(R.id.session_designation_txt);
                final TextView askquestionstxt = rootView.findViewById(R.id.ask_or_rate);
                final TextView rateSpeakerTxt = rootView.findViewById(R.id.rating_speaker_btn);

                // The speaker id is kept as the tag of both buttons and the image URL as the name
                // view's tag. The click listeners then read everything back from their own row's
                // views rather than from jobj.
                askquestionstxt.setTag(jobj.getString("Id"));
                rateSpeakerTxt.setTag(jobj.getString("Id"));

                String mUrl = jobj.getString("Image");
                nameTxt.setTag(mUrl);

                // The placeholder shows while the image loads, and the same drawable replaces it
                // if loading fails, so a bad URL still leaves an avatar.
                Glide.with(this)
                        .load(mUrl)
                        .fitCenter()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_single)
                        .error(R.drawable.ic_single)
                        .into(img);

                nameTxt.setText(jobj.getString("Name"));
                locationTxt.setText(jobj.getString("Location"));

                askquestionstxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_ask_question_dialog(askquestionstxt.getTag().toString(),nameTxt.getText().toString());
                    }
                });

                rateSpeakerTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the row's id, image URL, name and location, plus the session id
                        // and displayed day, into SpeakerDetails.
                        startActivity(new Intent(SessionDetails.this,
                                SpeakerDetails.class).putExtra("id", rateSpeakerTxt.getTag().toString())
                                .putExtra("img", nameTxt.getTag().toString())
                                .putExtra("name", nameTxt.getText().toString())
                                .putExtra("location", locationTxt.getText().toString())
                                .putExtra("SessionId", sessionId)
                                .putExtra("day", date));
                    }
                });

                sessionSpeakersLinear.addView(rootView);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // Dispatch is on both "request" and "status". For the speakers request, only "success"
            // and "no_data" hide the loading image; any other status leaves it showing with no
            // message. For a question, "success" closes the dialog, and any other status only
            // shows the failure toast, leaving the dialog open for another try.
            if (jsonObject.getString("request").equalsIgnoreCase("get_session_details")
                    && jsonObject.getString("status").equalsIgnoreCase("success")){
                JSONArray jArray = jsonObject.getJSONArray("speakers");
                createSpeakersList(jArray);
                if (sessionLoading.getVisibility() == View.VISIBLE){
                    sessionLoading.setVisibility(View.GONE);
                }
            } else if (jsonObject.getString("request").equalsIgnoreCase("get_session_details")
                    && jsonObject.getString("status").equalsIgnoreCase("no_data")){
                Toast.makeText(this, "No Speakers Available", Toast.LENGTH_LONG).show();
                if (sessionLoading.getVisibility() == View.VISIBLE){
                    sessionLoading.setVisibility(View.GONE);
                }
            } else if (jsonObject.getString("request").equalsIgnoreCase("ask_question")
                    && jsonObject.getString("status").equalsIgnoreCase("success")){
                // dialog is null until a question dialog has been opened, hence the check.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(this, "Question submitted..", Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("request").equalsIgnoreCase("ask_question")){
                Toast.makeText(this, "Failed to submit your question..", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> results) {

    }

    private void getSessionDetails() {

        NetworkUtil network = new NetworkUtil();

        if (network.isNetworkAvailable(this)) {

            // The loading image is shown before sending and is hidden only by a success or no_data
            // reply in onAsyncTaskComplete.
            sessionLoading.setVisibility(View.VISIBLE);
            JSONObject jObj = new JSONObject();

            try {
                jObj.put("request", "get_session_details");
                jObj.put("session_id", sessionId);
                jObj.put("day", dateSingle);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = jObj.toString();
            webservice task = new webservice(this, this, "https://www.meetingapp.example/mobile/get_session_details.php?", "yes", data);
            task.execute();
        } else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the question with the stored userid and the speaker id taken from the row's tag. The
     * dialog stays open until the reply arrives, and without a network only a toast is shown.
     */
    public void send_request(String speaker_id, String question){
        NetworkUtil network = new NetworkUtil();
        if (network.isNetworkAvailable(this)){
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("userid",userid);
                requestJson.put("speaker_id",speaker_id);
                requestJson.put("question",question);
                requestJson.put("request","ask_question");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            webservice task = new webservice(this, this, "https://www.meetingapp.example/mobile/get_speakers.php?", "yes", requestJson.toString());
            task.execute();

        }else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds a new Dialog and overwrites the field, so a later success reply dismisses
     * only the newest one. The speaker id is captured as final for the submit listener; the name
     * is used only in the title.
     */
    public void show_ask_question_dialog(final String speaker_id, String dr){
        dialog  = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_ask_question_dialog);

        TextView btn_close = dialog.findViewById(R.id.btn_close);
        TextView title = dialog.findViewById(R.id.title);
        final EditText question = dialog.findViewById(R.id.question);
        TextView btn_submit = dialog.findViewById(R.id.btn_submit);


        title.setText("Ask question to "+dr);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is not trimmed, so text made only of spaces is accepted and sent.
                if (question.getText().toString().isEmpty()){
                    Toast.makeText(SessionDetails.this, "Please type your question.", Toast.LENGTH_SHORT).show();
                }else {
                    send_request(speaker_id,question.getText().toString());
                }
            }
        });

        dialog.show();
    }
}
