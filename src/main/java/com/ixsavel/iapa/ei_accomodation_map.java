package com.ixsavel.iapa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One hotel from ei_accomodation (extras "accomodation", "lat", "lng"): shows its name and
 * coordinates and hands a geo: URI to a maps app.
 */
public class ei_accomodation_map extends AppCompatActivity {

    String hotel, lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation_map);

        Bundle extras = getIntent().getExtras();
        // The coordinates arrive as strings, some with spaces (Avasa's lng), which a URI cannot hold.
        hotel = extras.getString("accomodation", "");
        lat = extras.getString("lat", "").trim();
        lng = extras.getString("lng", "").trim();
        setTitle(hotel);

        ((TextView) findViewById(R.id.txt_hotel)).setText(hotel);
        ((TextView) findViewById(R.id.txt_coordinates)).setText("Lat: " + lat + ", Lng: " + lng);
        Button btn_open_map = (Button) findViewById(R.id.btn_open_map);
        btn_open_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
    }

    public void openMap() {
        Uri location = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(hotel) + ")");
        startActivity(new Intent(Intent.ACTION_VIEW, location));
    }
}
