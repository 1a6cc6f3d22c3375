// Stand-in for the camera SDK (com.tutk) and for the camera device behind it: a plain camera that
// runs in process. Written from this project's calls only.
//
// Settings (Java system properties):
//   standin.camera.password  when set, start() with another password is refused (channel state 5).
//   standin.camera.replies   a folder; the file named by a reply type (e.g. "1549") holds the
//                            device's reply bytes. Without it a reply is zeros of the size the
//                            app parses (result 0 = done; the hub's 1081 lists its 18 slots,
//                            empty); a get whose set was sent before reads back what that set
//                            carried (arm state, camera name).
//   standin.camera.lan       the UIDs that SearchLAN finds, comma-separated (none by default).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Camera {

    public static final int DEFAULT_AV_CHANNEL = 0;

    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    public static final int IOTYPE_USER_IPCAM_DEVICEPASSWORD_REQ = 818;
    public static final int IOTYPE_USER_IPCAM_DEVICEPASSWORD_RESP = 819;
    public static final int IOTYPE_USER_IPCAM_GETPASSWORD_REQ = 820;

    /** H.264, the only codec that the app records. */
    private static final int CODEC_H264 = 78;
    private static final int UID_LENGTH = 20;
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;

    /** Bytes of each reply that the app reads beyond the default 8 (result, or channel + result). */
    private static final Map<Integer, Integer> REPLY_SIZES = new HashMap<Integer, Integer>();
    static {
        int[][] sizes = {
                {793, 12}, {817, 48}, {929, 280}, {1057, 428}, {1065, 424}, {1081, 12 + 18 * 48}, {1118, 12},
                {1138, 16}, {1140, 280}, {1152, 32}, {1157, 12}, {1170, 884}, {1172, 844}, {1174, 804}, {1176, 484},
                {1538, 12}, {1541, 152}, {1549, 12}, {1561, 524}};
        for (int[] size : sizes) {
            REPLY_SIZES.put(size[0], size[1]);
        }
    }

    /** Get request -> the set request whose values it reads back: arm state, camera name. */
    private static final Map<Integer, Integer> SET_OF_GET = new HashMap<Integer, Integer>();
    static {
        SET_OF_GET.put(1152, 1154);
        SET_OF_GET.put(1105, 1107);
    }
    private final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();

    private static final Set<Integer> liveSessions = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextSid = new AtomicInteger();

    public boolean mEnableDither;
    public int codec_ID_for_recording = CODEC_H264;

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
    private final Map<Integer, AvChannel> channels = new HashMap<Integer, AvChannel>();
    private ExecutorService worker;
    private ScheduledExecutorService ticker;
    private ScheduledFuture<?> frames;
    private CameraListener cameraListener;

    private String uid;
    private boolean connecting;
    private volatile boolean sessionConnected;
    private volatile int sid = -1;
    private int generation;
    private volatile int framesLastSecond;
    private Bitmap lastFrame;
    private String pendingSnapshot;
    private OutputStream recording;

    /** One AV channel of the stand-in camera. */
    private static class AvChannel {
        static final int IDLE = 0, REQUESTED = 1, CONNECTING = 2, CONNECTED = 3;
        int state = IDLE;
        String password;
        boolean showing;
        Bitmap frame;
        int frameCount;
        final List<Integer> waiting = new ArrayList<Integer>();
    }

    public static void init() {
        // Nothing to set up: the stand-in camera lives in this process.
    }

    public static void uninit() {
    }

    static boolean isLiveSession(int sid) {
        return liveSessions.contains(sid);
    }

    public static st_LanSearchInfo[] SearchLAN() {
        List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
        for (String name : System.getProperty("standin.camera.lan", "").split(",")) {
            if (name.trim().length() == 0) {
                continue;
            }
            st_LanSearchInfo info = new st_LanSearchInfo();
            info.UID = padded(name.trim(), UID_LENGTH);
            info.IP = padded("127.0.0.1", 16);
            info.port = 10000;
            found.add(info);
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }

    private static byte[] padded(String text, int size) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[Math.max(size, bytes.length)];
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        return out;
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void connect(String uid) {
        openSession(uid);
    }

    public void connect(String uid, String serviceType) {
        openSession(uid);
    }

    private void openSession(final String uid) {
        final int gen;
        synchronized (this) {
            if (uid != null && uid.equals(this.uid) && (connecting || sessionConnected)) {
                return;
            }
            this.uid = uid;
            connecting = true;
            gen = ++generation;
        }
        run(new Runnable() {
            public void run() {
                if (gen != generation) {
                    return;
                }
                reportSession(CONNECTION_STATE_CONNECTING);
                synchronized (Camera.this) {
                    if (gen != generation) {
                        return;
                    }
                    connecting = false;
                    // Any UID of exactly 20 characters connects here at once, without any network
                    // traffic, whereas the SDK has to reach the device and can fail to.
                    if (uid != null && uid.length() == UID_LENGTH) {
                        sid = nextSid.getAndIncrement();
                        liveSessions.add(sid);
                        sessionConnected = true;
                    }
                }
                reportSession(sessionConnected ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_UNKNOWN_DEVICE);
                // A refused UID has no session, so its waiting channels stay closed.
                if (!sessionConnected) {
                    return;
                }
                List<Integer> requested = new ArrayList<Integer>();
                synchronized (Camera.this) {
                    for (Map.Entry<Integer, AvChannel> e : channels.entrySet()) {
                        if (e.getValue().state == AvChannel.REQUESTED) {
                            requested.add(e.getKey());
                        }
                    }
                }
                for (int ch : requested) {
                    openChannel(ch, gen);
                }
            }
        });
    }

    public void disconnect() {
        synchronized (this) {
            generation++;
            connecting = false;
            sessionConnected = false;
            liveSessions.remove(sid);
            sid = -1;
            channels.clear();
            updateFrames();
        }
    }

    public void start(final int avChannel, String account, String password) {
        final int gen;
        synchronized (this) {
            AvChannel c = channel(avChannel);
            if (c.state != AvChannel.IDLE) {
                return;
            }
            c.state = AvChannel.REQUESTED;
            c.password = password;
            gen = generation;
        }
        run(new Runnable() {
            public void run() {
                if (sessionConnected) {
                    openChannel(avChannel, gen);
                }
            }
        });
    }

    /** Runs on the worker: reports the channel's states and answers the requests that waited. */
    private void openChannel(int avChannel, int gen) {
        String expected = System.getProperty("standin.camera.password");
        AvChannel c;
        synchronized (this) {
            c = channels.get(avChannel);
            if (gen != generation || c == null || c.state != AvChannel.REQUESTED) {
                return;
            }
            c.state = AvChannel.CONNECTING;
        }
        reportChannel(avChannel, CONNECTION_STATE_CONNECTING);
        // Without standin.camera.password, any password opens the channel, null included; a real
        // device checks the password it is given.
        if (expected != null && !expected.equals(c.password)) {
            synchronized (this) {
                c.state = AvChannel.IDLE;
            }
            reportChannel(avChannel, CONNECTION_STATE_WRONG_PASSWORD);
            return;
        }
        List<Integer> waiting;
        synchronized (this) {
            if (gen != generation) {
                return;
            }
            c.state = AvChannel.CONNECTED;
            waiting = new ArrayList<Integer>(c.waiting);
            c.waiting.clear();
            updateFrames();
        }
        reportChannel(avChannel, CONNECTION_STATE_CONNECTED);
        for (int type : waiting) {
            answer(avChannel, type, gen);
        }
    }

    public void stop(int avChannel) {
        synchronized (this) {
            channels.remove(avChannel);
            updateFrames();
        }
    }

    public boolean isSessionConnected() {
        return sessionConnected;
    }

    public synchronized boolean isChannelConnected(int avChannel) {
        AvChannel c = channels.get(avChannel);
        return sessionConnected && c != null && c.state == AvChannel.CONNECTED;
    }

    public void sendIOCtrl(final int avChannel, final int type, byte[] data) {
        final int gen;
        synchronized (this) {
            if (SET_OF_GET.containsValue(type) && data != null) {
                settings.put(type, data.clone());
            }
            AvChannel c = channel(avChannel);
            if (c.state != AvChannel.CONNECTED) {
                c.waiting.add(type);
                return;
            }
            gen = generation;
        }
        run(new Runnable() {
            public void run() {
                answer(avChannel, type, gen);
            }
        });
    }

    /** Runs on the worker: the device's reply to one request. PTZ moves (4097) get none. */
    private void answer(int avChannel, int type, int gen) {
        if (type == 4097 || gen != generation) {
            return;
        }
        // The temperature and humidity request (1145) is answered with 1152, as the app reads it.
        int replyType = type == 1161 ? 1168 : type == 1145 ? 1152 : type + 1;
        byte[] reply = null;
        String folder = System.getProperty("standin.camera.replies");
        if (folder != null) {
            File file = new File(folder, String.valueOf(replyType));
            try {
                if (file.isFile()) {
                    reply = Files.readAllBytes(file.toPath());
                }
            } catch (IOException e) {
                reply = null;
            }
        }
        if (reply == null) {
            Integer size = REPLY_SIZES.get(replyType);
            reply = new byte[size == null ? 8 : size];
            // The hub's sub-device list always holds its 18 slots; empty ones have no id.
            if (replyType == 1081) {
                reply[8] = 18;
            }
            // The device keeps what a set carried: the set's own reply starts with it (the
            // result after it stays 0) and so does the reply to the matching get.
            byte[] kept;
            synchronized (this) {
                kept = settings.get(SET_OF_GET.containsKey(type) ? SET_OF_GET.get(type) : type);
            }
            if (kept != null && (SET_OF_GET.containsKey(type) || type == 1154)) {
                reply = new byte[Math.max(reply.length, kept.length + 4)];
                System.arraycopy(kept, 0, reply, 0, kept.length);
            }
        }
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveIOCtrlData(this, avChannel, replyType, reply);
        }
    }

    public void startShow(int avChannel, boolean noClearBuf, boolean softDecode, boolean dropFrame) {
        synchronized (this) {
            channel(avChannel).showing = true;
            updateFrames();
        }
    }

    public void stopShow(int avChannel) {
        synchronized (this) {
            AvChannel c = channels.get(avChannel);
            if (c != null) {
                c.showing = false;
            }
            updateFrames();
        }
    }

    public void startListening(int avChannel, boolean recording) {
        // The stand-in camera has no microphone: there is no sound to play.
    }

    public void stopListening(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
        // The stand-in camera has no speaker: the phone's sound is not sent.
    }

    public void stopSpeaking(int avChannel) {
    }

    /** Writes the frames shown from now on to path, one JPEG after another. */
    public void startRecording(String path) {
        synchronized (this) {
            stopRecording();
            try {
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                recording = new FileOutputStream(file);
                if (lastFrame != null) {
                    lastFrame.compress(Bitmap.CompressFormat.JPEG, 80, recording);
                }
            } catch (IOException e) {
                recording = null;
            }
        }
    }

    public synchronized void stopRecording() {
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException e) {
                // the file keeps what was written
            }
            recording = null;
        }
    }

    public synchronized Bitmap Snapshot(int avChannel) {
        AvChannel c = channels.get(avChannel);
        return c == null ? null : c.frame;
    }

    /** Saves the last frame (or the next one, when none came yet) at path, then tells the CameraListener. */
    public void setSnapshot(Context context, String path) {
        synchronized (this) {
            pendingSnapshot = path;
        }
        run(new Runnable() {
            public void run() {
                saveSnapshot();
            }
        });
    }

    private void saveSnapshot() {
        String path;
        Bitmap frame;
        synchronized (this) {
            path = pendingSnapshot;
            frame = lastFrame;
            if (path == null || frame == null) {
                return;
            }
            pendingSnapshot = null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean png = path.toLowerCase().endsWith(".png");
            frame.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        CameraListener listener = cameraListener;
        if (listener != null) {
            listener.OnSnapshotComplete();
        }
    }

    /** Bits of features the channel lacks; the stand-in camera has them all. */
    public int getChannelServiceType(int avChannel) {
        return 0;
    }

    /** 2 (LAN) while connected, -1 otherwise. */
    public int getSessionMode() {
        return sessionConnected ? 2 : -1;
    }

    public int getMSID() {
        return sid;
    }

    public int getbResend() {
        return 0;
    }

    public int gettempAvIndex() {
        return isChannelConnected(0) ? 0 : -1;
    }

    public int getDispFrmPreSec() {
        return framesLastSecond;
    }

    public int getRecvFrmPreSec() {
        return framesLastSecond;
    }

    private AvChannel channel(int avChannel) {
        AvChannel c = channels.get(avChannel);
        if (c == null) {
            c = new AvChannel();
            channels.put(avChannel, c);
        }
        return c;
    }

    private synchronized void run(Runnable task) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(daemon("StandInCamera"));
        }
        worker.execute(task);
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** Starts the frame clock while some connected channel is shown and stops it otherwise. Holds the lock. */
    private void updateFrames() {
        boolean needed = false;
        for (AvChannel c : channels.values()) {
            needed |= c.showing && c.state == AvChannel.CONNECTED;
        }
        if (needed && frames == null) {
            if (ticker == null) {
                ticker = Executors.newSingleThreadScheduledExecutor(daemon("StandInCameraVideo"));
            }
            frames = ticker.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    deliverFrames();
                }
            }, 100, 1000, TimeUnit.MILLISECONDS);
        } else if (!needed && frames != null) {
            frames.cancel(false);
            frames = null;
            framesLastSecond = 0;
        }
    }

    /** Runs once a second: one plain frame to each shown channel. */
    private void deliverFrames() {
        Map<Integer, AvChannel> shown = new HashMap<Integer, AvChannel>();
        synchronized (this) {
            for (Map.Entry<Integer, AvChannel> e : channels.entrySet()) {
                AvChannel c = e.getValue();
                if (c.showing && c.state == AvChannel.CONNECTED) {
                    if (c.frame == null) {
                        // The frame is one plain dark grey 640 × 360 bitmap, reused on every tick,
                        // where the SDK hands over decoded camera video.
                        c.frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
                        c.frame.eraseColor(Color.DKGRAY);
                    }
                    c.frameCount++;
                    lastFrame = c.frame;
                    shown.put(e.getKey(), c);
                }
            }
            framesLastSecond = shown.isEmpty() ? 0 : 1;
            if (recording != null && lastFrame != null) {
                lastFrame.compress(Bitmap.CompressFormat.JPEG, 80, recording);
            }
        }
        for (Map.Entry<Integer, AvChannel> e : shown.entrySet()) {
            Bitmap frame = e.getValue().frame;
            // The reported rate is the raw bitmap size, not measured traffic as from a real
            // stream: 640 × 360 × 4 bytes = 921600, times 8 and divided by 1000, gives 7372. Frame
            // rate and online count are fixed at 1, and the incomplete-frame count at 0.
            long bitRate = frame.getByteCount() * 8L / 1000;
            for (IRegisterIOTCListener listener : listeners) {
                listener.receiveFrameData(this, e.getKey(), frame);
                listener.receiveFrameInfo(this, e.getKey(), bitRate, 1, 1, e.getValue().frameCount, 0);
            }
        }
        saveSnapshot();
    }

    private void reportSession(int state) {
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveSessionInfo(this, state);
        }
    }

    private void reportChannel(int avChannel, int state) {
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveChannelInfo(this, avChannel, state);
        }
    }
}
