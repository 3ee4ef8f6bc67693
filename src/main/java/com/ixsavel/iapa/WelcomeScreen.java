/*
 * Shows a full-screen splash, starts DataService when a network is available, then after two
 * seconds on a background thread opens the main screen or the login screen based on the saved
 * credentials and closes itself.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ixsavel.iapa.constant.NetworkUtil;
import com.ixsavel.iapa.services.DataService;

public class WelcomeScreen extends AppCompatActivity {

    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome_screen);
        getSupportActionBar().hide();
        TypeFaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/open_sans_light.ttf");
        NetworkUtil net = new NetworkUtil();
        // Without a network the service is not started here, and this screen does not retry.
        if (net.isNetworkAvailable(WelcomeScreen.this))
            startService(new Intent(WelcomeScreen.this, DataService.class));

        sp=getSharedPreferences("iapa_credentials",MODE_PRIVATE);
        // Navigation runs in finally, so it still happens if the sleep is interrupted, but not once
        // back has closed the splash.
        // MainActivity opens only when both "mobile" and "email" are non-empty; otherwise Login
        // opens.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (isFinishing()) return;
                    Intent i;
                    if(!sp.getString("mobile","").equalsIgnoreCase("") && !sp.getString("email","").equalsIgnoreCase(""))
                        i = new Intent(WelcomeScreen.this, MainActivity.class);
                    else
                        i = new Intent(WelcomeScreen.this, Login.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so back from the next
                    // screen does not return here.
                    finish();
                    // Called after startActivity and finish, so the switch uses the fade
                    // animations.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        };
        timerThread.start();
    }
}
