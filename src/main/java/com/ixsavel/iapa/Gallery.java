/*
 * Hosts a three-tab gallery pager and a dialog that asks the server to email the gallery to an
 * address. onCreateView reads the stored email from the iapa_credentials preferences.
 * onActivityCreated wires the tab strip, the pager and the send button, which opens
 * sendMailDialog. A valid address entered there goes to requestGallaryLink, which posts a
 * send_email request with this fragment as listener, and onAsyncTaskComplete(JSONObject) shows a
 * success dialog or a retry toast.
 */
package com.ixsavel.iapa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends Fragment implements onAsyncTaskCompleteListener {
    public static int[] images = {R.drawable.charminar, R.drawable.chowmahall, R.drawable.makka_masjid, R.drawable.birla, R.drawable.golkonda_fort, R.drawable.ramoji, R.drawable.tank_bund, R.drawable.falknama_palace};

    private PagerSlidingTabStrip gallarytabs;
    private SharedPreferences sp;
    private Dialog dialog,s_dailog;
    private String emailId;
    private ImageView send_googledrive;
    private int selectedDay;
    public String gallry9;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gallary_main, container, false);
        getGallery();
        // getString with an empty default means emailId is never null after this, so the dialog
        // always gets a prefill, empty when nothing is stored.
        sp = getActivity().getSharedPreferences("iapa_credentials", Context.MODE_PRIVATE);
        emailId = sp.getString("email","");

        return root;
    }

    /**
     * The order of state sets matters: a ColorStateList returns the color of the first set that
     * matches, and the empty set matches any state, so the default must come last. With the colors
     * passed below, pressed or selected tabs are white and the rest black.
     */
    static ColorStateList createColorStateList(int color_state_pressed, int color_state_selected, int color_state_default) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        color_state_pressed,
                        color_state_selected,
                        color_state_default
                }
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity, so this has to run after the layout is
        // attached.
        gallarytabs = (PagerSlidingTabStrip) getActivity().findViewById(R.id.gallarytabs);
        ViewPager pager = (ViewPager) getActivity().findViewById(R.id.gallary_pager);
        send_googledrive = (ImageView) getActivity().findViewById(R.id.send_googledrive);
        send_googledrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMailDialog();
            }
        });
        getActivity().setTitle("Gallery");
        // Uses the child fragment manager because the day pages live inside this fragment; the
        // adapter is set before setViewPager so the strip can read its page titles.
        pager.setAdapter(new GallaryPagerAdapter(getChildFragmentManager()));
        gallarytabs.setViewPager(pager);
        gallarytabs.setTypeface(Typeface.SERIF, Typeface.BOLD);
        gallarytabs.setTextColor(createColorStateList(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#000000")));
    }

    private void getGallery(){
        NetworkUtil net = new NetworkUtil();
        if(net.isNetworkAvailable(getActivity())){
            JSONObject j = new JSONObject();
            try {
                j.put("request","get_event_gallery");
                j.put("day","9");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = j.toString();

        }else Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        if (jsonObject!=null){
            try {
                // Only replies whose request is send_email are handled; a null object or another
                // request is ignored, and a missing key is logged and dropped.
                if (jsonObject.getString("request").equalsIgnoreCase("send_email")){
                    // Any status other than success, compared ignoring case, shows the retry
                    // toast.
                    if (jsonObject.getString("status").equalsIgnoreCase("success"))
                        send_sucess();
                    else Toast.makeText(getActivity(), "Please try again..", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMailDialog(){
        // Each call builds a new dialog and stores it in the field that the close and submit
        // listeners dismiss.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_ask_question_dialog);
        final TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText question = (EditText) dialog.findViewById(R.id.question);
        // The question layout is reused for an address: its hint is cleared, the stored email is
        // put in, and the cursor moves to its end.
        question.setHint("");
        if (emailId!=null){
            question.setText(emailId);
            question.setSelection(question.getText().length());
        }



        final TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
        title.setText("Send Mail ");

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field asks for an address, an address NetworkUtil.isValidEmail rejects
                // keeps the dialog open, and only a valid one sends the request and closes it.
                if(question.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Please select Email ID", Toast.LENGTH_SHORT).show();
                }else if(NetworkUtil.isValidEmail(question.getText().toString())) {
                    requestGallaryLink(question.getText().toString());
                    dialog.dismiss();
                }else{
                    Toast.makeText(getActivity(), "Please enter valid Email ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    private void send_sucess() {
        // Kept in a field so its close listener can dismiss it.
        s_dailog = new Dialog(getActivity());
        s_dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        s_dailog.setContentView(R.layout.show_success_dialog);
        s_dailog.show();
        TextView close = (TextView) s_dailog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_dailog.dismiss();
            }
        });
    }

    /**
     * The parameter hides the emailId field, so the address typed in the dialog is sent, not the
     * stored one.
     */
    private void requestGallaryLink(String emailId) {
        NetworkUtil net = new NetworkUtil();
        if(net.isNetworkAvailable(getActivity())){
            JSONObject j = new JSONObject();
            try {
                j.put("request_type","send_email");
                j.put("emailid",emailId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = j.toString();
            // This fragment is passed as the completion listener, so its
            // onAsyncTaskComplete(JSONObject) handles the reply.
            webservice q = new webservice(getActivity(),this,"https://www.eventapp.example/app/mobile/send_mail.php?","yes",data);
            q.execute();
        }else Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
    }

    private class GallaryPagerAdapter extends FragmentStatePagerAdapter{
        /**
         * Three pages; tabTitles must hold one title per page, since getPageTitle indexes it
         * directly.
         */
        final int PAGE_COUNT = 3;

        private String tabTitles[] = new String[]{"9th Feb", "10th Feb","11th Feb"};

        public GallaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever it creates a page, neighbours of the
            // shown page included, so selectedDay ends up as the index of the last page created,
            // which need not be the one on screen. Positions past 2 would give null, but getCount
            // keeps them out of range.
            Fragment fragment=null;
            switch (position){
                case 0 :
                    selectedDay = 0;
                    fragment = new Day9Gallery();
                    break;
                case 1 :
                    selectedDay=1;
                    fragment = new Day10Gallary();
                    break;
                case 2 :
                    selectedDay = 2;
                    fragment = new Day11Gallery();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
