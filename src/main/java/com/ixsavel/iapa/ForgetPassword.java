/*
 * Lets a user set a new password for an email address. The submit click validates the three
 * fields, then sends a set_password JSON request through webservice with this activity as the
 * listener, and onAsyncTaskComplete(JSONObject) shows the server's message. Validation stores the
 * trimmed inputs in fields that sendRequest then reads, so the two must run in that order within
 * one click. On a Success reply, pressing the alert's button opens Login; on Fail it shows a
 * toast.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity implements onAsyncTaskCompleteListener,View.OnClickListener{

    //views
    private EditText emailEdt,newPswdEdt,repswdEdt;
    private TextView submit;

    //local variables
    private String emailId,newPswd,reEntPswd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__pass);
        initViews();
    }

    private void initViews(){
        emailEdt = (EditText) findViewById(R.id.for_email);
        newPswdEdt = (EditText) findViewById(R.id.for_pass);
        repswdEdt = (EditText) findViewById(R.id.for_re_pass);
        submit = (TextView) findViewById(R.id.for_sub);
        // The activity is the click listener for the submit view, and onClick routes by view id.
        submit.setOnClickListener(this);
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // Replies whose request_type is anything other than set_password, compared ignoring
            // case, are ignored.
            if (jsonObject.getString("request_type")
                    .equalsIgnoreCase("set_password")){
                if(jsonObject.getString("responseCode").equalsIgnoreCase("Success")){
                    // The alert's button listener starts Login, so the user moves on only after
                    // acknowledging the server message.
                    NetworkUtil.alertDialog(ForgetPassword.this, jsonObject.getString("message"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent loginIntent = new Intent(ForgetPassword.this,Login.class);
                            startActivity(loginIntent);
                        }
                    });
                }else if(jsonObject.getString("responseCode").equalsIgnoreCase("Fail")){
                    // A Fail reply shows the server message, then a toast when the alert's button
                    // is pressed; any other responseCode leaves the screen unchanged.
                    NetworkUtil.alertDialog(ForgetPassword.this, jsonObject.getString("message"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toast("invalid email id");
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // A reply missing request_type, responseCode or message ends here with only a stack
            // trace, so the user sees nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.for_sub :
                // No request is sent unless every check in isValidDetails passes.
                if(isValidDetails()){
                    sendRequest();
                }
                break;
        }
    }

    private boolean isValidDetails() {

        boolean isvalid = false;
        emailId = emailEdt.getText().toString().trim();
        newPswd = newPswdEdt.getText().toString().trim();
        reEntPswd = repswdEdt.getText().toString().trim();
        // Passwords are compared first, after trimming, so a mismatch is reported even when the
        // email is also bad; "abc " and "abc" count as equal.
        if(newPswd.equals(reEntPswd)){
            // The email check only requires a non-empty value containing @, so "a@" passes.
            if(emailId==null || emailId.isEmpty() || !emailId.contains("@")){
                toast("Email id not valid");
            }else if(newPswd.isEmpty()){
                toast("Please Enter Password");
            }else {
                isvalid = true;
            }
        }else toast("Password missmatch");

        return isvalid;
    }

    public void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // request changepassword web service
    private void sendRequest() {
        NetworkUtil network = new NetworkUtil();
        // Without a network the request is skipped and only a toast is shown; the fields keep what
        // was entered.
        if (network.isNetworkAvailable(this)) {
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("request_type", "set_password");
                jObj.put("password", newPswd);
                jObj.put("emailid", emailId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jObj.toString();
            webservice q = new webservice(this, this, "https://www.eventapp.example/app/mobile/forget_password.php?", "yes", data);
            q.execute();
        } else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();
        }

    }
}
