/*
 * Drives the account screens end to end under Robolectric against the stub server from
 * AppTestCase. Each test builds a screen, types into its fields and clicks, then waits until the
 * click yields a started activity, a new toast or a new alert. The helpers open and submit carry
 * that flow. server.calls counts the requests, so a test can show that input failing local checks
 * sends nothing, and server.users holds the accounts the stub keeps.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixsavel.iapa.services.DataService;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Splash (DataService), register, log in, forgot password, against the stub server. */
public class AccountTest extends AppTestCase {
    /**
     * These are field ids in the order submit fills them, which must match the order of the texts
     * each test passes.
     */
    private static final int[] LOGIN = {R.id.username, R.id.password};
    private static final int[] REGISTER = {R.id.edt_first_name, R.id.edt_mobile, R.id.edt_email, R.id.edt_password};
    private static final int[] FORGOT = {R.id.for_email, R.id.for_pass, R.id.for_re_pass};
    /**
     * This is the class name a successful login or registration is expected to start.
     */
    private static final String MAIN = MainActivity.class.getName();

    /** Clicks button; builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the click started a different screen. getNextStartedActivity also consumes the
        // intent, so later checks will not see it again.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so it receives the same extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Fills fields, clicks submit; returns the screen started, else the toast, else the alert message. */
    private static String submit(Activity a, int submit, int[] fields, String... texts) throws Exception {
        // texts must have at least as many entries as fields. Extra entries are ignored, which
        // lets a test pass a whole case row, expected message included.
        for (int i = 0; i < fields.length; i++) ((EditText) a.findViewById(fields[i])).setText(texts[i]);
        // The toast count and the latest alert are captured before the click, so only what this
        // click produces counts as the result.
        int toasts = shownToastCount();
        AlertDialog before = getLatestAlertDialog();
        a.findViewById(submit).performClick();
        // This is a one-element array so the lambda can hand its result out.
        String[] out = new String[1];
        // Waits because the request runs on a background task, so no outcome exists right after
        // the click returns.
        waitFor(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            AlertDialog d = getLatestAlertDialog();
            // A started activity is checked first, then a new toast, then a new alert. The
            // ProgressDialog that webservice shows during a request is skipped because it is not
            // an outcome.
            if (next != null) out[0] = next.getComponent().getClassName();
            else if (shownToastCount() > toasts) out[0] = getTextOfLatestToast();
            else if (d != before && !(d instanceof ProgressDialog)) out[0] = shadowOf(d).getMessage().toString();
            return out[0] != null;
        });
        return out[0];
    }

    private static SharedPreferences credentials() {
        // These are the same preferences in which the tests find the logged-in user's email,
        // mobile and userid.
        return RuntimeEnvironment.getApplication().getSharedPreferences("iapa_credentials", 0);
    }

    private static Login login() { return Robolectric.buildActivity(Login.class).setup().get(); }

    private static int calls(String call) {
        // The list is read under its lock because the stub server appends to it. Each entry names
        // a script and an action, for example "validation.php login".
        synchronized (server.calls) { return Collections.frequency(server.calls, call); }
    }

    @Test
    public void splashStartsDataServiceWhichCachesTheThreeDays() throws Exception {
        Cache cache = Cache.getInstance();
        // Each day is first replaced by an empty object, which has no "request" key. The getString
        // calls below can therefore pass only on data written by this DataService run.
        cache.setSchedule9(new JSONObject()); cache.setSchedule10(new JSONObject()); cache.setSchedule11(new JSONObject());
        WelcomeScreen splash = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(DataService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run the started service by itself, so the test builds it from the
        // captured intent and gives it one start command.
        Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
        // Waits until all three days are cached and the splash has started its next screen.
        waitFor(() -> cache.isScheduleNineAvailable() && cache.isScheduleTenAvailable() && cache.isSceduleElevenAvailable()
                && shadowOf(splash).peekNextStartedActivity() != null);
        JSONObject[] days = {cache.getSchedule9(), cache.getSchedule10(), cache.getSchedule11()};
        for (int d = 0; d < 3; d++) {
            // Day d is the 9th plus d, so the keys are day9, day10 and day11. Each cached reply
            // must echo its request name and hold as many sessions as the stub's data for that
            // day.
            String day = "day" + (9 + d);
            assertEquals(day, days[d].getString("request"));
            assertEquals(server.data.getJSONObject("sessions").getJSONArray(day).length(), days[d].getJSONArray("sessions").length());
        }

        // With no active network, the splash must skip the service but still move on to the next
        // screen.
        shadowOf(splash.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WelcomeScreen offline = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertNull(shadowOf(offline).getNextStartedService());
        waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null);
    }

    @Test
    public void registerNewUserThenSameMobileOrEmailAgain() throws Exception {
        Registration reg = open(login(), R.id.btn_register, Registration.class);
        assertEquals(MAIN, submit(reg, R.id.btn_register, REGISTER, "Asha", "9111111111", "a@x.org", "secret1"));
        assertEquals("a@x.org", credentials().getString("email", ""));
        assertEquals("9111111111", credentials().getString("mobile", ""));
        // The userid stored on success is the key of the new account in the stub, and that account
        // must hold the password that was typed.
        assertEquals("secret1", server.users.get(credentials().getString("userid", "")).getString("Password"));

        String[][] again = {{"9111111111", "o@x.org", "Mobile Number already exists, Please use with another"},
                {"9222222222", "A@x.org", "Email already exists, Please use with another"}};
        for (String[] a : again)
            assertEquals(a[2], submit(reg, R.id.btn_register, REGISTER, "Asha", a[0], a[1], "secret1"));
    }

    @Test
    public void registrationChecksFieldsInOrderAndSendsNothing() throws Exception {
        int sent = calls("validation.php registration");
        Registration reg = open(login(), R.id.btn_register, Registration.class);
        // Each row is name, mobile, email, password and the expected message. The password of two
        // spaces must count as empty. Only the last row passes every local check, and it collides
        // with the stub's demo account.
        String[][] cases = {{"", "", "", "", "Please Enter First Name"},
                {"Ravi", "", "r@x.org", "pw", "Please Enter Mobile no"},
                {"Ravi", "9333333333", "", "pw", "Please Enter Email Id"},
                {"Ravi", "9333333333", "r.x.org", "pw", "Please Enter Valid Email"},
                {"Ravi", "9333333333", "r@x.org", "  ", "Please Enter Password"},
                {"Ravi", "9000000001", "demo@example.com", "pw", "Email and mobile no already exists.."}};
        for (String[] c : cases)
            assertEquals(c[4], submit(reg, R.id.btn_register, REGISTER, c));
        // Exactly one registration request is sent, the one from the last row.
        assertEquals(sent + 1, calls("validation.php registration"));
    }

    @Test
    public void loginByEmailOrMobileOpensMain() throws Exception {
        // Either identifier logs into the same demo account. The preferences are cleared after
        // each pass so the second pass cannot succeed on values left by the first.
        for (String user : new String[]{"demo@example.com", "9000000001"}) {
            assertEquals(MAIN, submit(login(), R.id.btn_login, LOGIN, user, "demo123"));
            assertEquals("9000000001", credentials().getString("mobile", ""));
            assertEquals("demo@example.com", credentials().getString("email", ""));
            assertEquals("1", credentials().getString("userid", ""));
            credentials().edit().clear().commit();
        }
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() throws Exception {
        int sent = calls("validation.php login");
        Login login = login();
        // A lone space counts as an empty username. Only the wrong-password row reaches the
        // server, as the count afterwards shows.
        String[][] cases = {{" ", "demo123", "Please type username"}, {"demo@example.com", "", "Please type password"},
                {"demo@example.com", "wrong", "Username or password is invalid"}};
        for (String[] c : cases)
            assertEquals(c[2], submit(login, R.id.btn_login, LOGIN, c));
        assertEquals(sent + 1, calls("validation.php login"));
    }

    @Test
    public void forgotPasswordSetsTheNewOneAndOkOpensLogin() throws Exception {
        // A user with id 70 goes straight into the stub so that changing its password leaves the
        // demo account untouched for the other tests.
        server.users.put("70", new JSONObject().put("Id", "70").put("FirstName", "M").put("Mobile", "94")
                .put("Email", "m@x.org").put("ProfileImg", "").put("Password", "old-pw"));
        ForgetPassword forgot = open(login(), R.id.btn_forgot_password, ForgetPassword.class);
        assertEquals("Password changed successfully, please login",
                submit(forgot, R.id.for_sub, FORGOT, "m@x.org", "new-pw", "new-pw"));
        assertEquals("new-pw", server.users.get("70").getString("Password"));
        // Pressing OK on the success alert must start Login, which is then built from that intent.
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Login login = Robolectric.buildActivity(Login.class, shadowOf(forgot).getNextStartedActivity()).setup().get();
        // After the change, the old password is rejected and the new one logs in.
        assertEquals("Username or password is invalid", submit(login, R.id.btn_login, LOGIN, "m@x.org", "old-pw"));
        assertEquals(MAIN, submit(login, R.id.btn_login, LOGIN, "m@x.org", "new-pw"));
    }

    @Test
    public void forgotPasswordRejectsMismatchBadAndUnknownEmail() throws Exception {
        int sent = calls("forget_password.php set_password");
        ForgetPassword forgot = open(login(), R.id.btn_forgot_password, ForgetPassword.class);
        assertEquals("Password missmatch", submit(forgot, R.id.for_sub, FORGOT, "demo@example.com", "abc", "abd"));
        // An email without "@" and an empty email both get the same invalid-email message.
        assertEquals("Email id not valid", submit(forgot, R.id.for_sub, FORGOT, "demo.example.com", "abc", "abc"));
        assertEquals("Email id not valid", submit(forgot, R.id.for_sub, FORGOT, "", "abc", "abc"));
        assertEquals("Please Enter Password", submit(forgot, R.id.for_sub, FORGOT, "demo@example.com", "", ""));
        assertEquals("Email id is not registered", submit(forgot, R.id.for_sub, FORGOT, "no@x.org", "abc", "abc"));
        // Only the unregistered email passes the local checks, so exactly one set_password request
        // is sent.
        assertEquals(sent + 1, calls("forget_password.php set_password"));
    }
}
