/*
 * Checks where the splash screen leads: to Login when nothing is stored, and to MainActivity with
 * Home in its frame when a mobile and email are stored. splashOpens polls for the first started
 * Intent, because the start may come after setup has returned.
 */
package com.ixsavel.iapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WelcomeScreenTest extends AppTestCase {

    private Intent splashOpens() throws Exception {
        WelcomeScreen splash = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        // The one-element array lets the lambda keep the Intent it popped, and each poll both pops
        // one and tests it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newUserGoesToLogin() throws Exception {
        assertEquals(Login.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void storedUserGoesToMainShowingHome() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iapa_credentials", 0).edit()
                .putString("mobile", "9000000001").putString("email", "asha@example.org").commit();
        Intent next = splashOpens();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built with the splash's Intent, so any extras it carries reach the
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(shown instanceof Home);
    }
}
