/*
 * Runs the event lists, the recording list, the day and range pickers and the two playback screens
 * under Robolectric against a MyCamera subclass that records every control request it sends. setUp
 * puts the path of a temporary folder in a system property and registers the camera and its
 * DeviceInfo as the only entries of SingleMainActivity's static lists. Each test then writes reply
 * bytes into that folder, one file per request type, and opens a screen with the extras device()
 * builds. waitFor pumps the main looper until the screen reaches the state under test, and the
 * test checks the recorded payloads, the views and the started intents. Some tests rewrite a reply
 * file just before the action whose request it should answer.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.NeoEventListActivity;
import com.ralbezo.ihomekit.ralbezo.NeoRecordListActivity;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event lists, the recording list, the day and range pickers and the two playback screens,
 * opened with the extras their callers pass, with the camera's replies given as files to the
 * stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventJobsTest {
    /**
     * Twenty-character uid used both to build the camera and as the dev_uid extra of every intent.
     */
    private static final String UID = "CAM00000000000000001";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Application context used to build intents and to look up string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The requests the camera got: channel, type, payload. */
    private final List<Object[]> sent = new ArrayList<Object[]>();
    /**
     * Rebuilt in setUp for each test, so no connection or recorded request carries over between
     * tests.
     */
    private MyCamera camera;

    @Before
    public void setUp() {
        // Set before the camera is created and connected; reply() writes its files into this same
        // folder.
        System.setProperty("standin.camera.replies", folder.getRoot().getPath());
        // The override adds each request to sent before passing it on, so the camera's own
        // handling still runs.
        camera = new MyCamera("Hall", UID, "admin", "pwd") {
            @Override
            public void sendIOCtrl(int channel, int type, byte[] data) {
                // requests() reads the list under the same lock, so a read never overlaps an add.
                synchronized (sent) {
                    sent.add(new Object[] {channel, type, data});
                }
                super.sendIOCtrl(channel, type, data);
            }
        };
        // Channel 0 is started with the same account and password the constructor and the intents
        // use.
        camera.connect(UID);
        camera.start(0, "admin", "pwd");
        DeviceInfo record = new DeviceInfo(1, camera.getUUID(), "Hall", UID, "admin", "pwd",
                app.getString(R.string.connstus_connected), 0, 0, null, 0);
        // Both static lists are emptied first, so entries left by an earlier test cannot sit in
        // front of this camera and record.
        SingleMainActivity.cameras.clear();
        SingleMainActivity.records.clear();
        SingleMainActivity.cameras.add(camera);
        SingleMainActivity.records.add(record);
        // Blocks until channel 0 is connected, so every test starts on a live channel and fails
        // here if it never connects.
        waitFor(() -> camera.isChannelConnected(0));
    }

    @After
    public void tearDown() {
        // Cleared so the reply folder of this test, deleted by the rule, is not left in the
        // property for later tests.
        System.clearProperty("standin.camera.replies");
        camera.disconnect();
    }

    /**
     * Polls at most 250 times, idling the main looper and sleeping 20 ms between checks, which is
     * about 5 seconds in all. Idling runs UI work that was posted, and the sleep gives other
     * threads time to move.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the wait end early without
                // notice.
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final step posted, and the assert fails the test if the
        // condition is still false.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The file name is the decimal type, so type 795 goes to a file named 795. The whole backing
     * array is written, so zero bytes the test never set are part of the reply.
     */
    private void reply(int type, ByteBuffer data) throws Exception {
        Files.write(new File(folder.getRoot(), String.valueOf(type)).toPath(), data.array());
    }

    /**
     * Little-endian, so the ints written here read back the same through
     * Packet.byteArrayToInt_Little in the assertions.
     */
    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A device time (STimeDay): year, month 1-12, day, weekday, hour, minute, second. */
    private static byte[] time(Calendar c) {
        // Calendar months are 0-based, so March (2) is written as 3. The weekday is Calendar's
        // own, with Sunday as 1, and seconds are always 0.
        return buffer(8).putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
                .put((byte) c.get(Calendar.DATE)).put((byte) c.get(Calendar.DAY_OF_WEEK))
                .put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE)).put((byte) 0).array();
    }

    /**
     * A Calendar for now minus the given hours; hoursAgo(0) is the current time.
     */
    private static Calendar hoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return c;
    }

    /** The requests of type, in order. */
    private List<byte[]> requests(int type) {
        // Matches on index 1 of each record, the type. The payloads keep send order, so get(0) is
        // the first request of that type and get(1) the second.
        List<byte[]> found = new ArrayList<byte[]>();
        synchronized (sent) {
            for (Object[] request : sent) {
                if ((Integer) request[1] == type) {
                    found.add((byte[]) request[2]);
                }
            }
        }
        return found;
    }

    private Intent device(Class<?> screen) {
        // Extras shared by every screen here. Tests that call putExtra("camera_channel", ...) on
        // the result replace the 0 set here.
        return new Intent(app, screen).putExtra("dev_uuid", camera.getUUID()).putExtra("dev_uid", UID)
                .putExtra("dev_nickname", "Hall").putExtra("camera_channel", 0)
                .putExtra("view_acc", "admin").putExtra("view_pwd", "pwd");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A 793 list: end flag, count, then per event its time, type and status (12 bytes each). */
    private void eventList(Calendar... times) throws Exception {
        // A 12-byte header with the end flag at byte 9 and the count at byte 10, then 12-byte
        // records from byte 12. For two events the buffer is 36 bytes and the second record starts
        // at 24.
        ByteBuffer data = buffer(12 + 12 * times.length);
        // Absolute puts leave the position at 0, which is why each record sets the position
        // itself.
        data.put(9, (byte) 1).put(10, (byte) times.length);
        for (int n = 0; n < times.length; n++) {
            // Each record is the 8 time bytes, then 1 and 0, and two bytes left at zero.
            data.position(12 + 12 * n);
            data.put(time(times[n])).put((byte) 1).put((byte) 0);
        }
        reply(793, data);
    }

    @Test
    public void hubEventListFindsTheDayListsItsEventsAndMarksThePlayedOne() throws Exception {
        // One byte per day of the month, with today's day at index DATE - 1; on the 15th, byte 14
        // is set.
        ByteBuffer days = buffer(31);
        days.put(Calendar.getInstance().get(Calendar.DATE) - 1, (byte) 1);
        reply(1605, days);
        // Two records of 60 bytes each this time, at offsets 12 and 72, within a 132-byte buffer.
        // The first carries the name "Door" after its four single bytes.
        ByteBuffer events = buffer(12 + 120).put(9, (byte) 1).put(10, (byte) 2);
        events.position(12);
        events.put(time(hoursAgo(0))).put((byte) 2).put((byte) 1).put((byte) 6).put((byte) 0).put("Door".getBytes());
        events.position(72);
        events.put(time(hoursAgo(1))).put((byte) 1).put((byte) 0).put((byte) 9).put((byte) 1);
        reply(1157, events);

        NeoEventListActivity list = open(NeoEventListActivity.class, device(NeoEventListActivity.class));
        // eventList is static, so the wait watches the class field rather than the activity
        // instance.
        waitFor(() -> NeoEventListActivity.eventList.size() == 2);
        Calendar sent1604 = Calendar.getInstance();
        // The first 8 bytes of the first 1604 request hold the current year, then the 1-based
        // month, as little-endian ints.
        assertArrayEquals(buffer(8).putInt(sent1604.get(Calendar.YEAR)).putInt(sent1604.get(Calendar.MONTH) + 1).array(),
                Arrays.copyOf(requests(1604).get(0), 8));
        // One 1156 request is sent for the single marked day.
        assertEquals(1, requests(1156).size());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());

        // Tapping row 0 starts EventPlaybackActivity for a result. The channel 1 and the name come
        // from the first record; the name is trimmed because it fills a fixed-width field.
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(EventPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("camera_channel", -1));
        assertEquals("Door", play.getStringExtra("sensorName").trim());
        // The second event has status 0: it has no recording and opens nothing.
        rows.performItemClick(null, 1, 1);
        // Null means the tap on the second row started no activity at all.
        assertEquals(null, shadowOf(list).getNextStartedActivityForResult());

        // Returning RESULT_OK with the played event's uuid sets that event's status to 1 in the
        // static list.
        shadowOf(list).receiveResult(play, Activity.RESULT_OK,
                new Intent().putExtra("event_uuid", play.getStringExtra("event_uuid")));
        assertEquals(1, NeoEventListActivity.eventList.get(0).status);
    }

    @Test
    public void hubEventPlaysOnTheRepliedChannelAndReturnsItsId() throws Exception {
        // The reply carries 16 and then 3; the assertions below expect the player to end up on
        // channel 3.
        reply(795, buffer(8).putInt(16).putInt(3));
        // Channel 1 replaces the 0 that device() puts in.
        Intent intent = device(EventPlaybackActivity.class).putExtra("camera_channel", 1)
                .putExtra("event_uuid", "E1").putExtra("sensorName", "Door").putExtra("event_time2", time(hoursAgo(1)));
        EventPlaybackActivity player = open(EventPlaybackActivity.class, intent);
        waitFor(() -> player.playState == 1 && camera.isChannelConnected(3));
        byte[] start = requests(794).get(0);
        // The start request carries the intent's channel 1 at offset 0 and 16 at offset 4.
        assertArrayEquals(new int[] {1, 16}, new int[] {Packet.byteArrayToInt_Little(start, 0), Packet.byteArrayToInt_Little(start, 4)});
        assertEquals(3, player.channelIndex);

        // The reply is rewritten to 1 and 3 before Back, so the stop request sent on leaving gets
        // this answer.
        reply(795, buffer(8).putInt(1).putInt(3));
        player.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitFor(player::isFinishing);
        // The second 794 request carries 1 at offset 4. The result returns the uuid E1, and
        // channel 3 is disconnected afterwards.
        assertEquals(1, Packet.byteArrayToInt_Little(requests(794).get(1), 4));
        assertEquals("E1", shadowOf(player).getResultIntent().getStringExtra("event_uuid"));
        assertTrue(!camera.isChannelConnected(3));
    }

    @Test
    public void cameraEventListShowsTheLastTwelveHoursAndOpensPlayback() throws Exception {
        // Both events fall within the last two hours, inside the twelve hours the screen lists.
        eventList(hoursAgo(1), hoursAgo(2));
        CameraEventListActivity list = open(CameraEventListActivity.class, device(CameraEventListActivity.class));
        waitFor(() -> list.events.size() == 2 && !list.loading);
        byte[] request = requests(792).get(0);
        // The first int of the 792 request is the channel from the intent, 0 here.
        assertEquals(0, Packet.byteArrayToInt_Little(request, 0));
        assertTrue(!list.loadingDialog.isShowing());
        ListView rows = (ListView) list.findViewById(R.id.eventLv);
        // The list has one header row, so adapter position 1 is events.get(0).
        assertEquals(1, rows.getHeaderViewsCount());

        rows.performItemClick(null, 1, 0);
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The tapped event's time bytes are passed on unchanged as event_time2.
        assertArrayEquals(list.events.get(0).timeDay.toByteArray(), play.getByteArrayExtra("event_time2"));
    }

    @Test
    public void recordingPlaysPausesShowsItsStatsAndStops() throws Exception {
        // The reply carries 16 and 2; the player is expected to move to channel 2 and show a frame
        // rate of "1".
        reply(795, buffer(8).putInt(16).putInt(2));
        Intent intent = device(PlaybackActivity.class).putExtra("event_uuid", "R1").putExtra("event_time2", time(hoursAgo(2)));
        PlaybackActivity player = open(PlaybackActivity.class, intent);
        waitFor(() -> player.playState == 1 && camera.isChannelConnected(2));
        assertEquals(2, player.playChannel);
        waitFor(() -> player.fpsText.getText().toString().equals("1"));

        // Rewritten before the play button is tapped: the second 794 request carries 0 at offset
        // 4, and playState becomes 2.
        reply(795, buffer(8).putInt(0).putInt(2));
        player.playButton.performClick();
        waitFor(() -> player.playState == 2);
        assertEquals(0, Packet.byteArrayToInt_Little(requests(794).get(1), 4));

        // Rewritten again so the stop request sent on Back gets 1 and 2; the result then carries
        // the uuid R1.
        reply(795, buffer(8).putInt(1).putInt(2));
        player.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitFor(player::isFinishing);
        assertEquals("R1", shadowOf(player).getResultIntent().getStringExtra("event_uuid"));
    }

    @Test
    public void recordingListSearchesARangeAndOpensARecording() throws Exception {
        eventList(hoursAgo(3), hoursAgo(1));
        // Channel 2 replaces the 0 from device() and shows up as the first int of the first 792
        // request.
        NeoRecordListActivity list = open(NeoRecordListActivity.class, device(NeoRecordListActivity.class).putExtra("camera_channel", 2));
        waitFor(() -> NeoRecordListActivity.eventList.size() == 2);
        assertEquals(2, Packet.byteArrayToInt_Little(requests(792).get(0), 0));

        list.findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(list).getNextStartedActivityForResult().intent;
        // The range screen is opened with the very intent the list started for a result.
        SearchEventActivity range = open(SearchEventActivity.class, search);
        ListView choices = (ListView) range.findViewById(R.id.lstEventSearch);
        assertEquals(7, choices.getAdapter().getCount());
        choices.performItemClick(null, 0, 0);
        Intent result = shadowOf(range).getResultIntent();
        // Choice 0 returns a range one hour long: 60 × 60000 = 3,600,000 ms between start_time and
        // stop_time.
        assertEquals(60 * 60000L, result.getLongExtra("stop_time", 0) - result.getLongExtra("start_time", 0));
        // Passing the range screen's result code and intent back triggers a second 792 request,
        // and the list holds two events again.
        shadowOf(list).receiveResult(search, shadowOf(range).getResultCode(), result);
        waitFor(() -> requests(792).size() == 2 && NeoRecordListActivity.eventList.size() == 2);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(result.getLongExtra("start_time", 0));
        // Bytes 4 to 10 of the second request match the first 7 bytes of time(from), covering year
        // through minute and leaving out seconds.
        assertArrayEquals(Arrays.copyOf(time(from), 7), Arrays.copyOfRange(requests(792).get(1), 4, 11));

        ListView rows = (ListView) list.findViewById(R.id.camera_listitem);
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The recording's player gets the list's channel 2.
        assertEquals(2, play.getIntExtra("camera_channel", -1));
    }

    @Test
    public void theDayPickerIsNotTitledLoading() throws Exception {
        SelectEventTimeActivity picker = open(SelectEventTimeActivity.class,
                device(SelectEventTimeActivity.class).putExtra("stop_time", System.currentTimeMillis()));
        waitFor(() -> !requests(1604).isEmpty());
        // Looks through the whole window for a visible TextView whose text is exactly the loading
        // string.
        assertFalse(shows(picker.getWindow().getDecorView(), app.getString(R.string.loading)));
    }

    /** Whether a shown TextView under view reads text. */
    private static boolean shows(View view, String text) {
        // isShown() is true only when the view and every ancestor are visible and attached, so a
        // hidden title does not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children; a view that is not a ViewGroup skips the loop and returns
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void calendarMarksTheEventDaysAndReturnsThePickedDay() throws Exception {
        // Eight bytes with byte 2 set, which marks day 3 of the month.
        reply(1605, buffer(8).put(2, (byte) 1));
        Calendar now = Calendar.getInstance();
        SelectEventTimeActivity picker = open(SelectEventTimeActivity.class,
                device(SelectEventTimeActivity.class).putExtra("stop_time", now.getTimeInMillis()));
        waitFor(() -> !requests(1604).isEmpty());
        // Child 1 of the calendar view is the grid of day cells.
        GridView days = (GridView) ((android.view.ViewGroup) picker.calendarView).getChildAt(1);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DATE, 1);
        // The number of cells before day 1 when weeks start on Sunday. A month starting on a
        // Wednesday (DAY_OF_WEEK 4) gives offset 3, so day 3 sits at cell 5.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Waits until day 3's cell, at offset + 2, has text starting with "3 ".
        waitFor(() -> ((TextView) days.getAdapter().getView(offset + 2, null, days)).getText().toString().startsWith("3 "));

        // Cell offset is day 1 of the month.
        days.performItemClick(null, offset, 0);
        Intent result = shadowOf(picker).getResultIntent();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(result.getLongExtra("start_time", 0));
        assertEquals(1, start.get(Calendar.DATE));
        // The returned range starts on day 1 and lasts 24 hours, give or take one hour, which
        // allows for 23-hour and 25-hour days.
        assertEquals(24 * 3600000L, result.getLongExtra("stop_time", 0) - result.getLongExtra("start_time", 0), 3600000L);
    }
}
