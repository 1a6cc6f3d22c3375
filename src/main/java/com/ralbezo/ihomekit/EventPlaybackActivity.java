/*
 * Finds the camera and its record by the extra dev_uuid in SingleMainActivity's lists, then asks
 * for playback by posting PlaybackStartTask on handler with a timeout task behind it. Camera
 * callbacks are turned into messages on handler: replies keyed by their type, and stream
 * statistics as type 99. channelIndex, playState and isFinishing are shared between this class,
 * handler and the posted tasks. Leaving always ends with the same teardown: stopListening,
 * stopShow and stop on the channel, then the monitor is detached and channelIndex is reset to -1.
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
import android.view.View;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.text.DateFormat;
import java.util.Date;

/**
 * Plays the recording of one hub event (a row of NeoEventListActivity, through
 * EventListItemClickListener): the same exchange as PlaybackActivity, 794 start (16) at event_time2
 * on the event's channel, the 795 reply's AV channel shown (PlaybackMessageHandler2), pause and
 * resume (0), and back stops (1) and returns event_uuid once the camera confirms.
 */
public class EventPlaybackActivity extends Activity implements IRegisterIOTCListener, View.OnClickListener {

    /** Playback start timeout, after which PlaybackConnectTimeoutTask gives up. */
    private static final long START_TIMEOUT = 30000L;
    /** How long back waits for the stop reply before closing anyway. */
    private static final long STOP_TIMEOUT = 3000L;

    /**
     * Static, so one instance can still reach a dialog left by another; showMessage and onDestroy
     * dismiss it before dropping the reference.
     */
    static LoadingDialog progressDialog;

