/*
 * Drives the agenda screens through Robolectric against the stub event server started by
 * AppTestCase. Each test opens MainActivity and taps the agenda button. It switches day tabs,
 * opens SessionDetails from a row and SpeakerDetails from a speaker's button, then checks texts,
 * backgrounds, toasts, dialogs and what the server recorded. setUp empties the three cached day
 * schedules, stores userid "1" and clears the request log, so every test starts uncached with a
 * known user. Helpers share the main field: openAgenda must run before tab or day. Requests finish
 * on other threads, so each check goes through waitFor, which pumps the main looper.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavel.iapa.services.DataService;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Agenda day tabs, SessionDetails (speakers, questions), SpeakerDetails (rating). */
public class AgendaTest extends AppTestCase {
    /**
     * List ids indexed by day tab position, so day(i) finds tab i's list here; tab 1 is the one
     * labelled "10th Feb".
     */
    private static final int[] LISTS = {R.id.listview, R.id.listview10, R.id.listview11};
    /**
     * Rating bar ids in the order Content, Presentation, Discussion, the same order as the keys
     * checked in the saved rating.
     */
    private static final int[] BARS = {R.id.content, R.id.presentation, R.id.discussion};
    /**
     * Set by openAgenda; tab, day and the tests read it, so openAgenda must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Empty schedules make the agenda fetch from the server instead of reusing what an earlier
        // test cached; the offline half of agendaUsesTheCacheOrToastsOffline calls setUp again to
        // get the same reset.
        Cache.getInstance().setSchedule9(new JSONObject());
        Cache.getInstance().setSchedule10(new JSONObject());
        Cache.getInstance().setSchedule11(new JSONObject());
        // commit writes synchronously, so the id is stored before any activity reads it; it comes
        // back as userid in the posted question.
        RuntimeEnvironment.getApplication().getSharedPreferences("iapa_credentials", 0).edit()
                .putString("userid", "1").commit();
        // Each test's checks on server.calls then see only its own requests.
        server.calls.clear();
    }

    private void openAgenda() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_agenda).performClick();
        // The agenda's tabs only exist after the click has been handled on the main looper.
        waitFor(() -> main.findViewById(R.id.program_tabs) != null);
    }

    private View tab(int i) {
        // The tab views are children of program_tabs' first child, so i picks the day tab
        // directly.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.program_tabs)).getChildAt(0)).getChildAt(i);
    }

    /** Clicks the day tab and returns its list once rows show. */
    private ListView day(int i) throws Exception {
        tab(i).performClick();
        // Waits for laid-out rows as well as the list, because getChildAt on a list with no rows
        // yet returns null.
        waitFor(() -> main.findViewById(LISTS[i]) != null && ((ListView) main.findViewById(LISTS[i])).getChildCount() > 0);
        return (ListView) main.findViewById(LISTS[i]);
    }

