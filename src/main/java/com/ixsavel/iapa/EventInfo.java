/*
 * Builds the event info menu as a vertical list of rows from parallel arrays, then routes each
 * click by the row's type tag. onCreateView inflates the layout, fills two maps keyed by row
 * position (prebuilt fragments and activity classes), and then calls create_list_menu, which
 * inflates one row per title and attaches a click listener to it. A click opens a detail fragment
 * with that row's HTML, swaps in the mapped fragment through setFragment, starts the mapped
 * activity, or queues a PDF through download. The maps must be filled before any row is clicked,
 * because the listeners look entries up by row position at click time.
 */
package com.ixsavel.iapa;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * All menu content lives in parallel arrays indexed by row position, so row i takes items[i],
 * imgs[i], desc[i], data[i] and type[i]. Adding a row means adding an entry at the same position
 * in every array. For fmgt or activity rows it also needs a matching map key in onCreateView.
 */
public class EventInfo extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Row titles. The length of this array sets how many rows create_list_menu builds, seven here.
     */
    String[] items = {"About IAPA 2018", "Organizing Team", "Accomodation","Venue","About Hyderabad","Download","Contact"};
    /**
     * Icon resources in the same order as items, one per row.
     */
    int[] imgs  ={R.drawable.ic_info,R.drawable.ic_committee,R.drawable.ic_accommodation,R.drawable.ic_venu,R.drawable.ic_about_hyderabad,R.drawable.ic_download,R.drawable.ic_contact};
    /**
     * Subtitles shown under each title, read with the same row index as items.
     */
    String[] desc  ={"The Indian Association of Paediatric Anaesthesiologists, founded in 2006 - Know more.","IAPA Members","Best Facilitated Hotels","Shilpakala Vedika","Fifth most dynamic city in the world","Here you can download Broucher.","",""};
    /**
     * HTML bodies handed to the detail fragment. A row reads its entry only when its type is html,
     * which here is row 0.
     */
    String[] data  ={"<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.",
            "<h2>Committee</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div><h4>Advisors:</h4><p>Dr Alan Doe</p><p>Dr Beth Roe</p><p>Dr Carl Poe</p><br/><h4>Patrons:</h4><p>Dr Dana Lowe</p><p>Dr Eric Moss</p><p>Dr Fay Hale</p><p>Dr Glen Hart</p><br/><h4>Organizing Chairperson:</h4><p>Dr Hugo Reed</p><br/><h4>Organising Secretary /Treasurer:</h4><p>Dr Iris Vale</p><br/><h4>Co-Organising Secretaries:</h4><p>Dr Jack Wren</p><p>Dr Kate Lark</p><br/><h4>Scientific Committee:</h4><p>Dr Liam Ford (Chairman)</p><p>Dr Mona Gray</p><p>Dr Nate Bloom</p><p>Dr Olive Stone</p><p>Dr Paul Frost</p><p>Dr Quinn Shaw</p><br/><h4>Workshop Committee:</h4><p>Dr Rita Lane (Chairman)</p><p>Dr Sam Cole</p><p>Dr Tara West</p><p>Dr Uma Price</p><p>Dr Victor Hill</p><p>Dr Wade Brook</p><p>Dr Xena Park</p>",
            "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.",
            "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.",
            "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.",
            "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.",
            "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content."};
    /**
     * Action tag per row, matched ignoring case in the click listener: html opens data[i] in a
     * detail fragment, fmgt shows fmgts.get(i), activity starts activity.get(i), and event starts
     * the PDF download. A tag that matches none of these gives a row that does nothing when
     * clicked.
     */
    String[] type  ={"html","fmgt","fmgt","fmgt","fmgt","event","activity"};

    /**
     * Vertical container that create_list_menu appends each inflated row to.
     */
    LinearLayout listview;
    /**
     * Maps each fmgt row's position to the fragment it shows, and the next map does the same for
     * activity rows and their classes. Both are filled in onCreateView before the rows are built
     * and are read only when a row is clicked.
     */
    Map<Integer,Fragment> fmgts =null;
    Map<Integer,Class> activity =null;
    public EventInfo() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle rather than in fields, so the framework can hand
     * them back through onCreate when it recreates the fragment.
     */
    public static EventInfo newInstance(String param1, String param2) {
        EventInfo fragment = new EventInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the empty constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_event_info, container, false);
        getActivity().setTitle("Event Info");
        listview = (LinearLayout)v.findViewById(R.id.listview);
        // The maps are rebuilt each time the view is created, for example when the menu comes back
        // from the back stack, so each new view gets fresh fragment instances. Within one view,
        // clicking the same row again reuses the same instance.
        fmgts = new HashMap<>();
        activity = new HashMap<>();
        // Keys must equal the positions whose type is fmgt (1 to 4 here), because the listener
        // looks fragments up by row index. A key that doesn't match would pass null to
        // setFragment.
        fmgts.put(1,new ei_organizing_team());
        fmgts.put(2,new ei_accomodation());
        fmgts.put(3,new ei_venue());
        fmgts.put(4,new ei_about_hyderabad());
        // Row 6 is the one row tagged activity, so its class is keyed 6.
        activity.put(6,ei_contact_activity.class);
        // Rows go into the freshly inflated listview, so returning to this fragment doesn't
        // duplicate them.
        create_list_menu(items,desc,imgs,data,type);
        return v;
    }
    /**
     * Builds one clickable row per title. The listener reads data and type when it runs, which is
     * why those two parameters are final. It reads the fmgts and activity fields at click time
     * too.
     */
    public void create_list_menu(String[] items, String[] desc, int[] imgs, final String[] data, final String[] type)
    {
        for(int i=0;i<items.length;i++) {
            // Inflating with a null parent means the row root's layout_ attributes aren't turned
            // into LayoutParams. addView later gives the row the container's default ones.
            LinearLayout menu = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.event_info_layout2,null);
            ImageView img = (ImageView)menu.findViewById(R.id.img_menu);
            TextView txt = (TextView) menu.findViewById(R.id.txt_menu);
            TextView txt_desc = (TextView)menu.findViewById(R.id.txt_desc);

            img.setImageResource(imgs[i]);
            txt.setText(items[i]);
            txt_desc.setText(desc[i]);
            // Each listener needs its own fixed copy of the loop index, because an anonymous class
            // can capture only effectively final locals. For example, the third row keeps finalI =
            // 2 and opens the ei_accomodation fragment.
            final int finalI=i;
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order and the first matching tag wins.
                    if(type[finalI].equalsIgnoreCase("html"))
                    setFragment( new EventInfoDetails().newInstance(data[finalI]),"-");
                    else if(type[finalI].equalsIgnoreCase("fmgt"))
                    {
                        // Shows this row's prebuilt fragment. The same instance is placed into the
                        // frame each time this row is clicked.
                        setFragment(fmgts.get(finalI),"-");
                    }
                    else if(type[finalI].equalsIgnoreCase("activity"))
                    {
                        // Starts the activity registered for this row. For example, row 6 opens
                        // ei_contact_activity.
                        startActivity(new Intent(getActivity(),activity.get(finalI)));
                    }
                    else if (type[finalI].equalsIgnoreCase("event"))
                    {
                        // Event rows don't navigate. They only queue the file download and leave
                        // the menu on screen.
                        download();
                    }
                }
            });

            // Rows appear in array order, from top to bottom.
            listview.addView(menu);

        }
    }


    /**
     * Swaps fgmt into the activity's R.id.frame container under the given tag and records the swap
     * on the back stack. Pressing Back then restores the previous content, which is this menu.
     */
    public void setFragment( Fragment fgmt,String fgmt_name)
    {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Runs any transactions still queued on the manager before this one is committed, so an
        // earlier pending change can't land after this replace.
        getActivity().getSupportFragmentManager().executePendingTransactions();
        fragmentTransaction.replace(R.id.frame, fgmt,fgmt_name);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Hands the PDF to the system DownloadManager, which fetches it in the background and writes
     * it to the public Downloads folder. The toast is shown before anything is queued, so it
     * appears even if queuing then fails.
     */
    public void download(){
        Toast.makeText(getActivity(),"Downloading...",Toast.LENGTH_SHORT).show();
        String url = "http://association.example/images/downloads/10th-annual-conference-iapa-2018.pdf";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDescription("10th Annual Conference of Indian Association of Pediatric Anaesthesiologists");
        request.setTitle("10th Annual Conference IAPA 2018");
        // allowScanningByMediaScanner and the completed-notification setting need API 11. Older
        // devices skip both and keep the request's default notification behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // Saves to the shared external Downloads directory under a fixed file name. This call
        // throws IllegalStateException if external storage isn't mounted or the directory can't be
        // created.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "10th-annual-conference-iapa-2018.pdf");




        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download id, which isn't kept here, so progress and completion are
        // reported only through the system notification.
        manager.enqueue(request);


    }


}
