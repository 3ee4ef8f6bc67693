package com.ixsavel.iapa;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Main screen: R.id.frame shows one screen at a time (Home at start). The side menu (a ListView
 * in a DrawerLayout, rows from CustomAdapter) swaps the frame and closes itself.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    DrawerLayout drawer;
    ListView nav_list;
    ActionBarDrawerToggle toggle;

    String[] names = {"Home", "Event Info", "Committee", "Exhibitors", "Exhibitor Contacts", "Agenda", "Speakers", "Voting Poll", "Delegates", "Gallery", "Notifications"};
    int[] icons = {R.drawable.iapa_logo_croped, R.drawable.ic_info, R.drawable.ic_committee, R.drawable.ic_venu, R.drawable.ic_contact, R.drawable.ic_download, R.drawable.ic_single, R.drawable.ic_info, R.drawable.ic_committee, R.drawable.ic_about_hyderabad, R.drawable.ic_info};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_list = (ListView) findViewById(R.id.nav_list);
        nav_list.setAdapter(new CustomAdapter(this, icons, names));
        nav_list.setOnItemClickListener(this);

        // The toggle puts the menu icon in the action bar; 0 keeps the bar's default description.
        toggle = new ActionBarDrawerToggle(this, drawer, 0, 0);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the frame itself.
        if (savedInstanceState == null)
            setFragment(new Home(), "fragment_home");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes only the home button; other items go on to the fragments.
        if (toggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The screen's own onCreateView may set a more specific title afterwards.
        setTitle(names[position]);
        setFragment(getMenuFragment(position), names[position]);
        drawer.closeDrawer(GravityCompat.START);
    }

    /** Row position to screen, in the order of names. */
    public Fragment getMenuFragment(int position) {
        switch (position) {
            case 1: return new EventInfo();
            case 2: return new ei_committee();
            case 3: return new ExhibitorsNew();
            case 4: return new Exhibitors();
            case 5: return new Programs();
            case 6: return new Speakers();
            case 7: return new VotingPoll();
            case 8: return new Deligates();
            case 9: return new Gallery();
            case 10: return new FragmentNotifications();
            default: return new Home();
        }
    }

    /**
     * Like Home.setFragment: clears the back stack, then replaces the frame's content.
     */
    public void setFragment(Fragment fgmt, String fgmt_name) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.frame, fgmt, fgmt_name).commit();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }
}
