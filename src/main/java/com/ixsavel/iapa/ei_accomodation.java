/*
 * Lists five hotels as cards. Tapping a card opens ei_accomodation_map with the hotel name and its
 * latitude and longitude, passed as strings under the extras "accomodation", "lat" and "lng".
 * newInstance and onCreate move the two optional string arguments through the fragment's argument
 * bundle.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ei_accomodation extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    CardView trident,lemon_tree,avasa,ibis,redfox;


    public ei_accomodation() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments bundle, which onCreate reads back; the bundle survives
     * fragment re-creation.
     */
    public static ei_accomodation newInstance(String param1, String param2) {
        ei_accomodation fragment = new ei_accomodation();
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
        View v= inflater.inflate(R.layout.fragment_accomodation, container, false);
        getActivity().setTitle("Accomodation");
        // Each card must be found here before the click listeners are attached below, otherwise
        // the next lines throw a NullPointerException.
        trident=(CardView)v.findViewById(R.id.trident);
        lemon_tree=(CardView)v.findViewById(R.id.lemon_tree);
        avasa=(CardView)v.findViewById(R.id.avasa);
        ibis=(CardView)v.findViewById(R.id.ibis);
        redfox=(CardView)v.findViewById(R.id.red_fox);
        trident.setOnClickListener(this);
        lemon_tree.setOnClickListener(this);
        avasa.setOnClickListener(this);
        ibis.setOnClickListener(this);
        redfox.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the stored card fields; a click from any other view does
        // nothing.
        if(v==trident)
            setIntent("Trident Hotel", "17.449778",  "78.378989");
        else if(v==lemon_tree)
            setIntent("Lemon Tree", "17.423008",   "78.330926");
        else if(v==avasa)
            setIntent("Avasa", "17.447000",  " 78.383715");
        else if(v==ibis)
            setIntent("IBIS Hotel", "17.447498",  "78.378805");
        else if(v==redfox)
            setIntent("Red Fox Hotel","17.442963",  "78.376689");
    }
    public void setIntent(String hotel,String lat,String lng)
    {
        // Explicit intent; the coordinates stay as text, and the receiver must parse them.
        Intent i =new Intent(getActivity(),ei_accomodation_map.class);
        i.putExtra("accomodation",hotel);
        i.putExtra("lat",lat);
        i.putExtra("lng",lng);
        startActivity(i);
    }

}
