/*
 * Collects first name, mobile, email and password, checks them locally, then sends them as a JSON
 * "registration" request when a network is available. The server's reply comes back through
 * onAsyncTaskComplete. For a known failure status it shows a message. On success it stores the
 * returned user data in the "iapa_credentials" preferences and opens MainActivity. SessionDetails
 * reads "userid" from that same store, so a successful registration is what gives later question
 * requests a user id. The val_ fields carry input from validate_register to send_request, so the
 * two must run in that order.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.constant.Url;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity implements View.OnClickListener, onAsyncTaskCompleteListener, CompoundButton.OnCheckedChangeListener {
    EditText edt_fname, edt_mobile,edt_email,edt_password;
    String val_edt_fname, val_edt_lname, val_edt_mobile,val_edt_email,val_edt_password, val_edt_registration_no,val_edt_speciality, val_edt_hospital;
    TextView btn_register;
    RadioButton rb_male, rb_female;
    String val_gender = "";
    NetworkUtil networkUtil;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        getSupportActionBar().hide();

        // Private preferences file shared by name with SessionDetails;
        // save_to_sharedpreferences_proceed writes the login fields into it.
        sp = getSharedPreferences("iapa_credentials", MODE_PRIVATE);

        edt_fname = findViewById(R.id.edt_first_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        btn_register = findViewById(R.id.btn_register);

        // Only the register button is wired here, so onClick only needs to check for that one
        // view.
        btn_register.setOnClickListener(this);
        networkUtil = new NetworkUtil();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_register) {
            validate_register();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast; send_request
     * is called only when all of them pass. The first name is not trimmed, so a name made only of
     * spaces passes, while the other fields are trimmed before their empty check.
     */
    public void validate_register(){
        val_edt_fname = edt_fname.getText().toString();
        val_edt_mobile = edt_mobile.getText().toString().trim();
        val_edt_email = edt_email.getText().toString().trim();
        val_edt_password = edt_password.getText().toString().trim();

        if (val_edt_fname.isEmpty()) {
            toast("Please Enter First Name");
        }else if (val_edt_mobile.isEmpty()){
            toast("Please Enter Mobile no");
        }else if (val_edt_email.isEmpty()){
            toast("Please Enter Email Id");
        }else if (!val_edt_email.contains("@")){
            toast("Please Enter Valid Email");
        }else if (val_edt_password.isEmpty()){
            toast("Please Enter Password");
        }else {
            send_request();
        }
    }

    public void send_request(){
        // Without a network the request is skipped and only a toast is shown; the entered values
        // stay in their fields for a retry.
        if (networkUtil.isNetworkAvailable(this)) {
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("fname",val_edt_fname);
                requestJson.put("mobile",val_edt_mobile);
                requestJson.put("email",val_edt_email);
                requestJson.put("password",val_edt_password);
                requestJson.put("versionCode",Url.VERSIONCODE);
                requestJson.put("request","registration");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = requestJson.toString();
            // This activity is passed as the completion listener, so the reply arrives in
            // onAsyncTaskComplete(JSONObject).
            webservice task = new webservice(this, this, "https://www.meetingapp.example/mobile/validation.php?", "yes", data);
            task.execute();
        }else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("status").equalsIgnoreCase("success")){
                JSONObject user_details = jsonObject.getJSONObject("user_data");
                save_to_sharedpreferences_proceed(user_details);
            }else if (jsonObject.getString("status").equalsIgnoreCase("mobile_exists")){
                toast("Mobile Number already exists, Please use with another");
            }else if (jsonObject.getString("status").equalsIgnoreCase("email_exists")){
                toast("Email already exists, Please use with another");
            }else if (jsonObject.getString("status").equalsIgnoreCase("exists")){
                toast("Email and mobile no already exists..");
            }else if (jsonObject.getString("status").equalsIgnoreCase("failed")){
                toast("Registration failed, Please try again");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> results) {

    }

    /**
     * A missing "FirstName", "Mobile", "Email" or "Id" throws before apply(), so nothing is saved
     * and MainActivity does not start.
     */
    public void save_to_sharedpreferences_proceed(JSONObject userData) {
        SharedPreferences.Editor spedit = sp.edit();
        try {
            spedit.putString("full_name", userData.getString("FirstName"));
            spedit.putString("mobile", userData.getString("Mobile"));
            spedit.putString("email", userData.getString("Email"));
            // This "userid" key is the one SessionDetails reads to tag submitted questions.
            spedit.putString("userid", userData.getString("Id"));
            spedit.apply();
            spedit.commit();
            Toast.makeText(this, "Registered successfully", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            toast("Registration failed, Please try again");
            return;
        }
        // Start MainActivity as the new root of a fresh task
        startActivity(new Intent(Registration.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Short-duration toast helper shared by the validation and server-status messages.
     */
    public void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
