/*
 * Drives the delegate and exhibitor screens through Robolectric against the stub event server.
 * Each test builds MainActivity, taps a home button or a drawer item, and waits on the
 * RecyclerView adapter count. It then checks row texts, initial circles, colours, toasts and the
 * intents started for search, mail and dial. Tests that change server.data restore it in finally,
 * because the stub server is shared by every test in the class. Offline cases null the active
 * network before opening a screen; the exhibitor test restores the saved NetworkInfo to reach the
 * retry path.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Exhibitors (ExhibitorsNew, Exhibitors) and delegates (Deligates, SearchResultActivity) against the stub. */
public class DelegatesExhibitorsTest extends AppTestCase {
    /**
     * Set by open or by a test before search() or any lookup on the main screen.
     */
    private MainActivity main;

    /**
     * With rows > 0, waits until the adapter holds exactly rows items and at least one is laid
     * out. Rows 0 skips waiting, for callers that expect no list (offline or empty data).
     */
    private RecyclerView open(int homeButton, int listId, int rows) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(homeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        if (rows > 0) waitFor(() -> count(list) == rows && list.getChildCount() > 0);
        return list;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static int count(RecyclerView list) {
        // -1 means no adapter was set, which tells it apart from an adapter with zero items.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView only has holders for visible positions, so the row is scrolled in before
        // it is looked up.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The circle behind the initial is tinted with one of mdcolor_400. */
    private void assertMdColour(View row, int imageId) {
        // Reads the initial circle's tint colour; a filter other than PorterDuffColorFilter would
        // throw ClassCastException.
        int colour = ((PorterDuffColorFilter) ((ImageView) row.findViewById(imageId)).getColorFilter()).getColor();
        // Any colour of mdcolor_400 passes; the test does not fix which one a row gets.
        assertTrue(Arrays.stream(main.getResources().getIntArray(R.array.mdcolor_400)).anyMatch(c -> c == colour));
    }

    /** Taps Search and starts what it asks for, the Intent passed through a Parcel as on a device. */
    private SearchResultActivity search() {
        // clickMenuItem returns true only when the menu item was found and clicked.
        assertTrue(shadowOf(main).clickMenuItem(R.id.un_expad_action));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        // Writing the Intent to a Parcel and reading it back fails if its extras cannot be
        // parcelled, as they must be on a device.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(SearchResultActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static void type(SearchResultActivity search, String query, int rows) throws Exception {
        ((TextView) search.findViewById(R.id.search_edittext)).setText(query);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_recycler);
        // Filtering runs as the text changes, so this waits for the exact number of result rows.
        waitFor(() -> count(results) == rows);
    }

    @Test
    public void delegatesListFirstPageAndSearchFiltersIt() throws Exception {
        RecyclerView list = open(R.id.btn_delegate, R.id.contacts_recycler, 10);
        View first = row(list, 0);
        assertEquals("Dr Aarav Example", text(first, R.id.name_txt));
        assertEquals("Hyderabad", text(first, R.id.location_txt));
        assertEquals("IAPA18-001", text(first, R.id.regid_txt));
        assertEquals("A", text(first, R.id.icon_text));
        assertMdColour(first, R.id.icon_profile);

        SearchResultActivity search = search();
        // Search opens on the 10 delegates already loaded, with the empty view hidden.
        assertEquals(10, count((RecyclerView) search.findViewById(R.id.search_recycler)));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.emptyViewSearch).getVisibility());
        type(search, "hYdErAbAd", 2);   // location, any case: Aarav and Gopal
        type(search, "BINA", 1);        // name
        type(search, "zzz", 0);
        type(search, "", 10);           // an empty query restores the list
        // The close button finishes SearchResultActivity.
        search.findViewById(R.id.search_close_ll).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void delegatesLoadMoreOnScrollUntilNoData() throws Exception {
        RecyclerView list = open(R.id.btn_delegate, R.id.contacts_recycler, 10);
        list.scrollBy(0, 5000);
        // Scrolling past the last row adds a load-more row: 10 delegates + 1 = 11.
        assertEquals(11, count(list));                                        // the load-more row
        assertNotNull(row(list, 10).findViewById(R.id.loadmore));
        // Advancing the looper clock by a second lets the delayed page 2 request run. Page 2 adds
        // two delegates and drops the load-more row: 10 + 2 = 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));      // then page 2
        waitFor(() -> count(list) == 12);
        assertEquals("Dr Kiran Example", text(row(list, 10), R.id.name_txt));
        list.scrollBy(0, 5000);
        // Another scroll adds the load-more row again: 12 + 1 = 13.
        assertEquals(13, count(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));      // page 3: no_data
        waitFor(() -> "No more data found".equals(ShadowToast.getTextOfLatestToast()));
        // Page 3 returns no data, so the load-more row is removed and the count falls back to 12.
        assertEquals(12, count(list));
        assertEquals("Dr Lata Example", text(row(list, 11), R.id.name_txt));
    }

