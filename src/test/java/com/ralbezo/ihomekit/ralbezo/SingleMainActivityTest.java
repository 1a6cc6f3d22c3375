/*
 * Runs SingleMainActivity under Robolectric, with devices stored through DatabaseHelper before the
 * activity is built. Camera replies and the password the camera accepts are given through system
 * properties. setUp clears the static cameras and records lists and resets currentPage, since
 * those statics would otherwise carry devices and the shown page into the next test; tearDown
 * clears both properties. Tests wait for the camera state to reach the records and pages, then act
 * through page buttons, the menu and back keys and the dialogs they open. They check the intents
 * started, the database rows and the pages left.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.EditDeviceActivity;
import com.ralbezo.ihomekit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs: device pages, connection state, arm / disarm and the device clock. */
@RunWith(RobolectricTestRunner.class)
public class SingleMainActivityTest {
    private static final String UID = "ABCDEFGHIJKLMNOPQRST";

    @Rule
    public TemporaryFolder replies = new TemporaryFolder();

    @Before
    public void setUp() {
        SingleMainActivity.cameras.clear();
        SingleMainActivity.records.clear();
        SingleMainActivity.currentPage = 0;
        // Pointed at this test's own empty folder, so only replies a test writes itself, as the
        // clock test does, are found there.
        System.setProperty("standin.camera.replies", replies.getRoot().getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.camera.replies");
        // Cleared after every test because the refused-password test sets it, and system
        // properties outlive a single test.
        System.clearProperty("standin.camera.password");
    }

    private SingleMainActivity start() {
        // setup() takes the activity through create, start and resume, so it has loaded the stored
        // devices before a test acts on it.
        return Robolectric.buildActivity(SingleMainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s. The condition is checked before the first sleep,
        // and the looper is idled after each sleep so callbacks posted to the main thread are
        // applied.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(SingleMainActivity activity, int id) {
        // Always reads from the first page; the test with two devices uses pageViews directly for
        // the second.
        return ((TextView) activity.pageViews.get(0).findViewById(id)).getText().toString();
    }

    @Test
    public void withoutDevicesTheEmptyPageIsShown() {
        SingleMainActivity activity = start();
        // With no devices one page still exists, with its device_button hidden.
        assertEquals(1, activity.pageViews.size());
        assertEquals(View.GONE, activity.pageViews.get(0).findViewById(R.id.device_button).getVisibility());
    }

    @Test
    public void aStoredCameraIsConnectedAndShownOnline() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        String online = activity.getString(R.string.connstus_connected);
        // Polls the page text rather than the record, since the status has to reach the page
        // through the main looper.
        waitFor(() -> online.equals(text(activity, R.id.device_stat_txtv)));
        assertEquals("Garage", text(activity, R.id.device_name_txtv));
        assertTrue(SingleMainActivity.records.get(0).online);
    }

    @Test
    public void aRefusedPasswordIsShownOnThePage() throws Exception {
        // The stored password is secret while this property gives another, and the page is
        // expected to show the wrong-password status.
        System.setProperty("standin.camera.password", "other");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        String wrong = activity.getString(R.string.connstus_wrong_password);
        waitFor(() -> wrong.equals(text(activity, R.id.device_stat_txtv)));
    }

    @Test
    public void armingTheCameraSetsItsDefenseState() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        // Waits for the unarmed state first, so a 1 seen after the click comes from the click.
        waitFor(() -> SingleMainActivity.records.get(0).defenseState == 0);
        activity.pageViews.get(0).findViewById(R.id.share_button).performClick();
        waitFor(() -> SingleMainActivity.records.get(0).defenseState == 1);
    }

    @Test
    public void theDeviceClockIsShownInTheTitleBar() throws Exception {
        // 2024-01-02 03:04:05 UTC, as the camera's 1114 reply carries it (seconds, little-endian).
        long seconds = 1704164645L;
        // Twelve bytes with the seconds in the first eight, lowest byte first, as i*8 shifts take
        // one byte at a time; the last four stay zero.
        byte[] time = new byte[12];
        for (int i = 0; i < 8; i++) {
            time[i] = (byte) (seconds >>> (8 * i));
        }
        Files.write(new File(replies.getRoot(), "1114").toPath(), time);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        // The page is selected only once the camera is online, so its requests can be answered.
        waitFor(() -> SingleMainActivity.records.get(0).online);
        // Selecting the page asks the camera for its time zone and clock.
        activity.onPageSelected(0);
        waitFor(() -> activity.timeZoneView.getVisibility() == View.VISIBLE);
        // Only the prefix up to the tens digit of the seconds is compared, so a clock that has
        // ticked a few seconds since the reply still matches.
        assertTrue(activity.timeZoneView.getText().toString().startsWith("2024/01/02 03:04:0"));
        // Stops the clock thread so it does not keep running after the test.
        activity.stopTimeThread();
    }