    private static String text(Object in, int id) {
        // Takes an Activity or a View as the root, so screens, rows and dialog decor views share
        // one lookup.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Clicks the view and starts the activity it asks for. */
    private static <T extends Activity> T open(View view, Activity from, Class<T> type) {
        view.performClick();
        // Robolectric records started activities instead of launching them. The recorded Intent's
        // target is checked, then the activity is built with that same Intent so its extras reach
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void waitToast(String text) throws Exception {
        // Only the latest toast is compared; a matching toast that was since replaced never
        // satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ViewGroup speakers(SessionDetails details, int count) throws Exception {
        ViewGroup list = (ViewGroup) details.findViewById(R.id.session_speakers_ll);
        // Waits for exactly count speaker rows; any other number times out after 10 s.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void agendaListsEachDayFromTheServer() throws Exception {
        openAgenda();
        assertEquals("10th Feb", ((TextView) tab(1)).getText().toString());
        ListView nine = day(0);
        // Day 0 has three sessions; their status backgrounds below are expected as completed,
        // ongoing, upcoming in row order.
        assertEquals(3, nine.getAdapter().getCount());
        View first = nine.getChildAt(0);
        assertEquals("Workshop 1: Vascular Access", text(first, R.id.title));
        // Start and end times sit in two views and are joined here to compare in one step.
        assertEquals("08:00 AM - 12:00 PM", text(first, R.id.on_time) + " - " + text(first, R.id.up_time));
        int[] backgrounds = {R.drawable.bg_completed, R.drawable.bg_ongoing, R.drawable.bg_upcoming};
        for (int i = 0; i < 3; i++) {
            View status = nine.getChildAt(i).findViewById(R.id.status);
            // getCreatedFromResId tells which drawable resource backs the status view.
            assertEquals(backgrounds[i], shadowOf(status.getBackground()).getCreatedFromResId());
        }
        // Rows on days 1 and 2 put their title in tit, not title as on day 0.
        assertEquals("Inauguration and Keynote", text(day(1).getChildAt(0), R.id.tit));
        assertEquals("Crisis Management", text(day(2).getChildAt(1), R.id.tit));
    }

    @Test
    public void agendaUsesTheCacheOrToastsOffline() throws Exception {
        // Calling the service method directly fills the cache without opening any screen.
        Robolectric.buildIntentService(DataService.class).create().get().getSessionDaysData();
        Cache cache = Cache.getInstance();
        waitFor(() -> cache.isScheduleNineAvailable() && cache.isScheduleTenAvailable() && cache.isSceduleElevenAvailable());
        server.calls.clear();
        openAgenda();
        // All 10 sessions across the three days must come from the cache; the empty request log
        // below proves no fetch happened.
        assertEquals(10, day(0).getCount() + day(1).getCount() + day(2).getCount());
        assertTrue(server.calls.isEmpty());

        setUp();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openAgenda();
        waitToast("No internet connection");
        // With no network and an empty cache, the day 0 list gets no adapter and no request is
        // sent.
        assertNull(((ListView) main.findViewById(R.id.listview)).getAdapter());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void sessionDetailsListSpeakersAndTakeQuestions() throws Exception {
        openAgenda();
        SessionDetails details = open(day(1).getChildAt(0), main, SessionDetails.class);
        assertEquals("Inauguration and Keynote", text(details, R.id.session_title));
        assertEquals("A decade of paediatric anaesthesia in India", text(details, R.id.sessiondetails_descriptiontxt));
        // Date, time and status are read from three views: "10 th FEB", "08:30 AM", "Completed".
        assertEquals("10 th FEB 08:30 AM Completed", text(details, R.id.date_txt) + " "
                + text(details, R.id.time_txt) + " " + text(details, R.id.status_txt));
        assertEquals("Dr Ivan Example", text(details, R.id.moderatortwo));
        ViewGroup speakers = speakers(details, 2);
        View alice = speakers.getChildAt(0);
        assertEquals("Dr Alice Example", text(alice, R.id.session_name_txt));

        alice.findViewById(R.id.ask_or_rate).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Ask question to Dr Alice Example", text(ask.getWindow().getDecorView(), R.id.title));
        ask.findViewById(R.id.btn_submit).performClick();
        // An empty question is refused with a toast before any request is made.
        assertEquals("Please type your question.", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.question)).setText("Which block for a neonate?");
        ask.findViewById(R.id.btn_submit).performClick();
        waitToast("Question submitted..");
        assertFalse(ask.isShowing());
        JSONObject q = server.questions.get(0);
        // The posted question carries userid 1 from setUp's preferences, the speaker's id and the
        // typed text.
        assertEquals("1 1 Which block for a neonate?", q.get("userid") + " " + q.get("speaker_id") + " " + q.get("question"));
        // Spaces only are sent as typed; the service refuses them and the dialog stays open.
        alice.findViewById(R.id.ask_or_rate).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.question)).setText("   ");
        again.findViewById(R.id.btn_submit).performClick();
        waitToast("Failed to submit your question..");
        // Keeping the dialog open lets the user edit and resubmit after the service refuses.
        assertTrue(again.isShowing());

        // The third session on day 2 has no speakers, so SessionDetails toasts and still hides its
        // loading view.
        details = open(day(2).getChildAt(2), main, SessionDetails.class);
        assertEquals("01:00 PM", text(details, R.id.time_txt));
        waitToast("No Speakers Available");
        assertEquals(View.GONE, details.findViewById(R.id.loading_session_details).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // real text widths, for the labels' fit
    public void speakerRatingIsSavedThenShownLocked() throws Exception {
        openAgenda();
        SessionDetails details = open(day(2).getChildAt(0), main, SessionDetails.class);
        // The rate button of the second speaker row.
        View rate = speakers(details, 2).getChildAt(1).findViewById(R.id.rating_speaker_btn);
        SpeakerDetails rating = open(rate, details, SpeakerDetails.class);
        assertEquals("Dr Alice Example", text(rating, R.id.name));
        Dialog loading = ShadowDialog.getLatestDialog();
        // SpeakerDetails shows a loading dialog while it fetches; the bars are checked only after
        // it closes.
        waitFor(() -> !loading.isShowing());
        MaterialRatingBar[] bars = bars(rating);
        TextView submit = (TextView) rating.findViewById(R.id.btn_submit_rating);
        assertEquals(0f, bars[0].getRating(), 0f);
        // Submit stays hidden until a bar has a rating.
        assertEquals(View.GONE, submit.getVisibility());
        bars[0].setRating(4);
        // Setting the Content bar to 4 changes its label to "Excellent".
        assertEquals("Excellent", text(rating, R.id.txt_content));
        assertEquals(View.VISIBLE, submit.getVisibility());
        bars[1].setRating(3);
        bars[2].setRating(5);
        // Checked after rating because each label's text changes with its bar's value.
        assertLabelsFitOneLine(rating);
        submit.performClick();
        waitFor(() -> "Thank You!".equals(submit.getText().toString()));
        assertFalse(submit.isEnabled() || bars[0].isEnabled() || bars[2].isEnabled());
        // The saved rating holds each bar's value as a float and session_id 8.
        JSONObject saved = server.ratings.get("1/1");
        assertEquals("4.0 3.0 5.0 8", saved.get("Content") + " " + saved.get("Presentation") + " "
                + saved.get("Discussion") + " " + saved.get("session_id"));

        // Rebuilding with the same Intent reopens the screen, which must now find the saved rating
        // and lock the bars.
        SpeakerDetails again = Robolectric.buildActivity(SpeakerDetails.class, rating.getIntent()).setup().get();
        waitFor(() -> text(again, R.id.speaker_status).equals("You have already rated this speaker"));
        bars = bars(again);
        assertEquals(5f, bars[2].getRating(), 0f);
        assertFalse(bars[0].isEnabled());
        assertLabelsFitOneLine(again);
        ViewGroup sessions = (ViewGroup) again.findViewById(R.id.sessions);
        // The screen also lists the speaker's two sessions.
        assertEquals(2, sessions.getChildCount());
        assertEquals("Paediatric Pain Management", text(sessions.getChildAt(1), R.id.title));
        assertEquals("11 Feb 09:00 AM", text(sessions.getChildAt(1), R.id.on_time));
    }

    /** On the default 320dp screen each label shows its whole word on one line beside or under its bar. */
    private static void assertLabelsFitOneLine(Activity a) {
        // Idling runs layout, so line counts and widths are real before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.txt_content, R.id.txt_presentation, R.id.txt_discussion}) {
            TextView label = (TextView) a.findViewById(id);
            assertEquals(1, label.getLineCount());
            // The label's width must cover the measured width of its text, so no part of the word
            // is clipped.
            assertTrue(label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
        }
    }

    private static MaterialRatingBar[] bars(Activity a) {
        MaterialRatingBar[] bars = new MaterialRatingBar[3];
        // Bars follow BARS order: index 0 Content, 1 Presentation, 2 Discussion.
        for (int i = 0; i < 3; i++) bars[i] = (MaterialRatingBar) a.findViewById(BARS[i]);
        return bars;
    }
}
