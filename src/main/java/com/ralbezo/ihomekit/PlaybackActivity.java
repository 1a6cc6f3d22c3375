/*
 * Plays one camera's recording through shared state: playChannel, playState and exitPending are
 * read and changed by the button, the back key, the posted runnables and PlaybackMessageHandler.
 * Camera callbacks arrive off the main thread and are forwarded to that handler as messages,
 * either with the IO type as what or 99 for frame statistics. Playback starts only after onCreate
 * has found the camera and registered as its listener. Teardown, in exitPlayback or onDestroy,
 * stops listening, showing and the AV channel, then detaches the monitor.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plays one SD-card recording of a camera: 794 with command 16 asks the camera to start it at
 * event_time2, and the 795 reply names the AV channel that carries it (PlaybackMessageHandler).
 * The play button pauses and resumes (command 0); back stops it (command 1) and closes once the
 * camera confirms, returning event_uuid.
 */
public class PlaybackActivity extends Activity implements IRegisterIOTCListener, View.OnClickListener {

    /** Playback start timeout, after which PlaybackTimeoutRunnable gives up. */
    private static final long START_TIMEOUT = 30000L;
    /** How long back waits for the stop reply before closing anyway. */
    private static final long STOP_TIMEOUT = 3000L;

    /**
     * Static, so showMessage first dismisses whatever dialog is current before replacing it, and
     * onDestroy clears it.
     */
    static LoadingDialog loadingDialog;

