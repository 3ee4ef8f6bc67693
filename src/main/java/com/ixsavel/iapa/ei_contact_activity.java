package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Contact: the organisers' names, phone numbers and email (links open the dialer / mail app).
 */
public class ei_contact_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setTitle("Contact");
    }
}
