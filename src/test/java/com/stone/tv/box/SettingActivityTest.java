/*
 * Robolectric tests of SettingActivity's account fields and back button, of its auto-run box as
 * seen through BootReceiver at boot, of EditRegActivity's empty-field prompts, and of
 * GroupsAdapter's row binding.
 */
package com.stone.tv.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.stone.tv.box.model.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sending BOOT_COMPLETED and draining the main looper runs BootReceiver; the result is the
     * intent it started, or null when the runInfo autorun flag is false or unset.
     */
    private static Intent boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountAndClosesOnBack() {
        // Four distinct values, so each text view can be tied to exactly one member.
        Global.preference.put("account", new AccountModel("1234567890", "Active", "2028-01-01", "2025-01-01"));
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("1234567890", text(activity, R.id.txt_username));
        assertEquals("Active", text(activity, R.id.txt_status));
        assertEquals("2025-01-01", text(activity, R.id.txt_created));
        assertEquals("2028-01-01", text(activity, R.id.txt_expire));
        assertEquals("1.0", text(activity, R.id.txt_version));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoRunStartsTheAppAtBoot() {
        Application app = RuntimeEnvironment.getApplication();
        Global.preference.put("account", new AccountModel("1234567890", "Active", "Forever", "2025-01-01"));
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Before any click the autorun flag is unset, and BootReceiver reads that as false.
        assertNull(boot(app));

        // One click ticks the box and stores autorun as true, so the next boot starts
        // LoginActivity.
        activity.findViewById(R.id.chkAutoRun).performClick();
        Intent start = boot(app);
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        // Needed because the receiver starts an activity from a context that is not an activity.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second click clears the flag again.
        activity.findViewById(R.id.chkAutoRun).performClick();
        assertNull(boot(app));
    }

    @Test
    public void editRegistrationAsksForEachField() {
        EditRegActivity activity = Robolectric.setupActivity(EditRegActivity.class);
        // Username is checked before password, so an empty form names the username.
        activity.findViewById(R.id.btn_sign).performClick();
        assertEquals("please enter username", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_name)).setText("box");
        activity.findViewById(R.id.btn_sign).performClick();
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsAdapterRowShowsTheNameAndImageAtItsPosition() {
        // Same row check as for GroupsAdapterList, here for GroupsAdapter: position 1 shows "B"
        // and the movie_kids drawable.
        android.view.View row = new GroupsAdapter(RuntimeEnvironment.getApplication(), new String[] {"A", "B"},
                new int[] {R.drawable.movie_arabic, R.drawable.movie_kids}).getView(1, null, null);
        assertEquals("B", ((TextView) row.findViewById(R.id.groups_name_list)).getText().toString());
        ImageView logo = row.findViewById(R.id.groups_logo);
        assertEquals(R.drawable.movie_kids, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
