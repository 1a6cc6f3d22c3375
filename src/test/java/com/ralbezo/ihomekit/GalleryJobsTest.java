/*
 * Runs the snapshot grid, photo viewer, local recordings screen, video player and thumbnail grid
 * under Robolectric against real files. image() writes small PNGs and open() starts an activity,
 * then idles the main looper so work posted at startup has run. Tests check adapter counts, files
 * removed from disk after a confirmation dialog, the intents started, and the paths left in
 * SharedStringList.instance. Some pass a TemporaryFolder path as images_path; others write under
 * external storage's Snapshot and Record folders and give the screen no path.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.ralbezo.ihomekit.ralbezo.ui.RecordedShowActivity;
import com.ralbezo.ihomekit.ralbezo.ui.VideoPlayBackActivity;
import com.ralbezo.ihomekit.senson2.entity.SharedStringList;
import com.ralbezo.ihomekit.view.QGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The snapshot grid, the photo viewer, the local photos and videos, the video player and the thumbnails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the folder if needed and writes a real 8×8 PNG. The name's extension is not checked,
     * so "a.jpg" still holds PNG bytes.
     */
    private static File image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component already in the intent, so an intent another screen
        // started can be reopened as it is.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
        // Idling here lets work posted at startup, such as adapter loading, finish before the test
        // looks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Intent snapshots() {
        // The temporary folder is the only source of images for the grid and viewer tests.
        return new Intent().putExtra("images_path", folder.getRoot().getPath());
    }

    @Test
    public void snapshotGridShowsTheFolderAndDeletesOnLongPress() throws Exception {
        File a = image(folder.getRoot(), "20240101_100000.png");
        File b = image(folder.getRoot(), "20240102_100000.png");
        GridViewGalleryActivity grid = open(GridViewGalleryActivity.class, snapshots());
        GridView view = (GridView) grid.findViewById(R.id.grid_view);
        assertEquals(2, view.getAdapter().getCount());
        // b, whose name sorts after a's, is at position 0.
        assertEquals(b.getPath(), grid.imagePaths.get(0));

        // A long press on position 0 opens a dialog, and its positive button deletes that file, b,
        // from disk and from the grid.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, view.getAdapter().getCount());
    }

    @Test
    public void viewerOpenedFromTheGridDeletesTheShownPhoto() throws Exception {
        File a = image(folder.getRoot(), "20240101_100000.png");
        File b = image(folder.getRoot(), "20240102_100000.png");
        GridViewGalleryActivity grid = open(GridViewGalleryActivity.class, snapshots());
        GridView view = (GridView) grid.findViewById(R.id.grid_view);
        // Position 1 holds a, so the viewer is started for a result on a.
        view.performItemClick(null, 1, 1);
        Intent started = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(PhotoViewerActivity.class.getName(), started.getComponent().getClassName());

        PhotoViewerActivity viewer = open(PhotoViewerActivity.class, started);
        QGallery gallery = (QGallery) viewer.findViewById(R.id.photo_gallery);
        // The viewer opens on the tapped photo, position 1.
        assertEquals(1, gallery.getSelectedItemPosition());
        // button_right opens a confirmation dialog; confirming deletes the photo shown, leaving
        // one name in the shared list.
        viewer.findViewById(R.id.button_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertEquals(1, SharedStringList.instance.getNames().size());

        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back sets RESULT_OK, and feeding that to the grid leaves it with the one remaining
        // photo.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        shadowOf(grid).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals(1, view.getAdapter().getCount());
    }

    @Test
    public void localVideosArePagedCheckedAndDeleted() throws Exception {
        File videos = new File(Environment.getExternalStorageDirectory(), "Record/CAM00000000000000001");
        videos.mkdirs();
        for (int n = 0; n < 12; n++) {
            // The names carry hours 00 to 11; for n = 3, "%02d0000" gives "030000". The files are
            // empty.
            new FileOutputStream(new File(videos, String.format("20240101_%02d0000.mp4", n))).close();
        }
        File photo = image(folder.getRoot(), "20240101_100000.png");
        RecordedShowActivity shown = open(RecordedShowActivity.class, new Intent()
                .putExtra("snap", "CAM00000000000000001").putExtra("images_path", folder.getRoot().getPath()));
        ListView list = (ListView) shown.findViewById(R.id.videoListView);
        // Only 10 of the 12 videos are listed, one page's worth.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(1, ((GridView) shown.findViewById(R.id.gridview)).getAdapter().getCount());

        for (int row : new int[] {0, 1}) {
            // Each row's view is built and its checkbox ticked directly, without tapping the row.
            View item = list.getAdapter().getView(row, null, list);
            ((CheckBox) item.findViewById(R.id.recorded_item_checkbox)).setChecked(true);
        }
        shown.findViewById(R.id.video_show_edit_delete_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The two checked rows were the files with hours 11 and 10, so rows 0 and 1 held the
        // latest names.
        assertFalse(new File(videos, "20240101_110000.mp4").exists());
        assertFalse(new File(videos, "20240101_100000.mp4").exists());
        // Ten files remain on disk, while the list shows 8 rows.
        assertEquals(10, videos.list().length);
        assertEquals(8, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(shown).getNextStartedActivity();
        // After the delete, row 0 is the hour-09 file, passed to the player as VIDEO_ITEM_PATH.
        assertEquals(new File(videos, "20240101_090000.mp4").getPath(), play.getStringExtra("VIDEO_ITEM_PATH"));
        VideoPlayBackActivity player = open(VideoPlayBackActivity.class, play);
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoBackBar).getVisibility());
        // The control bar is visible at first and is gone once 3 seconds of looper time have
        // passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.findViewById(R.id.videoBackBar).getVisibility());

        GridView photos = (GridView) shown.findViewById(R.id.gridview);
        photos.performItemClick(null, 0, 0);
        assertEquals(PhotoViewerActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // Tapping the photo grid fills the shared list with the folder's photo before the viewer
        // starts.
        assertEquals(photo.getPath(), SharedStringList.instance.getNames().get(0));
    }

    @Test
    public void thumbnailsOfAllSnapshotsOpenTheViewerAtTheTappedOne() throws Exception {
        File snapshots = new File(Environment.getExternalStorageDirectory(), "Snapshot");
        // One snapshot under each of two camera folders; the grid lists both.
        image(new File(snapshots, "CAM00000000000000001"), "a.png");
        File b = image(new File(snapshots, "CAM00000000000000002"), "b.png");
        PhotoThumbnailsActivity thumbnails = open(PhotoThumbnailsActivity.class, new Intent());
        GridView grid = (GridView) thumbnails.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(thumbnails).getNextStartedActivity();
        // Tapping position 1 passes 1 as filePosition, and index 1 of the shared list is b's path.
        assertEquals(1, started.getIntExtra("filePosition", -1));
        assertEquals(b.getPath(), SharedStringList.instance.getNames().get(1));
    }

    @Test
    public void thumbnailsLeaveOutAFileThatIsNoImage() throws Exception {
        // A file that holds no image is not decoded, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File camera = new File(Environment.getExternalStorageDirectory(), "Snapshot/CAM00000000000000001");
        image(camera, "a.jpg");
        image(camera, "b.jpg");
        image(camera, "d.jpg");
        // A text file in the same folder as the three images.
        try (FileOutputStream out = new FileOutputStream(new File(camera, "c.txt"))) {
            out.write("notes".getBytes());
        }
        PhotoThumbnailsActivity thumbnails = open(PhotoThumbnailsActivity.class, new Intent());
        GridView grid = (GridView) thumbnails.findViewById(R.id.PhoneImageGrid);
        // Three cells for four files: the text file gets no cell.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        // d.jpg comes after a and b, at index 2, because the text file takes no slot.
        assertEquals(new File(camera, "d.jpg").getPath(), SharedStringList.instance.getNames().get(2));
    }
}
