/*
 * Sets up a VideoView with playback controls and starts streaming the URI given in the intent.
 */
package com.sylerex.milesaminute2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sylerex.milesaminute.R;

/**
 * Plays the video at extra "url".
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse needs a non-null string, so this activity must be started with the "url"
        // extra.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
