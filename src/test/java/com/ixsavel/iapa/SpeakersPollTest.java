/*
 * Exercises the speakers list, with its national and international tabs and question dialog, and
 * the voting-poll screen with its result bars, against the shared server. User id 1 is stored in
 * setup, so questions and votes carry it. open() returns whatever fragment is in R.id.frame, cast
 * to the caller's type. Replies arrive asynchronously, so tests poll with waitFor, or with
 * pollUntil where a timer or animation needs the Robolectric clock to advance. The tests change
 * shared state: the network info, and the server's poll question, which is restored in finally.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpeakersPollTest extends AppTestCase {
    MainActivity main;

    @Before
    public void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iapa_credentials", 0).edit().putString("userid", "1").commit();
        // visible() lays the views out, so list children exist for getChildAt and the bars have
        // widths to measure.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Clicks a Home button (or, with a menu row, the side menu) and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    private <T> T open(int homeButton, int menuRow) {
        // A homeButton of 0 selects the menu path; performItemClick gets a null view there, so
        // only the position reaches the listener.
        if (homeButton != 0) main.findViewById(homeButton).performClick();
        else ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, menuRow, menuRow);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked here, so a wrong T fails only where the caller assigns the result.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** waitFor that also moves the clock, so the poll's 2 s timer and the bar animation run. */
    private static void pollUntil(Callable<Boolean> c) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper 250 ms ahead, so eight polls cover a 2 s timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return c.call();
        });
    }

    /** Waits until the list holds n speakers, laid out with `first` on top. */
    private void listed(final Speakers s, int n, final String first) throws Exception {
        // The adapter count is asserted at once, and only the laid-out children are waited for, so
        // callers must already know the data has arrived.
        assertEquals(n, s.listview.getAdapter().getCount());
        pollUntil(() -> s.listview.getChildCount() > 1 && first.equals(text(s.listview.getChildAt(0), R.id.exhi_firm_name)));
    }

    /** Taps row i of the shown list and returns the question dialog it opens. */
    private Dialog ask(Speakers s, int i) {
        // Uses child i as the clicked view, so i must be a row that is currently laid out.
        s.listview.performItemClick(s.listview.getChildAt(i), i, i);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void speakersListsSwitchTabsAndTakeQuestions() throws Exception {
        final Speakers s = open(R.id.btn_speakers, 0);
        waitFor(() -> s.listview.getAdapter() != null);
        listed(s, 4, "Dr Alice Example");
        View row = s.listview.getChildAt(0);
        assertEquals("Dr Alice Example", text(row, R.id.exhi_firm_name));
        assertEquals("Hyderabad", text(row, R.id.txt_location));
        assertEquals("Paediatric Anaesthesia", text(row, R.id.txt_specialization));
        assertEquals("City Children's Hospital", text(row, R.id.txt_hospital_name));

        // Switching the tab replaces the list; the international list holds two speakers.
        s.international.performClick();
        listed(s, 2, "Dr Erin Example");
        // The selected tab takes the highlight colour and the other tab turns white.
        assertEquals(Color.parseColor("#5d99c6"), s.international.getCurrentTextColor());
        assertEquals(Color.WHITE, s.national.getCurrentTextColor());

        Dialog d = ask(s, 1);
        assertEquals("Ask question to Dr Frank Example", text(d.getWindow().getDecorView(), R.id.title));
        // An empty question raises a toast before anything is sent.
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please type your question.", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.question)).setText("Is simulation training mandatory?");
        d.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("Question submitted..", ShadowToast.getTextOfLatestToast());
        // Reads the newest recorded question and joins userid, speaker_id and question: user 1
        // from setup, speaker 6 from the row tapped.
        JSONObject q = server.questions.get(server.questions.size() - 1);
        assertEquals("1/6/Is simulation training mandatory?", q.getString("userid") + "/" + q.getString("speaker_id") + "/" + q.getString("question"));

        s.national.performClick();
        listed(s, 4, "Dr Alice Example");
        assertEquals(Color.parseColor("#5d99c6"), s.national.getCurrentTextColor());
        Dialog d2 = ask(s, 0);
        assertEquals("Ask question to Dr Alice Example", text(d2.getWindow().getDecorView(), R.id.title));
        // Spaces only are sent as typed; the service refuses them and the dialog stays open.
        ((EditText) d2.findViewById(R.id.question)).setText("   ");
        d2.findViewById(R.id.btn_submit).performClick();
        // Spaces-only text reaches the server, which refuses it, so the failure toast appears and
        // the dialog is still showing.
        waitFor(() -> "Failed to submit your question..".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d2.isShowing());
    }

    @Test
    public void internationalTabTappedBeforeTheListArrivesListsInternational() throws Exception {
        final Speakers s = open(R.id.btn_speakers, 0);
        // Tapping the tab before any list arrives must still lead to the international list once
        // the data lands.
        s.international.performClick();
        waitFor(() -> s.listview.getAdapter() != null);
        listed(s, 2, "Dr Erin Example");
    }

    @Test
    public void pollOpenedOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final VotingPoll p = open(R.id.btn_voting_poll, 0);
        // The offline toast is already shown when the screen opens.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // pollUntil advances the clock, so a timed reload can happen once the network is back.
        pollUntil(() -> p.voting_poll_btns.getVisibility() == View.VISIBLE);
        assertEquals(server.poll.getString("Question"), p.txt_question.getText().toString());
    }

    @Test
    public void voteShowsResultsAndStaysVoted() throws Exception {
        final VotingPoll p = open(R.id.btn_voting_poll, 0);
        waitFor(() -> p.voting_poll_btns.getVisibility() == View.VISIBLE);
        assertEquals(server.poll.getString("Question"), p.txt_question.getText().toString());
        assertEquals(View.GONE, p.voting_poll_results.getVisibility());
        // Before any results the label reads "0%", while results received later use the "100.0%"
        // form.
        assertEquals("0%", p.per_yes.getText().toString());

        // The buttons give way to the results at once, before the server has confirmed the vote.
        p.btn_yes.performClick();
        assertEquals(View.GONE, p.voting_poll_btns.getVisibility());
        assertEquals(View.VISIBLE, p.voting_poll_results.getVisibility());
        // The stored flag under the question id "1" turns true once the vote is saved.
        waitFor(() -> p.sp.getBoolean("1", false));
        assertEquals("Yes", server.votes.get("1").get("1"));
        pollUntil(() -> "100.0%".equals(p.per_yes.getText().toString()));
        assertEquals("0.0%", p.per_no.getText().toString());
        // With a 100% share the green bar grows to the gray track less 6 dp, and at 0% the red bar
        // stays at width 0.
        int track = p.p_yes_gray.getWidth() - p.dp2px(6);
        assertTrue(track > 0);
        pollUntil(() -> p.p_yes_green.getWidth() == track);
        assertEquals(0, p.p_no_red.getWidth());

        // Row 0 shows Home, and row 7 then builds a new poll screen, which must show results from
        // the vote made earlier.
        open(0, 0);
        final VotingPoll again = open(0, 7);
        waitFor(() -> again.voting_poll_results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.voting_poll_btns.getVisibility());
        assertEquals("100.0%", again.per_yes.getText().toString());
    }

    @Test
    public void failedSaveToastsAndNewQuestionShowsButtons() throws Exception {
        JSONObject first = server.poll;
        try {
            server.poll = new JSONObject().put("Id", "77").put("Question", "Is this the first question?");
            final VotingPoll p = open(0, 7);
            waitFor(() -> p.voting_poll_btns.getVisibility() == View.VISIBLE);
            // The question is swapped before the vote, so the vote names a question the server no
            // longer holds and the save fails.
            server.poll = new JSONObject().put("Id", "78").put("Question", "A second question?");
            p.btn_no.performClick();
            waitFor(() -> "Please try again..".equals(ShadowToast.getTextOfLatestToast()));
            // No flag is stored for 77 after the failed save, so the buttons remain usable.
            assertFalse(p.sp.contains("77"));
            assertEquals(View.VISIBLE, p.voting_poll_btns.getVisibility());     // the vote can be made again
            // The timed refresh loads the new question and keeps the buttons shown with the
            // results hidden.
            pollUntil(() -> "A second question?".equals(p.txt_question.getText().toString()));
            assertEquals(View.VISIBLE, p.voting_poll_btns.getVisibility());
            assertEquals(View.GONE, p.voting_poll_results.getVisibility());
        } finally {
            server.poll = first;
        }
    }
}