    @Test
    public void aLongPressRemovesTheCameraAndItsPage() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        waitFor(() -> SingleMainActivity.records.get(0).online);
        // The long press opens a confirm dialog. Its positive button removes the device from
        // records, the device table and the pager.
        activity.pageViews.get(0).findViewById(R.id.device_button).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Runs work posted by the removal before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(SingleMainActivity.records.isEmpty());
        // moveToFirst returns false on an empty cursor, so no row is left in the device table.
        assertFalse(database.getDatabase().query("device", null, null, null, null, null, null).moveToFirst());
        // Removing the only device brings back the single empty page with the button hidden.
        assertEquals(1, activity.pageViews.size());
        assertEquals(View.GONE, activity.pageViews.get(0).findViewById(R.id.device_button).getVisibility());
    }

    @Test
    public void theAboutButtonOpensTheAboutPageWithTheVersion() throws Exception {
        SingleMainActivity activity = start();
        activity.findViewById(R.id.about_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The expected text is the versionName from the package manager, which the about page
        // should show unchanged.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void theAboutPageOpensTheDirectionPage() throws Exception {
        SingleMainActivity activity = start();
        activity.findViewById(R.id.about_button).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.ll_direction).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        DirectionActivity direction = Robolectric.buildActivity(DirectionActivity.class, next).setup().get();
        assertEquals(about.getString(R.string.direction),
                ((TextView) direction.findViewById(R.id.actionbar_back_interactive_title)).getText().toString());
    }

    @Test
    public void theMenuKeyOpensTheCameraMenuOfTheShownDevice() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        // onKeyDown is called directly with the menu key, and the dialog it shows is then read as
        // the latest dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second item edits the camera (request 2).
        menu.getListView().performItemClick(null, 1, 1);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditDeviceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(UID, edit.getStringExtra("dev_uid"));
    }

    @Test
    public void theCameraMenuDeleteRemovesTheDevicesPage() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        database.addDevice("Porch", "TSRQPONMLKJIHGFEDCBA", "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete item is taken as the last one, counted from the list rather than a fixed
        // position. A second confirm dialog follows, whose positive button does the removal.
        int delete = menu.getListView().getCount() - 1;
        menu.getListView().performItemClick(null, delete, delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The menu acts on the shown page, page 0 after setUp, so Garage goes and Porch becomes
        // the only page.
        assertEquals(1, SingleMainActivity.records.size());
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals("Porch", text(activity, R.id.device_name_txtv));
    }

    @Test
    public void backAsksThenDisconnectsEveryCameraAndEnds() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        SingleMainActivity activity = start();
        waitFor(() -> SingleMainActivity.records.get(0).online);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Checked right after the click with no looper idling, so the disconnect must happen
        // within the click.
        assertFalse(SingleMainActivity.cameras.get(0).isSessionConnected());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void tappingADeviceOpensItsMenuOrAsksForANewDefaultPassword() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.addDevice("Garage", UID, "", "", "admin", "secret", 3, 0, false);
        database.addDevice("Porch", "TSRQPONMLKJIHGFEDCBA", "", "", "admin", "admin", 3, 0, false);
        SingleMainActivity activity = start();
        // Both devices must be online before either page is tapped.
        waitFor(() -> SingleMainActivity.records.get(0).online && SingleMainActivity.records.get(1).online);
        activity.pageViews.get(0).findViewById(R.id.device_button).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContentsDeviceActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(UID, menu.getStringExtra("dev_uid"));

        // Porch's stored password is admin; its tap shows a dialog first, and only the positive
        // button opens UpdatePwdActivity for a result.
        activity.pageViews.get(1).findViewById(R.id.device_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent password = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdatePwdActivity.class.getName(), password.getComponent().getClassName());
    }
}
