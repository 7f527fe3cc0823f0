/*
 * Robolectric tests of sign-in against PanelServer, an HTTP server on a free loopback port
 * answering from stubs/accounts.csv, and of the StartActivity hub's buttons. Each test gets its
 * own server and an empty Global.preference, then checks the started screen, toasts and stored
 * account.
 */
package com.stone.tv.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.stone.tv.box.model.Global;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private PanelServer panel;

    @Before
    public void startPanel() throws IOException {
        // Tasks run at once on the calling thread, so the request finishes inside performClick;
        // onPostExecute is still posted to the paused main looper, which signIn drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before any activity is set up, so LoginActivity sees write-storage permission as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        panel = new PanelServer("stubs/accounts.csv");
        // The port is chosen when the server binds, so the URL must be read from this instance
        // after it starts.
        Global.SERVER_URL = panel.url();
        // The map is static and outlives a test; a leftover account would make LoginActivity sign
        // in on its own.
        Global.preference.clear();
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    private LoginActivity signIn(String code) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.user_name)).setText(code);
        activity.findViewById(R.id.btn_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String nextScreen(Activity activity) {
        // Robolectric hands out each started intent once, so calls return successive starts in
        // order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void knownCodeOpensStartAndStoresTheAccount() {
        LoginActivity activity = signIn("2468013579");
        assertEquals(StartActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
        AccountModel account = (AccountModel) Global.preference.get("account");
        assertEquals("2468013579", account.getUsername());
        assertEquals("Active", account.getStatus());
        assertEquals("2028-01-01", account.getExp_date());
        assertEquals("2025-01-01", account.getCreated_at());
        assertTrue(activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("login", false));

        // A second sign-in replaces the stored account; this one's expiry comes back as "Forever".
        signIn("1234567890");
        assertEquals("Forever", ((AccountModel) Global.preference.get("account")).getExp_date());
    }

    @Test
    public void wrongCodeShowsIncorrectCodeAndStays() {
        LoginActivity activity = signIn("1111");
        assertEquals("Incorrect CODE", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginActivity activity = signIn("");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signsInByItselfWithTheKeptAccount() {
        // A kept account alone, with nothing typed, must move LoginActivity on.
        Global.preference.put("account", new AccountModel("1234567890", "Active", "Forever", "2025-01-01"));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Advancing the looper clock by a second runs work posted with a delay up to that long,
        // which a plain idle() leaves queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StartActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void hubOpensItsThreeScreens() {
        StartActivity hub = Robolectric.setupActivity(StartActivity.class);
        // Each click is checked before the next, since nextScreen consumes one started intent per
        // call.
        hub.findViewById(R.id.btn_movies).performClick();
        assertEquals(MoviesActivity.class.getName(), nextScreen(hub));
        hub.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen(hub));
        hub.findViewById(R.id.btn_edit_reg).performClick();
        assertEquals(EditRegActivity.class.getName(), nextScreen(hub));
    }
}
