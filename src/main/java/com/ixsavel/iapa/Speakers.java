/*
 * Fragment that lists conference speakers in a national and an international set, switched by two
 * tab-like text views, and lets the user ask a tapped speaker a question. onCreateView wires up
 * the views and six parallel lists, then sends get_speakers; the reply's two arrays are stored at
 * index 0 (national) and 1 (international) of each list, and the list shows the set chosen by
 * type. Tapping a row opens show_ask_question_dialog, whose submit sends ask_question through the
 * same send_request, and that reply's success branch dismisses the shared dialog field. Every
 * request uses the one mWebservice field, cancelled in onDestroyView.
 */
package com.ixsavel.iapa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixsavel.iapa.constant.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Speakers extends Fragment implements onAsyncTaskCompleteListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private webservice mWebservice;
    ListView listview;
    NetworkUtil n;
    /**
     * Once loaded, each list holds two arrays: index 0 national and index 1 international. Arrays
     * at the same index and position describe the same speaker.
     */
    ArrayList<String[]> id,img,name,location,speciality;
    ArrayList<String[]> hospitalName;
    /**
     * Empty until a tab is clicked; read when the speaker data arrives to pick which set to show.
     */
    String type = "";
    TextView national,international;
    /**
     * Kept as a field so the ask_question reply can dismiss the dialog that sent it.
     */
    Dialog dialog;
    SharedPreferences sp;
    String userid;
    private String mParam1;
    private String mParam2;

    public Speakers() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    public static Speakers newInstance(String param1, String param2) {
        Speakers fragment = new Speakers();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_speakers, container, false);
        n=new NetworkUtil();
        listview=(ListView)v.findViewById(R.id.listview);
        national=(TextView)v.findViewById(R.id.national);
        international=(TextView)v.findViewById(R.id.international);
        sp = getActivity().getSharedPreferences("iapa_credentials",Context.MODE_PRIVATE);
        userid=sp.getString("userid","");
        getActivity().setTitle("Speakers");
        // The lists are recreated whenever the view is built, so a rebuilt view starts empty and
        // refetches.
        id=new ArrayList<String[]>();
        img=new ArrayList<String[]>();
        name=new ArrayList<String[]>();
        location=new ArrayList<String[]>();
        speciality=new ArrayList<String[]>();
        hospitalName=new ArrayList<String[]>();
        national.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tab gets the filled background and accent text; the other gets the
                // outline background and white text.
                national.setBackgroundResource(R.drawable.border_radius_btn);
                national.setTextColor(Color.parseColor("#5d99c6"));
                type="national";
                international.setBackgroundResource(R.drawable.border_radius_stroke_btn);
                international.setTextColor(Color.parseColor("#ffffff"));
                // Before the reply arrives the lists are empty, so a click only restyles the tabs
                // and records type; the load handler then shows the chosen set.
                if(id != null && id.size() > 0){
                    listview.setAdapter(new CustomAdapter(id.get(0),img.get(0),name.get(0),location.get(0),speciality.get(0),hospitalName.get(0)));
                }
            }
        });
        international.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                international.setBackgroundResource(R.drawable.border_radius_btn);
                international.setTextColor(Color.parseColor("#5d99c6"));
                type="international";
                national.setBackgroundResource(R.drawable.border_radius_stroke_btn);
                national.setTextColor(Color.parseColor("#ffffff"));
                if(id != null && id.size() > 0){
                    listview.setAdapter(new CustomAdapter(id.get(1),img.get(1),name.get(1),location.get(1),speciality.get(1),hospitalName.get(1)));
                }

            }
        });

        // Tapping a speaker asks that row's speaker a question.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Indexes the adapter's own arrays, so the position matches the set on screen; for
                // example, position 2 on the international tab gives in_id[2].
                CustomAdapter a = (CustomAdapter) parent.getAdapter();
                show_ask_question_dialog(a.i_id[position], a.i_name[position]);
            }
        });

        // Starts the speaker load as soon as the view exists.
        send_request("get_speakers","","");

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late reply from updating a list whose view has been destroyed.
        if(mWebservice != null) {
            mWebservice.cancel(true);
        }
    }
    /**
     * Builds the payload for type and posts it to one endpoint, with this fragment as the listener
     * so replies reach onAsyncTaskComplete(JSONObject); speaker_id and question are only read for
     * ask_question.
     */
    public void send_request(String type,String speaker_id,String question){
        // Without a network only a toast is shown and nothing is sent.
        if(n.isNetworkAvailable(getActivity())){
            JSONObject j=new JSONObject();
            try {
                // get_speakers sends only the request key; ask_question also carries userid,
                // speaker_id and the typed question.
                if(type.equalsIgnoreCase("get_speakers")) {
                    j.put("request", "get_speakers");
                }
                else if(type.equalsIgnoreCase("ask_question")){
                    j.put("userid",userid);
                    j.put("speaker_id",speaker_id);
                    j.put("question",question);
                    j.put("request","ask_question");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each call replaces mWebservice, so only the latest request is cancelled in
            // onDestroyView.
            mWebservice=new webservice(getActivity(),Speakers.this,"https://www.conference-portal.example/app/mobile/get_speakers.php?","yes",j.toString());
            mWebservice.execute();
        }
        else {
            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAsyncTaskComplete(JSONObject jsonObject) {
        try {
            // The reply's request field decides which branch runs; unknown statuses are ignored.
            if(jsonObject.getString("status").equalsIgnoreCase("success")){
                if(jsonObject.getString("request").equalsIgnoreCase("get_speakers")) {
                    // A reply without a Speakers object or either of its two arrays throws
                    // JSONException, and nothing is stored.
                    JSONObject speakers = jsonObject.getJSONObject("Speakers");
                    JSONArray s_n = speakers.getJSONArray("national");
                    JSONArray s_in = speakers.getJSONArray("international");
                    String[] n_id, n_img, n_name, n_location, n_speciality, n_hospital;
                    String[] in_id, in_img, in_name, in_location, in_speciality, in_hospital;
                    // Each array is sized from its JSON array; an empty JSON array gives a
                    // zero-length set and an empty list on that tab.
                    n_id = new String[s_n.length()];
                    n_img = new String[s_n.length()];
                    n_name = new String[s_n.length()];
                    n_location = new String[s_n.length()];
                    n_speciality = new String[s_n.length()];
                    n_hospital = new String[s_n.length()];
                    in_id = new String[s_in.length()];
                    in_img = new String[s_in.length()];
                    in_name = new String[s_in.length()];
                    in_location = new String[s_in.length()];
                    in_speciality = new String[s_in.length()];
                    in_hospital = new String[s_in.length()];
                    // Any missing key throws before the adds below, so the lists stay empty rather
                    // than holding a partial set.
                    for (int i = 0; i < s_n.length(); i++) {
                        JSONObject c = s_n.getJSONObject(i);
                        n_id[i] = c.getString("Id");
                        n_img[i] = c.getString("Image");
                        n_name[i] = c.getString("Name");
                        n_location[i] = c.getString("Location");
                        n_speciality[i] = c.getString("Speciality");
                        n_hospital[i] = c.getString("Hospital");
                    }
                    for (int i = 0; i < s_in.length(); i++) {
                        JSONObject c = s_in.getJSONObject(i);
                        in_id[i] = c.getString("Id");
                        in_img[i] = c.getString("Image");
                        in_name[i] = c.getString("Name");
                        in_location[i] = c.getString("Location");
                        in_speciality[i] = c.getString("Speciality");
                        in_hospital[i] = c.getString("Hospital");
                    }

                    // National must be added before international so index 0 and 1 match the tab
                    // clicks and the selection below.
                    id.add(n_id);
                    img.add(n_img);
                    name.add(n_name);
                    location.add(n_location);
                    speciality.add(n_speciality);
                    hospitalName.add(n_hospital);

                    id.add(in_id);
                    img.add(in_img);
                    name.add(in_name);
                    location.add(in_location);
                    speciality.add(in_speciality);
                    hospitalName.add(in_hospital);

                    // The tab picked before loading is listed (index 1 for international), else
                    // the national set.
                    int t = type.equals("international") ? 1 : 0;
                    listview.setAdapter(new CustomAdapter(id.get(t), img.get(t), name.get(t), location.get(t), speciality.get(t), hospitalName.get(t)));
                }
                else if(jsonObject.getString("request").equalsIgnoreCase("ask_question")){
                    //close dialog//
                    dialog.dismiss();
                    Toast.makeText(getActivity(),"Question submitted..",Toast.LENGTH_SHORT).show();
                }
            }
            else if(jsonObject.getString("status").equalsIgnoreCase("no_data")){
                Toast.makeText(getActivity(),"No Speakers Found",Toast.LENGTH_SHORT).show();
            }
            else if(jsonObject.getString("status").equalsIgnoreCase("failed")){
                Toast.makeText(getActivity(),"Failed to submit your question..",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onAsyncTaskComplete(ArrayList<String> object) {

    }
    /**
     * Only shows a long toast.
     */
    public void sendMail(){
        Toast.makeText(getActivity(),"email sent",Toast.LENGTH_LONG).show();

    }
    /**
     * Builds a new dialog on each call and stores it in the dialog field; dr is used only in the
     * title and speaker_id is final so the submit listener can send it.
     */
    public void show_ask_question_dialog(final String speaker_id, String dr){
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_ask_question_dialog);
        TextView btn_close=(TextView)dialog.findViewById(R.id.btn_close);
        TextView title=(TextView)dialog.findViewById(R.id.title);
        final EditText question=(EditText)dialog.findViewById(R.id.question);
        TextView btn_submit=(TextView)dialog.findViewById(R.id.btn_submit);
        title.setText("Ask question to "+dr);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box blocks the request; the text is not trimmed, so a question of only
                // spaces is sent.
                if(question.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Please type your question.",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The dialog stays open until the success reply dismisses it; a failed reply
                    // leaves it open and shows a toast.
                    send_request("ask_question",speaker_id,question.getText().toString());
                }
            }
        });
        dialog.show();
    }
    /**
     * Adapter over one set's six parallel arrays; the row count comes from the name array, so the
     * others must be at least as long.
     */
    public class CustomAdapter extends BaseAdapter {
        String[] i_id,i_imgs;
        String[] i_name,i_location,i_specialization,i_hospital;
        public CustomAdapter(String[] id,String[] imgs,String[] name,String[] location,String[] specialization,String[] hospital) {
            i_id=id;
            i_imgs=imgs;
            i_name=name;
            i_location=location;
            i_specialization=specialization;
            i_hospital=hospital;
        }

        @Override
        public int getCount() {
            return i_name.length;
        }

        @Override
        public Object getItem(int position) {
            // The item for a row is the speaker's name string.
            return i_name[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            holder h;
            if(v==null){
                v=getActivity().getLayoutInflater().inflate(R.layout.speakers_layout,parent,false);
                h=new holder();
                h.img=(ImageView)v.findViewById(R.id.img);
                h.txt_name=(TextView)v.findViewById(R.id.exhi_firm_name);
                h.txt_location=(TextView)v.findViewById(R.id.txt_location);
                h.txt_specialization=(TextView)v.findViewById(R.id.txt_specialization);
                h.hospitalName=(TextView)v.findViewById(R.id.txt_hospital_name);
                v.setTag(h);
            }
            else {
                h=(holder) v.getTag();
            }
            // Glide loads the image URL into the row's image view, replacing what a recycled row
            // showed.
            Glide.with(Speakers.this).load(i_imgs[position]).into(h.img);
            h.txt_name.setText(i_name[position]);
            h.txt_location.setText(i_location[position]);
            h.txt_specialization.setText(i_specialization[position]);
            h.hospitalName.setText(i_hospital[position]);
            return v;
        }
        /**
         * Cached child views of one row, so getView does not repeat findViewById on reuse.
         */
        public class holder{
            ImageView img;
            TextView txt_name,txt_location,txt_specialization,hospitalName;
        }
    }


}
