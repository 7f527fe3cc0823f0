/*
 * Robolectric tests of MoviesActivity reading a temporary playlist whose path is saved in the
 * "data" preferences, filling the grid per group and starting MoviePlayer with an address built
 * from the stored account. One test queues background work instead of running it inline.
 */
package com.stone.tv.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.stone.tv.box.model.Global;
import com.stone.tv.box.parser.M3UItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {
    private MoviesActivity activity;
    private ListView groups;
    private GridView grid;
    private File playlist;

    @Before
    public void openMovies() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two entries in different groups with empty logos, so switching groups changes the grid.
        playlist = File.createTempFile("movies", ".m3u");
        Files.write(playlist.toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"\" group-title=\"KIDS MOVIES\",Pinocchio\n/3001.mp4\n"
                + "#EXTINF:-1 tvg-logo=\"\" group-title=\"ARABIC MOVIES\",Omar\n/1002.mp4\n").getBytes());
        // commit writes before returning, so the activity set up next finds the path.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("path", playlist.getPath()).commit();
        Global.preference.put("account", new AccountModel("1234567890", "Active", "Forever", "2025-01-01"));
        open();
    }

    private void open() {
        activity = Robolectric.setupActivity(MoviesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        groups = activity.findViewById(R.id.group_list);
        grid = activity.findViewById(R.id.grid);
    }

    private String movie(int position) {
        return ((M3UItem) grid.getAdapter().getItem(position)).getChannelName();
    }

    @Test
    public void browsesTheGroupsAndPlaysAMovie() {
        // Seven group rows from a playlist with two groups, so the list is not taken from the
        // playlist; the grid opens on the first row, ARABIC MOVIES, showing Omar.
        assertEquals(7, groups.getCount());
        assertEquals("ARABIC MOVIES", groups.getItemAtPosition(0));
        assertEquals(1, grid.getCount());
        assertEquals("Omar", movie(0));

        // Row 2 is the kids group, as the Pinocchio result shows.
        groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
        assertEquals("Pinocchio", movie(0));

        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // Built as the server base, "movie/", the username twice with a slash between, then the
        // stream path /3001.mp4 with its own slash.
        String url = "http://movies.example:8000/movie/1234567890/1234567890/3001.mp4";
        assertEquals(MoviePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("URL"));

        MoviePlayer player = Robolectric.buildActivity(MoviePlayer.class, play).setup().get();
        // MoviePlayer's VideoView is its whole content, hence the first child of
        // android.R.id.content.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
    }

    @Test
    public void showsNoMoviesForAGroupThatThePlaylistLacks() throws IOException {
        // Only the kids entry remains, and there is no #EXTM3U header.
        Files.write(playlist.toPath(), "#EXTINF:-1 group-title=\"KIDS MOVIES\",Pinocchio\n/3001.mp4\n".getBytes());
        ArrayList<Runnable> loading = new ArrayList<>();
        // Queuing tasks lets the group click happen before the playlist has loaded.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        open();
        groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
        // Runs the load queued when the screen opened; the grid stays empty for the group chosen
        // earlier.
        loading.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getCount());

        // Choosing the group again after loading shows its entry with no queued task run.
        groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
        assertEquals("Pinocchio", movie(0));
    }

    @Test
    public void readsThePlaylistOfTheSystemPropertyWhenNoPathIsSaved() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowSystemProperties.override("ro.movies.default", playlist.getPath());
        open();
        assertEquals("Omar", movie(0));
    }

    @Test
    public void backGoesFromTheGridToTheGroupsThenCloses() {
        // Focus starts on the grid; the first back moves it to the group list, and only the second
        // back closes the screen.
        assertTrue(grid.isFocused());
        activity.onBackPressed();
        assertTrue(groups.isFocused());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
