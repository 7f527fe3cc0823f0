/*
 * Drives one sign-in from end to end without assertions: it starts PanelServer, saves
 * stubs/movies.m3u as the playlist path, types the code property into LoginActivity and taps
 * sign-in. It then waits for a started screen or a toast, prints the toast, and prints
 * StartActivity's visible texts when that is what opened.
 */
package com.stone.tv.box;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.stone.tv.box.model.Global;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

/**
 * Starts the app in its host: LoginActivity against the panel stand-in, signs in with -Dcode and
 * prints the screen that is then showing. Not named like a test, so only -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Relative paths resolve against the working directory, so this must run where stubs/ is
        // reachable.
        PanelServer panel = new PanelServer("stubs/accounts.csv");
        Global.SERVER_URL = panel.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("path", new File("stubs/movies.m3u").getAbsolutePath()).commit();
        show(login);
        ((EditText) login.findViewById(R.id.user_name)).setText(System.getProperty("code", ""));
        login.findViewById(R.id.btn_sign).performClick();
        Intent next = null;
        // Background work is not made inline here, so each round sleeps 50 ms and drains the main
        // looper; it ends at the first started screen or toast, or after 100 rounds, about five
        // seconds.
        for (int i = 0; i < 100 && next == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        if (ShadowToast.getLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Any other screen, or none, prints nothing further.
        if (next != null && next.getComponent().getClassName().equals(StartActivity.class.getName()))
            show(Robolectric.buildActivity(StartActivity.class, next).setup().get());
        panel.stop();
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons and EditTexts extend TextView, so their labels and contents print too; hidden
        // views are skipped.
        if (view instanceof TextView && view.isShown())
            System.out.println("  [" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
