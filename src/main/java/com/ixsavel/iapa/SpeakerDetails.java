/*
 * Shows one speaker's name, location and photo from the launching intent's extras, and lets the
 * user score content, presentation and discussion on three rating bars. On start it sends a
 * get_rating request; a success reply fills the bars with the stored scores, locks them and the
 * submit button, and adds the speaker's sessions as inflated rows. Pressing submit copies the
 * three ratings into string fields before send_request builds the save_rating payload, so that
 * copy must happen first. Both requests go to the same endpoint through the one mWebservice field,
 * which onDestroy cancels.
 */
package com.ixsavel.iapa;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerDetails extends AppCompatActivity implements RatingBar.OnRatingBarChangeListener,onAsyncTaskCompleteListener{
    /**
     * Labels indexed by the star count cast to int: 0 maps to the empty string so an unrated bar
     * shows no text, and 3.5 stars truncates to index 3, "Good". The valid indexes are 0 to 5.
     */
    String[] rating1= {"","Below Average","Fair","Good","Excellent","Outstanding"};
    Bundle data;
    TextView name,location;
    ImageView img;
    MaterialRatingBar discussion,content,presentation;
    TextView btn_submit_rating,txt_content,txt_presentation,txt_discussion,speaker_status;
    SharedPreferences sp;
    String userid,val_content,val_presentation,val_discussion;
    NetworkUtil n;
    webservice mWebservice;
    LinearLayout sessions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_details);
        getSupportActionBar().setElevation(0);
        name=(TextView)findViewById(R.id.name);
        location=(TextView)findViewById(R.id.location);
        img=(ImageView)findViewById(R.id.img);
        content=(MaterialRatingBar)findViewById(R.id.content);
        presentation=(MaterialRatingBar)findViewById(R.id.presentation);
        discussion=(MaterialRatingBar)findViewById(R.id.discussion);
        btn_submit_rating=(TextView)findViewById(R.id.btn_submit_rating);
        txt_content=(TextView)findViewById(R.id.txt_content);
        txt_presentation=(TextView)findViewById(R.id.txt_presentation);
        txt_discussion=(TextView)findViewById(R.id.txt_discussion);
        speaker_status=(TextView)findViewById(R.id.speaker_status);
        n=new NetworkUtil();
        sessions=(LinearLayout)findViewById(R.id.sessions);
        sp=getSharedPreferences("iapa_credentials",MODE_PRIVATE);
        userid=sp.getString("userid","");
        content.setOnRatingBarChangeListener(this);
        presentation.setOnRatingBarChangeListener(this);
        discussion.setOnRatingBarChangeListener(this);
        // Each bar carries its own label view as its tag, so onRatingChanged can update the right
        // label without checking which bar fired.
        content.setTag(txt_content);
        presentation.setTag(txt_presentation);
        discussion.setTag(txt_discussion);
        // The extras are expected to hold name, location, img, id, day and SessionId; the bundle
        // is kept in a field because send_request reads id, day and SessionId from it later.
        data=getIntent().getExtras();
        name.setText(data.getString("name"));
        location.setText(data.getString("location"));
        Glide.with(this).load(data.getString("img")).into(img);
        btn_submit_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Ratings are sent as strings, for example 4.0f becomes "4.0".
                    val_content=Float.toString(content.getRating());
                    val_presentation=Float.toString(presentation.getRating());
                    val_discussion=Float.toString(discussion.getRating());
                    send_request("save_rating");
            }
        });

        //load existing rating if any//
        send_request("get_rating");
    }

    /**
     * Runs for user drags and also for setRating calls, so loading an existing rating fills in the
     * labels too.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The submit button is shown once any of the three bars is above zero; nothing here hides
        // it again.
        if(content.getRating() > 0 || presentation.getRating() > 0 || discussion.getRating() > 0){
            btn_submit_rating.setVisibility(View.VISIBLE);
        }
        // Worked example: dragging presentation to 4 stars sets txt_presentation to rating1[4],
        // "Excellent", and makes it visible.
        TextView t=(TextView)ratingBar.getTag();
        t.setText(rating1[(int) rating]);
        t.setVisibility(View.VISIBLE);
    }
    /**
     * Builds a JSON payload for the given request type and posts it, with this activity as the
     * listener, so the reply comes back to onAsyncTaskComplete(JSONObject).
     */
    public void send_request(String type){
        // Without a network only a toast is shown and no request is made.
        if(n.isNetworkAvailable(this)){
            JSONObject j=new JSONObject();
            try {
                // A type other than the two handled here leaves the object empty, and "{}" is
                // still posted.
                if(type.equalsIgnoreCase("get_rating")){
                    j.put("userid",userid);
                    j.put("speaker_id",data.getString("id"));
                    j.put("day",data.getString("day"));
                    j.put("session_id",data.getString("SessionId"));
                    j.put("request","get_rating");
                }
                else if(type.equalsIgnoreCase("save_rating")){
                    // These fields are filled only by the submit click, so save_rating must be
                    // triggered from there.
                    j.put("content",val_content);
                    j.put("presentation",val_presentation);
                    j.put("discussion",val_discussion);
                    j.put("userid",userid);
                    j.put("speaker_id",data.getString("id"));
                    j.put("day",data.getString("day"));
                    j.put("session_id",data.getString("SessionId"));
                    j.put("request","save_rating");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each call replaces mWebservice, so only the most recent request can be cancelled in
            // onDestroy.
            mWebservice=new webservice(SpeakerDetails.this,SpeakerDetails.this,"https://www.conference-portal.example/app/mobile/rating_speaker.php?","yes",j.toString());
            mWebservice.execute();
        }
        else {
            Toast.makeText(SpeakerDetails.this,"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending reply from updating views of an activity that has gone.
        if(mWebservice != null) {
            mWebservice.cancel(true);
        }
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // The reply's own request field picks the branch. A status other than success or
            // failed is ignored, and the failed toast is the same for both request kinds.
            if(jsonObject.getString("status").equalsIgnoreCase("success")){
                if(jsonObject.getString("request").equalsIgnoreCase("save_rating")){
                    // After a save the button and bars are locked, so the same screen cannot
                    // submit twice.
                    btn_submit_rating.setText("Thank You!");
                    btn_submit_rating.setEnabled(false);
                    content.setEnabled(false);
                    presentation.setEnabled(false);
                    discussion.setEnabled(false);
                    Toast.makeText(SpeakerDetails.this,"Rating Saved..",Toast.LENGTH_SHORT).show();
                }
                else if(jsonObject.getString("request").equalsIgnoreCase("get_rating")){
                    // The scores come back as strings and are parsed, for example "4" gives 4.0f
                    // on the bar.
                    JSONObject rating=jsonObject.getJSONObject("rating");
                    content.setRating(Float.parseFloat(rating.getString("Content")));
                    presentation.setRating(Float.parseFloat(rating.getString("Presentation")));
                    discussion.setRating(Float.parseFloat(rating.getString("Discussion")));
                    // A found rating means the user already rated, so the screen turns read-only
                    // just as after a save.
                    content.setEnabled(false);
                    presentation.setEnabled(false);
                    discussion.setEnabled(false);
                    speaker_status.setText("You have already rated this speaker");
                    btn_submit_rating.setText("Thank You!");
                    btn_submit_rating.setEnabled(false);
                    // Session fields go into six parallel arrays with the same index per session;
                    // a missing key throws JSONException and the catch below skips the session
                    // list while the bars stay filled.
                    JSONArray session=jsonObject.getJSONArray("session");
                    String[] n_id=new String[session.length()];
                    String[] n_title=new String[session.length()];
                    String[] n_subtitle=new String[session.length()];
                    String[] n_status=new String[session.length()];
                    String[] n_ontime=new String[session.length()];
                    String[] n_uptime=new String[session.length()];
                    for(int i=0;i<session.length();i++){
                        JSONObject sj=session.getJSONObject(i);
                        n_id[i]=sj.getString("Id");
                        n_title[i]=sj.getString("Title");
                        n_subtitle[i]=sj.getString("SubTitles");
                        n_status[i]=sj.getString("Status");
                        n_ontime[i]=sj.getString("StartsOn");
                        n_uptime[i]=sj.getString("EndAt");
                    }
                    create_seesions(n_id,n_title,n_subtitle,n_status,n_ontime,n_uptime);
                }
            }
            else if(jsonObject.getString("status").equalsIgnoreCase("failed")){
                Toast.makeText(SpeakerDetails.this,"Failed to submit rating..",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }
    /**
     * Row count comes from title, so the other arrays must be at least as long; each call appends
     * rows to the sessions container without clearing existing ones.
     */
    public void create_seesions(String[] id,String[] title,String[] subtitle,String[] status,String[] ontime,String[] uptime){
        for (int i=0;i<title.length;i++){
            // A fresh row is inflated for every session and filled from the same index of each
            // array before being added.
            LinearLayout menu=(LinearLayout)getLayoutInflater().inflate(R.layout.news_list_layout,null);
            TextView new_title=(TextView)menu.findViewById(R.id.title);
            TextView new_subtitle=(TextView)menu.findViewById(R.id.subtitle);
            TextView new_status=(TextView)menu.findViewById(R.id.status);
            TextView new_ontime=(TextView)menu.findViewById(R.id.on_time);
            TextView new_uptime=(TextView)menu.findViewById(R.id.up_time);

            new_title.setText(title[i]);
            new_subtitle.setText(subtitle[i]);
            new_status.setText(status[i]);
            new_ontime.setText(ontime[i]);
            new_uptime.setText(uptime[i]);
            sessions.addView(menu);
        }
    }
}
