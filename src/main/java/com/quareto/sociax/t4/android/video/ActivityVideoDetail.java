/*
 * Plays the url extra in a VideoView with a MediaController and keeps the preview_url image on top
 * until the player is prepared.
 */
package com.quareto.sociax.t4.android.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.landevik.R;

/**
 * 播放视频 url；开始播放前显示预览图 preview_url
 */
public class ActivityVideoDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        final ImageView preview = (ImageView) findViewById(R.id.video_preview_iv);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        Glide.with(this).load(getIntent().getStringExtra("preview_url")).into(preview);
        videoView.setMediaController(new MediaController(this));
        // The prepared listener, which hides the preview, is set before setVideoURI, so it is
        // already in place when preparation ends.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preview.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start is called right after the URI is set; playback begins once the player is prepared,
        // and the preview disappears at that point.
        videoView.start();
    }
}
