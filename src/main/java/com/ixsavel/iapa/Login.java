/*
 * Signs the user in. The two fields are trimmed and checked for emptiness, then sent as a JSON
 * body through the webservice task, whose JSON reply arrives in onAsyncTaskComplete. On status
 * success, the user_data fields are copied into private shared preferences, the main screen opens
 * and this activity finishes. Status invalid shows a message, and any other status does nothing.
 * The activity listens both to its own buttons and to the task's result.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener, onAsyncTaskCompleteListener {

    TextView btn_register, btn_login, btn_privacy_policy, btn_about_app, btn_forgot_pass;
    EditText username, password;
    String val_password, val_username;
    SharedPreferences sp;
    NetworkUtil n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // save_to_sharedpreferences_proceed writes the user details returned on success to this
        // private preferences file.
        sp = getSharedPreferences("iapa_credentials", MODE_PRIVATE);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_forgot_pass = (TextView) findViewById(R.id.btn_forgot_password);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        btn_register.setOnClickListener(this);
        btn_forgot_pass.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        n = new NetworkUtil();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_register) {
            startActivity(new Intent(this, Registration.class));
        } else if (v == btn_login) {
            validate_login();
        } else if (v == btn_forgot_pass) {
            Intent forgot = new Intent(this, ForgetPassword.class);
            startActivity(forgot);
        }
    }

    public void validate_login() {
        // Trimming makes whitespace-only input count as empty; the trimmed values stay in fields
        // for send_request.
        val_username = username.getText().toString().trim();
        val_password = password.getText().toString().trim();

        // The username is checked first, so at most one toast appears per tap.
        if (val_username.isEmpty()) {
            Toast.makeText(this, "Please type username", Toast.LENGTH_SHORT).show();
        } else if (val_password.isEmpty()) {
            Toast.makeText(this, "Please type password", Toast.LENGTH_SHORT).show();
        } else {
            send_request();
        }
    }

    public void send_request() {
        // When offline, only a toast is shown and no request is built.
        if (n.isNetworkAvailable(this)) {
            JSONObject j = new JSONObject();

            try {
                j.put("username", val_username);
                j.put("password", val_password);
                j.put("request", "login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = j.toString();

            webservice q = new webservice(this, this, "https://www.event-portal.example/iapa/mobile/validation.php?", "yes", data);
            q.execute();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // The status is compared case-insensitively; a missing status or user_data key throws,
            // and the error is only logged with nothing shown to the user.
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                JSONObject user_details = jsonObject.getJSONObject("user_data");
                save_to_sharedpreferences_proceed(user_details);
            } else if (jsonObject.getString("status").equalsIgnoreCase("invalid")) {
                Toast.makeText(this, "Username or password is invalid", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    public void save_to_sharedpreferences_proceed(JSONObject ud) {
        SharedPreferences.Editor spedit = sp.edit();

        try {
            // If any key is missing, the exception skips apply, so none of these values are saved,
            // and Login stays open.
            spedit.putString("full_name", ud.getString("FirstName"));
            spedit.putString("mobile", ud.getString("Mobile"));
            spedit.putString("email", ud.getString("Email"));
            spedit.putString("userid", ud.getString("Id"));
            spedit.putString("pimg", ud.getString("ProfileImg"));
            spedit.apply();
            spedit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Login failed, Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // CLEAR_TOP removes any activities above an existing main screen, and finish takes Login
        // off the stack so Back does not return to it.
        startActivity(new Intent(Login.this, MainActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