    /**
     * Stream statistics views; their values arrive as message 99 from receiveFrameInfo.
     */
    TextView infoView1, infoView2, infoView3, infoView4, infoView5;
    /**
     * Size of the latest non-null frame on the playing channel, set in receiveFrameData.
     */
    int videoWidth, videoHeight;
    /** 0 idle, 1 playing, 2 paused, 3 start requested. */
    int playState = 0;
    /**
     * -1 means no AV channel is open; teardown runs only when it is 0 or more, and stopPlayback
     * resets it to -1.
     */
    int channelIndex = -1;
    /**
     * The event's camera channel from the extra camera_channel; it is the first field of every 794
     * request.
     */
    int cameraChannel;
    MyCamera camera;
    DeviceInfo deviceInfo;
    /**
     * Null when the extra event_time2 is missing; it is the recording start time sent with each
     * 794 request.
     */
    AVIOCTRLDEFs.STimeDay eventTime;
    String viewAccount, viewPassword;
    View nextButton;
    Monitor monitor;
    /**
     * isFinishing is set once back has sent the stop request, so a second back sends nothing and
     * onDestroy does not send another stop.
     */
    boolean playbackPending, isFinishing, isAutoPlay;
    private String eventUuid;
    /**
     * Handles camera replies by type and runs the start, timeout and close tasks; onDestroy
     * removes everything still pending on it.
     */
    final Handler handler = new PlaybackMessageHandler2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once by orientation, e.g. landscape gives playback_landscape.
        setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.layout.playback_landscape : R.layout.playback_portrait);
        Bundle extras = getIntent().getExtras();
        String uuid = extras.getString("dev_uuid");
        cameraChannel = extras.getInt("camera_channel");
        eventUuid = extras.getString("event_uuid");
        viewAccount = extras.getString("view_acc");
        viewPassword = extras.getString("view_pwd");
        byte[] time = extras.getByteArray("event_time2");
        if (time != null) {
            eventTime = new AVIOCTRLDEFs.STimeDay(time);
        }
        setTitle(extras.getString("sensorName"));

        // Matched by UUID only, ignoring case; when nothing matches, camera stays null and
        // playback never starts.
        for (MyCamera c : SingleMainActivity.cameras) {
            if (c.getUUID().equalsIgnoreCase(uuid)) {
                camera = c;
                break;
            }
        }
        for (DeviceInfo d : SingleMainActivity.records) {
            if (d.uuid.equalsIgnoreCase(uuid)) {
                deviceInfo = d;
                break;
            }
        }

        monitor = (Monitor) findViewById(R.id.monitor);
        infoView1 = (TextView) findViewById(R.id.txtResolution);
        infoView2 = (TextView) findViewById(R.id.txtFrameRate);
        infoView3 = (TextView) findViewById(R.id.txtBitRate);
        infoView4 = (TextView) findViewById(R.id.txtFrameCount);
        infoView5 = (TextView) findViewById(R.id.txtIncompleteFrameCount);
        if (eventTime != null) {
            ((TextView) findViewById(R.id.txtEventTime)).setText(DateFormat.getDateTimeInstance().format(new Date(eventTime.getTimeInMillis())));
        }
        nextButton = findViewById(R.id.play_btn);
        nextButton.setOnClickListener(this);

        // Registered before the start request, so the 795 reply reaches receiveIOCtrlData.
        if (camera != null) {
            camera.registerIOTCListener(this);
            startPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isAutoPlay is true only between onResume and onPause.
        isAutoPlay = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAutoPlay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Clears pending start, timeout and close tasks so that none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            if (channelIndex >= 0) {
                // Leaving without back (no stop sent yet) sends stop (1) here; after back, the
                // stop was already sent from onKeyDown.
                if (!isFinishing && eventTime != null) {
                    camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 1, 0, eventTime.toByteArray()));
                }
                camera.stopListening(channelIndex);
                camera.stopShow(channelIndex);
                camera.stop(channelIndex);
                monitor.deattachCamera();
                channelIndex = -1;
            }
        }
    }

    private void startPlayback() {
        // The dialog lasts the full 30 s start timeout unless something replaces it first.
        showMessage(getText(R.string.txtLoading), (int) START_TIMEOUT, true);
        handler.post(new PlaybackStartTask(this));
        // Posted on the same handler as the start task, so onDestroy's removeCallbacksAndMessages
        // cancels both.
        handler.postDelayed(new PlaybackConnectTimeoutTask(this), START_TIMEOUT);
    }

    /** The play button: pause or resume while a channel plays, else start the recording again. */
    @Override
    public void onClick(View v) {
        // playState 3 means a start is already requested, so taps are ignored until that state
        // changes.
        if (camera == null || playState == 3) {
            return;
        }
        if (channelIndex >= 0) {
            // Command 0 on the open channel toggles between pause and resume.
            camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 0, 0, eventTime.toByteArray()));
        } else {
            showMessage(getText(R.string.txtLoading), (int) START_TIMEOUT, true);
            handler.post(new PlaybackStartTask(this));
            // A restart from the button uses PlaybackRetryTimeoutTask, not the timeout used at
            // creation.
            handler.postDelayed(new PlaybackRetryTimeoutTask(this), START_TIMEOUT);
        }
    }

    /** Back stops the camera's playback first; the stop reply (or a timeout) closes the screen. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a channel open, back sends stop (1) and waits; the stop reply or
            // PlaybackAutoHideTask after STOP_TIMEOUT (3 s) closes the screen.
            if (camera != null && channelIndex >= 0 && !isFinishing) {
                isFinishing = true;
                camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(cameraChannel, 1, 0, eventTime.toByteArray()));
                handler.postDelayed(new PlaybackAutoHideTask(this), STOP_TIMEOUT);
            } else if (!isFinishing) {
                stopPlayback();
            }
            // Back is always consumed here, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows text in the loading dialog for duration ms, with a spinner when showProgress is set. */
    void showMessage(CharSequence text, int duration, boolean showProgress) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Posted to the UI thread, so showMessage can be called from any thread.
        runOnUiThread(new TimedDialogTask(this, text, duration, showProgress));
    }

    /** The stop reply came while leaving: tears the channel down and returns event_uuid. */
    void stopPlayback() {
        if (camera != null && channelIndex >= 0) {
            camera.stopListening(channelIndex);
            camera.stopShow(channelIndex);
            camera.stop(channelIndex);
        }
        monitor.deattachCamera();
        // Reset even when camera is null, so the later onDestroy skips the channel teardown.
        channelIndex = -1;
        playState = 0;
        Intent result = new Intent();
        result.putExtra("event_uuid", eventUuid);
        setResult(RESULT_OK, result);
        finish();
    }

    /** No stop reply came in time after back: leaves anyway. */
    void finishWithResult() {
        // Clears isFinishing first; stopPlayback then resets channelIndex, so onDestroy sends no
        // second stop.
        isFinishing = false;
        stopPlayback();
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Replies from any other camera registered with this listener are dropped; each remaining
        // reply becomes a message whose what is its type, with the payload under "data".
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
        if (camera == this.camera && avChannel == channelIndex && bmp != null) {
            videoWidth = bmp.getWidth();
            videoHeight = bmp.getHeight();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (camera == this.camera && avChannel == channelIndex) {
            // Type 99 carries the stream statistics under videoFPS, videoBPS, frameCount and
            // inCompleteFrameCount, only for the playing channel.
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

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }
}
