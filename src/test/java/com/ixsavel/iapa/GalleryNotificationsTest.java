/*
 * Drives MainActivity's gallery, gallery-mail dialog and notifications screens under Robolectric,
 * with a mobile and email stored so the activity opens as a signed-in user. Each test reaches a
 * screen by a Home button, the toolbar menu item or a side-menu row. It then runs queued
 * main-looper work and polls with waitFor until the server's replies show up in lists, toasts or
 * dialogs. Two tests change shared state, the server's notification list and the network info, and
 * the notifications test puts its list back in a finally block so later tests see the original
 * data.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GalleryNotificationsTest extends AppTestCase {
    private MainActivity main;

    @Before
    public void logIn() {
        // The credentials are committed before buildActivity, so they are already stored when the
        // activity goes through setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("iapa_credentials", 0).edit()
                .putString("mobile", "9000000001").putString("email", "demo@example.com").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds the row view for this position from the adapter, passes it to performItemClick, then
     * idles the main looper so work posted by the click has run before the caller inspects the
     * screen.
     */
    private void menu(int position) {
        ListView nav = (ListView) main.findViewById(R.id.nav_list);
        nav.performItemClick(nav.getAdapter().getView(position, null, nav), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 while the view is not in the layout or has no adapter yet, so waitFor conditions
     * can poll it without a null check.
     */
    private int rows(int id) {
        RecyclerView list = (RecyclerView) main.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private ListView notifications() throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.notificationList);
        // The wait ends only at exactly three rows, the count every caller expects; a different
        // number of notifications makes it wait without end.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryListsEachDaysImages() throws Exception {
        main.findViewById(R.id.btn_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.gallary_pager);
        // The first three page titles are joined with | so one assertion checks all three days and
        // their order.
        assertEquals("9th Feb|10th Feb|11th Feb", pager.getAdapter().getPageTitle(0) + "|"
                + pager.getAdapter().getPageTitle(1) + "|" + pager.getAdapter().getPageTitle(2));
        // Both of the first two day lists are polled before any page change; the third is polled
        // only after setCurrentItem(2) shows it.
        waitFor(() -> rows(R.id.rv_images) == 3 && rows(R.id.rv_images_10) == 3);
        pager.setCurrentItem(2);
        waitFor(() -> rows(R.id.rv_images_11) == 2);
    }

    @Test
    public void galleryMailDialogChecksAddressAndPosts() throws Exception {
        menu(9);
        main.findViewById(R.id.send_googledrive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = (EditText) dialog.findViewById(R.id.question);
        // The address field starts with the email stored in logIn.
        assertEquals("demo@example.com", address.getText().toString());
        View submit = dialog.findViewById(R.id.btn_submit);
        // Three submits walk the dialog's checks: an empty address, an address without a dotted
        // domain, then a valid one. The first two leave the dialog open with a toast.
        address.setText("");
        submit.performClick();
        assertEquals("Please select Email ID", ShadowToast.getTextOfLatestToast());
        address.setText("demo@example");
        submit.performClick();
        assertEquals("Please enter valid Email ID", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        address.setText("reader@example.org");
        submit.performClick();
        assertFalse(dialog.isShowing());
        // The mail is posted asynchronously, so the test waits both for one recorded mail and for
        // a newer dialog with a close button, the confirmation shown after the post.
        waitFor(() -> server.mails.size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        assertEquals("reader@example.org", server.mails.get(0).getString("to"));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        sent.findViewById(R.id.close).performClick();
        assertFalse(sent.isShowing());
    }

    @Test
    public void homeMenuItemListsNotificationsAndRowOpensContent() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_notification);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = notifications();
        // Position 2 is the third notification; getView builds the row detached from the list, so
        // its texts come straight from the adapter.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Voting poll is live", text(row, R.id.m_NotificationName));
        assertEquals("11 Feb 2018 11:05 AM", text(row, R.id.m_NotificationTime));

        // Clicking row 0 puts that notification's detail screen into R.id.frame, whose title,
        // description, time and image are checked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View content = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        assertEquals("Welcome to IAPA 2018", text(content, R.id.m_notif_title_txt));
        assertEquals("Registration desk opens at 7:30 AM at Shilpakala Vedika.", text(content, R.id.m_NotificationDescription));
        assertEquals("09 Feb 2018 07:00 AM", text(content, R.id.m_NotificationTime));
        assertNotNull(((TouchImageView) content.findViewById(R.id.notification_image)).getDrawable());
    }

    @Test
    public void noNotificationsYetHidesTheLoadingAnimation() throws Exception {
        // The notifications array on the shared server data is swapped for an empty one and put
        // back in finally, so a failed assertion cannot leave later tests without notifications.
        JSONArray all = server.data.getJSONArray("notifications");
        server.data.put("notifications", new JSONArray());
        try {
            menu(10);
            // Waits for the toast that reports the empty reply, then checks that the loading view
            // was hidden rather than left showing.
            waitFor(() -> "no_data".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, main.findViewById(R.id.notifications_loading).getVisibility());
        } finally {
            server.data.put("notifications", all);
        }
    }

    @Test
    public void offlineNotificationsShowPanelAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored before retry; setting null makes
        // the connectivity check report no network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        menu(10);
        View panel = main.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry hides the panel at once, which is asserted before the test waits for the list to
        // fill.
        main.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        ListView list = notifications();
        assertEquals("Welcome to IAPA 2018", text(list.getAdapter().getView(0, null, list), R.id.m_NotificationName));
    }
}
