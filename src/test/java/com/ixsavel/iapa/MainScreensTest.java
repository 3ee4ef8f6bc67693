/*
 * Walks MainActivity's navigation with the network reported offline: the side menu, the Home
 * buttons, the toolbar item, the event-info rows and the screens they lead to. Activities started
 * by intent are built separately from the captured Intent and checked on their own. SCREENS maps
 * side-menu rows to fragment classes and also serves as the target table for the Home buttons.
 * Every navigation helper idles the main looper and then reads the fragment in R.id.frame, so each
 * assertion sees the screen after its transaction has run. The last tests synthesize drags and
 * MotionEvents to drive the picture pager and a pinch.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavel.iapa.constant.S;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreensTest extends AppTestCase {
    /**
     * Expected fragment class for each side-menu row, indexed by row; its length must equal the
     * menu adapter's count.
     */
    private static final Class<?>[] SCREENS = {Home.class, EventInfo.class, ei_committee.class, ExhibitorsNew.class,
            Exhibitors.class, Programs.class, Speakers.class, VotingPoll.class, Deligates.class, Gallery.class, FragmentNotifications.class};
    private MainActivity main;

    /** Offline: no screen's reply lands after a swap (their loading is other tests' business). */
    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Fragment shown() {
        // Fragment transactions commit asynchronously, so without this idle findFragmentById could
        // still return the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private View find(int id) {
        return shown().getView().findViewById(id);
    }

    private ViewGroup group(int id) {
        return (ViewGroup) find(id);
    }

    private Fragment click(View v) {
        v.performClick();
        return shown();
    }

    /**
     * Clicks the child view at that index of the event-info list, so it only reaches rows that are
     * already laid out as children.
     */
    private Fragment row(int eventInfoRow) {
        return click(group(R.id.listview).getChildAt(eventInfoRow));
    }

    private Fragment menu(int row) {
        ListView list = (ListView) main.findViewById(R.id.nav_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shown();
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by |, in child order; a
     * layout holding TextViews "A" then "B" gives "A|B|". Buttons are TextViews, so their labels
     * appear too.
     */
    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * Pops the next Intent the activity started, or null when there is none; each call consumes
     * one, so calls must follow the order of the starts.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void sideMenuSwapsTheFrame() {
        assertTrue(shown() instanceof Home);
        ListView list = (ListView) main.findViewById(R.id.nav_list);
        assertEquals(SCREENS.length, list.getAdapter().getCount());
        // Walks rows from last to first so the loop ends with row 0, Home, showing; each row's
        // label and icon resource are compared with MainActivity's names and icons arrays.
        for (int row = SCREENS.length - 1; row >= 0; row--) {
            View item = list.getAdapter().getView(row, null, list);
            assertEquals(main.names[row], ((TextView) item.findViewById(R.id.txt_menu)).getText().toString());
            assertEquals(main.icons[row], shadowOf(((ImageView) item.findViewById(R.id.img_menu)).getDrawable()).getCreatedFromResId());
            assertEquals(SCREENS[row], menu(row).getClass());
        }
    }

    @Test
    public void homeShowsLiveBannerAndButtonsOpenScreens() {
        assertEquals(View.VISIBLE, find(R.id.liverelative).getVisibility());
        assertEquals(View.GONE, find(R.id.time_total_layout).getVisibility());
        int[] buttons = {R.id.btn_event_info, R.id.btn_committee, R.id.btn_exhibitors, R.id.btn_agenda,
                R.id.btn_speakers, R.id.btn_voting_poll, R.id.btn_delegate, R.id.btn_gallery};
        // SCREENS index for each button in the same order; rows 4 and 10 have no Home button in
        // this list, and row 10 is reached through the toolbar item below.
        int[] screens = {1, 2, 3, 5, 6, 7, 8, 9};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(SCREENS[screens[i]], click(find(buttons[i])).getClass());
            // Each button lives on Home's layout, so Home is restored through menu row 0 before
            // the next click.
            menu(0);
        }
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_notification).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertTrue(shown() instanceof FragmentNotifications);
    }

    @Test
    public void eventInfoRowsOpenTheirScreens() {
        click(find(R.id.btn_event_info));
        assertEquals(7, group(R.id.listview).getChildCount());
        assertTrue(row(0) instanceof EventInfoDetails);
        assertTrue(html().contains("About IAPA"));
        // Going back restores the event-info list, which the next row() call needs in the frame.
        main.onBackPressed();
        assertTrue(row(1) instanceof ei_organizing_team);
        assertEquals(S.committee, html());
        main.onBackPressed();
        assertTrue(row(3) instanceof ei_venue);
        assertTrue(texts(shown().getView()).contains("Shilpakala Vedika"));
        main.onBackPressed();

        // Row 5 queues a download; the shadow DownloadManager's first request holds its URI.
        row(5);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("iapa-2018.pdf"));

        // Row 6 starts an activity instead of swapping the frame; it is built from the captured
        // Intent so its contents can be read.
        row(6);
        Intent contact = started();
        assertEquals(ei_contact_activity.class.getName(), contact.getComponent().getClassName());
        Activity c = Robolectric.buildActivity(ei_contact_activity.class, contact).setup().get();
        assertTrue(texts(c.findViewById(android.R.id.content)).contains("iapa2018@example.org"));
    }

    private String html() {
        // Only content passed to loadDataWithBaseURL is seen here; a screen that loaded its
        // WebView by URL would not show up.
        return shadowOf((WebView) find(R.id.html_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void accomodationCardsOpenTheMap() {
        click(find(R.id.btn_event_info));
        row(2);
        int[] cards = {R.id.trident, R.id.lemon_tree, R.id.avasa, R.id.ibis, R.id.red_fox};
        String[] hotels = {"Trident Hotel", "Lemon Tree", "Avasa", "IBIS Hotel", "Red Fox Hotel"};
        for (int i = 0; i < cards.length; i++) {
            click(find(cards[i]));
            Intent hotel = started();
            ei_accomodation_map map = Robolectric.buildActivity(ei_accomodation_map.class, hotel).setup().get();
            // The extras are trimmed before comparing, and the assertions expect that trimmed form
            // both in the shown texts and in the geo URI.
            String lat = hotel.getStringExtra("lat").trim(), lng = hotel.getStringExtra("lng").trim();
            assertEquals(hotels[i] + "|Lat: " + lat + ", Lng: " + lng + "|",
                    texts(map.findViewById(R.id.txt_hotel)) + texts(map.findViewById(R.id.txt_coordinates)));
            map.findViewById(R.id.btn_open_map).performClick();
            Intent geo = shadowOf(map).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, geo.getAction());
            // Only the geo:lat,lng? prefix is checked; whatever follows the ? may vary.
            assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:" + lat + "," + lng + "?"));
        }
    }

    @Test
    public void hyderabadPicturesOpenACircularZoomableGallery() {
        click(find(R.id.btn_event_info));
        row(4);
        ViewGroup images = group(R.id.hyderabad_images);
        int last = images.getChildCount() - 1;
        // There is one child per entry of Gallery.images, so last is the index of the final
        // picture and the page the pager must open on.
        assertEquals(Gallery.images.length - 1, last);
        images.getChildAt(last).performClick();
        Intent picked = started();
        assertEquals(GalleryDetail.class.getName(), picked.getComponent().getClassName());
        // visible() gives the views real sizes, which the pager needs to scroll and fake-drag.
        GalleryDetail detail = Robolectric.buildActivity(GalleryDetail.class, picked).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.image_pager);
        assertEquals(last, pager.getCurrentItem());

        // a pull past the last picture
        pager.beginFakeDrag();
        // A drag of -100 px pulls toward a page after the last one; the assertion expects the
        // pager to wrap to page 0.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // a pinch zooms the picture
        TouchImageView image = null;
        // The shown page is the child whose left edge equals the pager's scroll offset; the
        // neighbouring pages stay as children on either side.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) image = (TouchImageView) pager.getChildAt(i);
        pinch(image);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }

    /** Spreads two fingers: 100, 260, 320 px apart. */
    private static void pinch(View v) {
        // Each row holds one event's x positions, all at y 100; the first event has one finger and
        // the rest have two.
        float[][] steps = {{110}, {110, 210}, {30, 290}, {0, 320}};
        // ACTION_POINTER_DOWN | 1 << 8 puts pointer index 1 in the action's index bits, announcing
        // the second finger.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int s = 0; s < steps.length; s++) {
            int n = steps[s].length;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = steps[s][i];
                coords[i].y = 100;
            }
            // Event times step by 10 ms; the ids array always has two entries, but with pointer
            // count n only the first n are used.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10 * s, actions[s], n, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void committeeShowsThreeGrids() {
        click(find(R.id.btn_committee));
        ViewGroup tenure = group(R.id.tenure), executive = group(R.id.executive), past = group(R.id.past);
        // The three grid sizes are joined into one string so one assertion checks all three
        // counts.
        assertEquals("4 7 3", tenure.getChildCount() + " " + executive.getChildCount() + " " + past.getChildCount());
        // Each card is checked as its texts() string, which fixes both the order and the number of
        // its TextViews.
        assertEquals("Dr Anil Mehta, Mumbai|President|", texts(tenure.getChildAt(0)));
        assertEquals("Dr Kavita Sharma|Chandigarh|", texts(executive.getChildAt(0)));
        assertEquals("Dr Usha Kapoor|(2006-2009)|", texts(past.getChildAt(2)));
    }
}
