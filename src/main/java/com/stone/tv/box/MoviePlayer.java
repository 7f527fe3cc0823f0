/*
 * Plays one stream full screen: the "URL" extra is parsed as a URI and given to a VideoView built
 * in code, with the platform's playback controls attached.
 */
package com.stone.tv.box;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the movie whose address MoviesActivity hands on as the extra "URL".
 */
public class MoviePlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        // Asks for playback at once; VideoView begins it after the stream is prepared.
        videoView.start();
    }
}
