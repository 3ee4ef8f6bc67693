/*
 * Fills three FlexboxLayouts (tenure, executive and past committee) with member cards built from
 * parallel arrays. onCreateView calls create_members once for each group. create_members inflates
 * one card per name, sets its image and two text lines, and appends it to the group's layout. The
 * text format depends on the array length: the seven-entry executive list shows the location as
 * the second line, and the other lists join the name with the location and show the designation
 * below.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

public class ei_committee extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    FlexboxLayout flex_tenure, flex_executive, flex_past;
    ScrollView scroll_committee;

    /**
     * Parallel arrays: index i in the images, names, designations and locations is one member, so
     * all four must stay in the same order. Each location starts with ", " because it is appended
     * directly to the name.
     */
    int[] tenure_imgs = {R.drawable.tenure_pradnya_sawan, R.drawable.tenure_elsa, R.drawable.tenure_subramanyam, R.drawable.tenure_vibha};
    String[] tenure_names = {"Dr Anil Mehta", "Dr Meena Joshi", "Dr K Srinivas", "Dr Radha Iyer"};
    String[] tenure_designation = {"President", "Vice - President", "Secretary", "Treasurer"};
    String[] tenure_location = {", Mumbai", ", Bangalore", ", Hyderabad", ", Hyderabad"};

    int[] executive_imgs = {R.drawable.executive_neeraja, R.drawable.executive_sanjay, R.drawable.executive_nandini, R.drawable.executive_laxmi_kumar, R.drawable.executive_ekta_rai, R.drawable.executive_pushkar, R.drawable.executive_jayanti};
    String[] executive_names = {"Dr Kavita Sharma", "Dr Rohit Verma", "Dr Sunita Desai", "Dr Priya Nair", "Dr Neha Gupta", "Dr Vikram Singh", "Dr S Ramesh"};
    /**
     * All empty, because the seven-entry branch in create_members shows the location in place of a
     * designation.
     */
    String[] executive_designation = {"", "", "", "", "", "", ""};
    String[] executive_location = {"Chandigarh", "Lucknow", "Mumbai", "Kochi", "Vellore", "Varanasi", "Chennai"};

    int[] past_imgs = {R.drawable.past_rebecca, R.drawable.past_bharathi, R.drawable.past_sneha};
    String[] past_names = {"Dr Anjali Bose", "Dr Rekha Pillai", "Dr Usha Kapoor"};
    /**
     * The designation slot holds the term years, and the empty locations leave the names unchanged
     * when they are joined.
     */
    String[] past_designation = {"(2012-2015)", "(2009-2012)", "(2006-2009)"};
    String[] past_location = {"", "", ""};

    public ei_committee() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle for onCreate to read back.
     */
    public static ei_committee newInstance(String param1, String param2) {
        ei_committee fragment = new ei_committee();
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

        View v = inflater.inflate(R.layout.fragment_ei_committee, container, false);
        getActivity().setTitle("Executive Committee");
        scroll_committee=(ScrollView)v.findViewById(R.id.scroll_committee);
        flex_tenure = (FlexboxLayout) v.findViewById(R.id.tenure);
        flex_executive = (FlexboxLayout) v.findViewById(R.id.executive);
        flex_past = (FlexboxLayout) v.findViewById(R.id.past);
        // Each group goes into its own layout, so the order of these calls does not affect the
        // result.
        create_members(tenure_imgs, tenure_names, tenure_designation, tenure_location, flex_tenure);
        create_members(executive_imgs, executive_names, executive_designation, executive_location, flex_executive);
        create_members(past_imgs, past_names, past_designation, past_location, flex_past);


        return v;
    }

    /**
     * Loops over name.length, so imgs, desg and location need at least as many entries, or the
     * array lookups throw ArrayIndexOutOfBoundsException.
     */
    public void create_members(int[] imgs, String[] name, String[] desg, String[] location, FlexboxLayout layout) {

        for (int i = 0; i < name.length; i++) {
            // With a null parent the root's XML layout params are not applied, so params are set
            // explicitly below.
            LinearLayout thumbnail = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.ie_committee_layout, null);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in raw pixels, not dp, so the spacing varies with screen density.
            lp.setMargins(20, 20, 20, 20);
            thumbnail.setLayoutParams(lp);

            ImageView img = (ImageView) thumbnail.findViewById(R.id.img);
            TextView txt_name = (TextView) thumbnail.findViewById(R.id.exhi_firm_name);
            TextView txt_desg = (TextView) thumbnail.findViewById(R.id.txt_designation);
            img.setImageResource(imgs[i]);
            // The executive list (7 members) shows the location instead of a designation
            if (name.length == 7) {
                txt_name.setText(name[i]);
                txt_desg.setText(location[i]);
            } else {
                // Tenure example: name plus ", Mumbai" on the first line and "President" below;
                // past entries add "" and show their years below.
                txt_name.setText(name[i] + location[i]);
                txt_desg.setText(desg[i]);

            }

            layout.addView(thumbnail);
        }
    }

}
