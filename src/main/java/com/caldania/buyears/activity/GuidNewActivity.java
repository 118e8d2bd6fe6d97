/*
 * Plays the bundled guide video full screen once, then moves on to MainActivity. The completion
 * listener and the error listener both start MainActivity and finish this screen. As a result, a
 * video that cannot play does not leave the user stuck here.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.caldania.buyears.R;
import com.caldania.buyears.view.FullScreenVideoView;

/**
 * 播放引导视频的页面
 */

public class GuidNewActivity extends Activity {

    FullScreenVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guid_new);
        videoView = (FullScreenVideoView) findViewById(R.id.video);
        // Points at the raw resource named guide inside this app's own package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/guide");
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Intent intent = new Intent();
                intent.setClass(GuidNewActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // On a playback error, the same hand-off to MainActivity runs as on completion.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Intent intent = new Intent();
                intent.setClass(GuidNewActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                return false;
            }
        });
    }
}