    TextView resolutionText, fpsText, bpsText, frameCountText, incompleteFrameText;
    int videoWidth, videoHeight;
    /** 0 idle, 1 playing, 2 paused, 3 start requested. */
    int playState = 0;
    /**
     * -1 while no AV channel carries the recording; each teardown path checks for a value of at
     * least 0 before stopping one, then resets it to -1.
     */
    int playChannel = -1;
    /**
     * The camera-side channel sent in every 794 request, not the AV channel in playChannel.
     */
    int cameraChannel;
    MyCamera camera;
    DeviceInfo device;
    AVIOCTRLDEFs.STimeDay eventTime;
    String viewAccount, viewPassword;
    View playButton;
    Monitor monitor;
    /**
     * exitPending is set once back has sent the stop command, so neither a second back press nor
     * onDestroy sends it again; isRunning follows onResume and onPause.
     */
    boolean playbackEnded, exitPending, isRunning;
    private String eventUuid;
    private final Handler handler = new PlaybackMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.layout.playback_landscape : R.layout.playback_portrait);
        Bundle extras = getIntent().getExtras();
        String uuid = extras.getString("dev_uuid");
        cameraChannel = extras.getInt("camera_channel");
        eventUuid = extras.getString("event_uuid");
        viewAccount = extras.getString("view_acc");
        viewPassword = extras.getString("view_pwd");
        // Without event_time2, eventTime stays null and the event time label keeps its layout
        // text.
        byte[] time = extras.getByteArray("event_time2");
        if (time != null) {
            eventTime = new AVIOCTRLDEFs.STimeDay(time);
        }
        setTitle(extras.getString("dev_nickname"));

        // Both lists are searched as copies, single-screen cameras first, so a UUID held in both
        // resolves to the SingleMainActivity entry; the match ignores case. With no match, camera
        // stays null and nothing is started.
        List<MyCamera> cameras = new ArrayList<MyCamera>(SingleMainActivity.cameras);
        cameras.addAll(MultiViewActivity.cameraList);
        for (MyCamera c : cameras) {
            if (c.getUUID().equalsIgnoreCase(uuid)) {
                camera = c;
                break;
            }
        }
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>(SingleMainActivity.records);
        devices.addAll(MultiViewActivity.deviceList);
        for (DeviceInfo d : devices) {
            if (d.uuid.equalsIgnoreCase(uuid)) {
                device = d;
                break;
            }
        }

        monitor = (Monitor) findViewById(R.id.monitor);
        resolutionText = (TextView) findViewById(R.id.txtResolution);
        fpsText = (TextView) findViewById(R.id.txtFrameRate);
        bpsText = (TextView) findViewById(R.id.txtBitRate);
        frameCountText = (TextView) findViewById(R.id.txtFrameCount);
        incompleteFrameText = (TextView) findViewById(R.id.txtIncompleteFrameCount);
        if (eventTime != null) {
            ((TextView) findViewById(R.id.txtEventTime)).setText(DateFormat.getDateTimeInstance().format(new Date(eventTime.getTimeInMillis())));
        }
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);

        // The listener is registered before the start request, so the reply to it reaches this
        // activity.
        if (camera != null) {
            camera.registerIOTCListener(this);
            startPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Drops any pending start, timeout, stop or dialog-dismiss runnable, so none of them runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            if (playChannel >= 0) {
                // When back already sent the stop command, it is not sent a second time.
                if (!exitPending) {
                    camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 1, 0, eventTime.toByteArray()));
                }
                camera.stopListening(playChannel);
                camera.stopShow(playChannel);
                camera.stop(playChannel);
                monitor.deattachCamera();
                playChannel = -1;
                playState = 0;
            }
        }
    }

    private void startPlayback() {
        // The spinner lasts as long as the start timeout, so it stays up until a reply or the
        // timeout runnable takes over.
        showMessage(getText(R.string.txtLoading), (int) START_TIMEOUT, true);
        handler.post(new PlaybackStartRunnable(this));
        handler.postDelayed(new PlaybackTimeoutRunnable(this), START_TIMEOUT);
    }

    /** The play button: pause or resume while a channel plays, else start the recording again. */
    @Override
    public void onClick(View v) {
        // While a start is pending (state 3), taps are ignored, so two start requests never
        // overlap.
        if (camera == null || playState == 3) {
            return;
        }
        if (playChannel >= 0) {
            // Command 0 is sent both to pause and to resume; the camera toggles.
            camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 0, 0, eventTime.toByteArray()));
        } else {
            showMessage(getText(R.string.txtLoading), (int) START_TIMEOUT, true);
            handler.post(new PlaybackStartRunnable(this));
            // A restart schedules PlaybackStateCheckRunnable after the same 30000 ms, not
            // PlaybackTimeoutRunnable.
            handler.postDelayed(new PlaybackStateCheckRunnable(this), START_TIMEOUT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.camera_playback);
        return true;
    }

    /** The one item pauses or plays, as the play button does; it is off while a start is pending. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(1);
        item.setEnabled(playState != 3);
        item.setIcon(playState == 1 ? R.drawable.stop_selector : R.drawable.play_selector);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onClick(playButton);
        return true;
    }

    /** Back stops the camera's playback first; the stop reply (or a timeout) closes the screen. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With an open channel, back sends stop (command 1) once and waits at most 3000 ms.
            // With no channel it leaves at once. While exitPending is set, back is consumed and
            // does nothing.
            if (camera != null && playChannel >= 0 && !exitPending) {
                exitPending = true;
                camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 1, 0, eventTime.toByteArray()));
                handler.postDelayed(new PlaybackStopRunnable(this), STOP_TIMEOUT);
            } else if (!exitPending) {
                exitPlayback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows text in the loading dialog for duration ms, with a spinner when showProgress is set. */
    void showMessage(CharSequence text, int duration, boolean showProgress) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A finishing activity gets no new dialog; the old one has already been dismissed.
        if (isFinishing()) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this, text, duration, showProgress);
        loadingDialog = dialog;
        dialog.show();
        // Each timer dismisses its own dialog but clears the field only if it still points at it.
        // Example: A is shown at 0 ms for 30000, and B replaces it at 1000 ms; at 30000 A's
        // runnable dismisses A again and leaves loadingDialog set to B.
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                }
            }
        }, duration);
    }

    /** The stop reply came while leaving: tears the channel down and returns event_uuid. */
    void exitPlayback() {
        // May run with no open channel, as when back is pressed before playback starts; then only
        // the monitor is detached and the result is returned.
        if (camera != null && playChannel >= 0) {
            camera.stopListening(playChannel);
            camera.stopShow(playChannel);
            camera.stop(playChannel);
        }
        monitor.deattachCamera();
        playChannel = -1;
        playState = 0;
        Intent result = new Intent();
        result.putExtra("event_uuid", eventUuid);
        setResult(RESULT_OK, result);
        finish();
    }

    /** No stop reply came in time after back: leaves anyway. */
    void stopPlayback() {
        // exitPlayback sets playChannel to -1, so the onDestroy that follows finish sends no
        // further stop.
        exitPending = false;
        exitPlayback();
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Only replies from this camera are forwarded, with what set to the IO type and the raw
        // bytes under "data".
        if (camera == this.camera) {
            Message msg = handler.obtainMessage(avIOCtrlMsgType);
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Only the frame size is recorded from frames of the playback channel; the bitmap itself
        // is not used here.
        if (camera == this.camera && avChannel == playChannel && bmp != null) {
            videoWidth = bmp.getWidth();
            videoHeight = bmp.getHeight();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (camera == this.camera && avChannel == playChannel) {
            // Frame statistics use what 99, carrying fps, bit rate and frame counts under the keys
            // the handler reads.
            Message msg = handler.obtainMessage(99);
            Bundle bundle = new Bundle();
            bundle.putInt("videoFPS", frameRate);
            bundle.putLong("videoBPS", bitRate);
            bundle.putInt("frameCount", frameCount);
            bundle.putInt("inCompleteFrameCount", incompleteFrameCount);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
    }

    /**
     * Session and channel states are ignored; this screen follows only IO replies and frames.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }
}
