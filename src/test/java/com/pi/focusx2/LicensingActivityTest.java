/*
 * Checks the licence screen that the launcher opens. Each test finds the launcher activity through
 * the package manager, so it follows whatever the manifest declares. One test prints the visible
 * texts and expects an empty form. One stores a login with an arbitrary hash and expects the form
 * to be refilled, not passed. One presses activate first with no network and then against a local
 * LicensingServer, expecting that server's refusal.
 */
package com.pi.focusx2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pi.focusx2.helper.LicensingHelper;
import com.sun.net.httpserver.HttpServer;

import licensingserver.LicensingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicensingActivityTest {

    /** Starts the manifest's launcher activity, as the home screen would. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves ACTION_MAIN with CATEGORY_LAUNCHER within this package, then loads the matching
        // class by name to build it.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    private static void print(View v) {
        // Hidden views and everything under them are skipped. Each visible TextView, including
        // buttons and edit texts, prints its text and any hint.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println("  " + v.getClass().getSimpleName() + ": \"" + t.getText() + "\""
                    + (t.getHint() != null ? " (hint \"" + t.getHint() + "\")" : ""));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    private static void assertForm(Activity a) {
        // The form counts as shown only if the activity stays open, starts no other activity and
        // shows the activate button.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.licensing_activate_btn).getVisibility());
    }

    @Test
    public void launcherShowsLicenceScreen() throws Exception {
        Activity a = launch();
        System.out.println("Launcher " + a.getClass().getName() + " shows:");
        print(a.getWindow().getDecorView());
        assertTrue(a instanceof LicensingActivity);
        assertForm(a);
        assertEquals("", ((EditText) a.findViewById(R.id.licensing_username_et)).getText().toString());
    }

    @Test
    public void forgedLicenceIsRefusedAndStoredLoginRefilled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LicensingHelper.saveUsername(app, "ann");
        LicensingHelper.savePassword(app, "pw");
        // The expiry is a day, 86 400 s, ahead in Unix seconds, so the date alone does not account
        // for the form showing.
        LicensingHelper.saveExpiryDateUnixTime(app, System.currentTimeMillis() / 1000 + 86400);
        LicensingHelper.saveHash(app, "forged");
        Activity a = launch();
        assertForm(a);
        assertEquals("ann", ((EditText) a.findViewById(R.id.licensing_username_et)).getText().toString());
        assertEquals("pw", ((EditText) a.findViewById(R.id.licensing_password_et)).getText().toString());
    }

    @Test
    public void activationIsRefusedByStandInServer() throws Exception {
        Activity a = launch();
        ((EditText) a.findViewById(R.id.licensing_username_et)).setText("ann");
        ((EditText) a.findViewById(R.id.licensing_password_et)).setText("secret");

        // No network: refused at once, nothing is sent.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline check.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.licensing_activate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.validation_failure), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Clearing toasts lets the wait below stop only on a toast from the server attempt.
        ShadowToast.reset();

        // Port 0 lets the system choose a free port, read back from the server's address.
        HttpServer server = LicensingServer.start(0);
        // The property carries the local server's address and is cleared in finally so no later
        // test sees it.
        System.setProperty("licensing.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/lic");
        try {
            a.findViewById(R.id.licensing_activate_btn).performClick();
            long end = System.currentTimeMillis() + 15000;
            // Polls for up to 15 s, idling the main looper so a result posted back can show its
            // toast.
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("licensing.url");
            server.stop(0);
        }
        // The server's refusal text must appear as the toast, the form must still be shown, and no
        // earlier authentication may be recorded.
        assertEquals(LicensingServer.REFUSAL, ShadowToast.getTextOfLatestToast());
        assertForm(a);
        assertFalse(LicensingHelper.hasAuthenticatedBefore(a));
    }
}