    @Test
    public void leavingRightAfterLoadMoreOpensHome() throws Exception {
        RecyclerView list = open(R.id.btn_delegate, R.id.contacts_recycler, 10);
        list.scrollBy(0, 5000);
        assertEquals(11, count(list));
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, 0, 0);
        // Two seconds covers the one-second delay before the pending page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Home);
    }

    @Test
    public void shortNameShowsItsFirstLetterInListAndSearch() throws Exception {
        // server.data is changed in place, so finally puts the original name back for later tests.
        JSONObject first = server.data.getJSONArray("delegates").getJSONObject(0);
        String name = first.getString("DoctorName");
        first.put("DoctorName", "Raj");
        try {
            RecyclerView list = open(R.id.btn_delegate, R.id.contacts_recycler, 10);
            // The one-word name still yields its first letter as the initial, in the list and in
            // search.
            assertEquals("R", text(row(list, 0), R.id.icon_text));
            RecyclerView results = (RecyclerView) search().findViewById(R.id.search_recycler);
            assertEquals("R", text(row(results, 0), R.id.icon_text));
        } finally {
            first.put("DoctorName", name);
        }
    }

    @Test
    public void noDelegatesYetHidesTheLoadingAnimation() throws Exception {
        JSONArray all = server.data.getJSONArray("delegates");
        // With no delegates, rows 0 keeps open from waiting for a list.
        server.data.put("delegates", new JSONArray());
        try {
            open(R.id.btn_delegate, R.id.contacts_recycler, 0);
            waitFor(() -> "No more data found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, main.findViewById(R.id.loading_deligates).getVisibility());
        } finally {
            server.data.put("delegates", all);
        }
    }

    @Test
    public void delegatesOfflineToastAndSearchShowsEmptyView() throws Exception {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        open(R.id.btn_delegate, R.id.contacts_recycler, 0);
        // The offline toast is checked at once, without waiting, since no request is made.
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        SearchResultActivity search = search();
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyViewSearch).getVisibility());
        ((TextView) search.findViewById(R.id.search_edittext)).setText("dr");
        // Typing while nothing has loaded leaves the search list without an adapter.
        assertNull(((RecyclerView) search.findViewById(R.id.search_recycler)).getAdapter());
    }

    @Test
    public void exhibitorsOfflinePanelThenRetryListsFirms() throws Exception {
        ConnectivityManager cm = connectivity();
        // The online NetworkInfo is kept so it can be restored before retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView list = open(R.id.btn_exhibitors, R.id.exhibitor_recycler, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_internet_exhibit).getVisibility());
        // Offline, the exhibitor list gets no adapter, so count reads -1.
        assertEquals(-1, count(list));

        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.retry).performClick();
        // Retry hides the offline panel at once, before the data arrives.
        assertEquals(View.GONE, main.findViewById(R.id.no_internet_exhibit).getVisibility());
        waitFor(() -> count(list) == 4);
        View first = row(list, 0);
        assertEquals("Airway Devices Ltd", text(first, R.id.exhi_firm_name));
        assertEquals("6m x 3m", text(first, R.id.exbhi_space));
        assertEquals("Stall 1", text(first, R.id.exbhi_allocation));
        assertEquals("A", text(first, R.id.icon_exhibi_text));
        assertMdColour(first, R.id.icon_exhibi_profile);
        // The offline open made no request, so the retry accounts for the one call to
        // getExhibitorsNew.php.
        assertEquals(1, server.calls.stream().filter(c -> c.startsWith("getExhibitorsNew.php")).count());
    }

    @Test
    public void exhibitorContactsColoursMailAndDial() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exhibitor Contacts is reached through the drawer list, found by its text.
        shadowOf((ListView) main.findViewById(R.id.nav_list)).clickFirstItemContainingText("Exhibitor Contacts");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.exhibitor_recycler);
        waitFor(() -> count(list) == 4);
        // The first three rows are expected in gold, silver and bronze, on both the side bar and
        // the type label.
        int[] colours = {R.color.gold, R.color.silver, R.color.bronze};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(main.getResources().getColor(colours[i]), ((ColorDrawable) row.findViewById(R.id.viewcolor).getBackground()).getColor());
            assertEquals(main.getResources().getColor(colours[i]), ((ColorDrawable) row.findViewById(R.id.exhibitor_type_txt).getBackground()).getColor());
        }
        View first = row(list, 0);
        assertEquals("Gold", text(first, R.id.exhibitor_type_txt));
        first.findViewById(R.id.exbhi_email).performClick();
        // The email tap starts a chooser that wraps an ACTION_SENDTO mailto intent, taken from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("arun@airway.example", mail.getData().getSchemeSpecificPart());
        first.findViewById(R.id.exhi_mobile).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
        // calling.
        assertEquals("tel:9000000101", dial.getData().toString());
    }
}
