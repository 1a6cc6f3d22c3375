/*
 * onCreate connects the VideoView to CustomMediaController, starts playback at once and schedules
 * two delayed jobs. One is a Timer task after 500 ms for the controls, and the other is a
 * HideViewsRunnable on the handler after BARS_SHOWN_MS. Each touch shows the bars again and queues
 * another hide. onDestroy cancels the timer and clears the handler's queue, so neither job runs
 * against a finished activity.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.view.CustomMediaController;

import java.io.File;
import java.util.Timer;

/**
 * Plays one recorded video ("VIDEO_ITEM_PATH") with the media controls. The top and bottom bars
 * hide after a few seconds and come back on a touch; a video that cannot play is reported in a
 * dialog.
 */
public class VideoPlayBackActivity extends Activity {

    /**
     * How long the bars stay after showing or a touch, in milliseconds.
     */
    private static final long BARS_SHOWN_MS = 3000L;

    View topBar, bottomBar;
    Handler handler = new PlayBackHandler(this);
    CustomMediaController controls;
    /**
     * The Timer runs its tasks on its own background thread, not the UI thread.
     */
    Timer hideTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_back);
        // The extra must be present, since new File(null) below throws NullPointerException.
        String path = getIntent().getStringExtra("VIDEO_ITEM_PATH");
        topBar = findViewById(R.id.videoBackBar);
        bottomBar = findViewById(R.id.toolbar_layout);
        ((TextView) findViewById(R.id.title_text)).setText(new File(path).getName());
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        VideoView video = (VideoView) findViewById(R.id.videoViewPlayBack);
        controls = new CustomMediaController(this);
        video.setMediaController(controls);
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                new AlertDialog.Builder(VideoPlayBackActivity.this)
                        .setMessage(R.string.tips_play_record_failed)
                        .setPositiveButton(R.string.ok, new DismissDialogListener(VideoPlayBackActivity.this))
                        .show();
                // Returning true marks the error handled, so the VideoView neither shows its own
                // error dialog nor reports completion.
                return true;
            }
        });
        video.setVideoPath(path);
        video.start();
        // The controls can show only once the window is attached: the timer asks for them then.
        hideTimer.schedule(new HideControlsTask(this), 500);
        handler.postDelayed(new HideViewsRunnable(this), BARS_SHOWN_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN shows the bars again; moves and releases just go on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            handler.postDelayed(new HideViewsRunnable(this), BARS_SHOWN_MS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel the Timer runs no pending task and accepts no new one.
        hideTimer.cancel();
        // A null token removes every queued runnable and message, including all pending hides.
        handler.removeCallbacksAndMessages(null);
    }
}
