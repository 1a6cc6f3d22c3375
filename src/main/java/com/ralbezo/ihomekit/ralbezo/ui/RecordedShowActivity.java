/*
 * onCreate collects the paths once. Videos come from Record/<uid> under external storage and
 * photos from images_path; each list is sorted by name and then reversed. Only the first ten
 * videos go into RecordedListAdapter. The listener objects work on this activity's package-visible
 * fields for edit mode, selection, scrolling and tab colors. saveItem appends one entry to each of
 * six parallel lists, so they stay the same length and index-aligned.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The phone's recordings and snapshots of one camera ("snap" = its UID, "images_path" = its
 * snapshot folder), as two pages: the videos of Record/&lt;uid&gt; (named yyyyMMdd_HHmmss.mp4 by the live
 * view), shown ten at a time and checked for deletion, and the photos. A tap plays a video
 * (VideoPlayBackActivity) or shows a photo (PhotoViewerActivity); a long press deletes one.
 */
public class RecordedShowActivity extends Activity {

    /** Every video path, newest first; loadedItems holds the ones shown so far. */
    List<String> allItems = new ArrayList<String>();
    List<String> loadedItems = new ArrayList<String>();
    List<String> nameList = new ArrayList<String>();
    List<String> dateList = new ArrayList<String>();
    List<String> timeList = new ArrayList<String>();
    List<String> hourList = new ArrayList<String>();
    List<String> lengthList = new ArrayList<String>();
    List<String> sizeList = new ArrayList<String>();
    List<String> photoPaths = new ArrayList<String>();
    /**
     * Emptied whenever edit mode ends.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    ViewPager pager;
    TextView titleText, leftTab, rightTab, actionButton;
    View editButton;
    boolean editMode, loadingMore;
    int lastVisibleIndex;
    Handler scrollHandler = new Handler();
    RecordedListAdapter recordedAdapter;
    ThumbnailAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_multi_midea_activity);
        // Without a "snap" extra the folder ends in "null", files finds nothing there, and the
        // video page is empty.
        String uid = getIntent().getStringExtra("snap");
        allItems.addAll(files(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/" + uid));
        photoPaths.addAll(files(getIntent().getStringExtra("images_path")));

        titleText = (TextView) findViewById(R.id.title_text);
        leftTab = (TextView) findViewById(R.id.bar_txt_video);
        rightTab = (TextView) findViewById(R.id.bar_txt_photo);
        actionButton = (TextView) findViewById(R.id.bar_right_btn);
        // The edit button is the same view as actionButton.
        editButton = actionButton;
        findViewById(R.id.btnLeft).setOnClickListener(new BackButtonClickListener(this));
        leftTab.setOnClickListener(new PageClickListener(this, 0));
        rightTab.setOnClickListener(new PageClickListener(this, 1));

        View videoPage = getLayoutInflater().inflate(R.layout.pager_video, null);
        recordedAdapter = new RecordedListAdapter(this, this);
        // Only the ten newest are added here; for example, with 23 videos, indices 0 to 9 are
        // added and the rest stay in allItems only.
        for (int i = 0; i < allItems.size() && i < 10; i++) {
            recordedAdapter.addItem(allItems.get(i));
        }
        ListView videoList = (ListView) videoPage.findViewById(R.id.videoListView);
        videoList.setAdapter(recordedAdapter);
        videoList.setOnItemClickListener(new VideoItemClickListener(this));
        videoList.setOnItemLongClickListener(new VideoLongClickListener(this));
        videoList.setOnScrollListener(new RecordedScrollListener(this));
        ToolbarClickListener toolbar = new ToolbarClickListener(this);
        videoPage.findViewById(R.id.video_show_edit_select_all).setOnClickListener(toolbar);
        videoPage.findViewById(R.id.video_show_edit_delete_all).setOnClickListener(toolbar);

        View photoPage = getLayoutInflater().inflate(R.layout.photo_list, null);
        recordAdapter = new ThumbnailAdapter(this, this);
        GridView photoGrid = (GridView) photoPage.findViewById(R.id.gridview);
        photoGrid.setAdapter(recordAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        photoGrid.setOnItemLongClickListener(new RecordLongClickListener(this));

        pager = (ViewPager) findViewById(R.id.viewpager);
        // Page 0 is videos and page 1 is photos, matching the indices given to the two
        // PageClickListeners.
        pager.setAdapter(new ViewListPagerAdapter(this, Arrays.asList(videoPage, photoPage)));
        RecordedPageChangeListener pageListener = new RecordedPageChangeListener(this);
        pager.setOnPageChangeListener(pageListener);
        // Setting the listener does not report the page already shown, so the first selection is
        // applied here by hand.
        pageListener.onPageSelected(0);
        // Sets the button's first text and starts with an empty selection.
        exitEditMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo grid is redrawn after any returning activity.
        recordAdapter.notifyDataSetChanged();
    }

    /** The files of folder, newest name first. */
    private static List<String> files(String folder) {
        List<String> paths = new ArrayList<String>();
        // File.list returns null when the path is not a readable folder, and the result is then an
        // empty list.
        String[] names = folder == null ? null : new File(folder).list();
        if (names != null) {
            // Names of the form yyyyMMdd_HHmmss sort by time, so after the reverse the newest is
            // first. Names of any other form only follow string order.
            Arrays.sort(names);
            for (String name : names) {
                paths.add(folder + "/" + name);
            }
            Collections.reverse(paths);
        }
        return paths;
    }

    final void enterEditMode() {
        editMode = true;
        actionButton.setText(R.string.cancel);
        // The rows are redrawn so that they reflect the new mode.
        recordedAdapter.notifyDataSetChanged();
    }

    final void exitEditMode() {
        editMode = false;
        selectedPositions.clear();
        actionButton.setText(R.string.txt_edit);
        recordedAdapter.notifyDataSetChanged();
    }

    /** Colors the tabs for the page shown. */
    final void refreshTabs() {
        boolean videos = pager.getCurrentItem() == 0;
        // The tab shown gets opaque cyan and the other gets opaque white (ARGB).
        leftTab.setTextColor(videos ? 0xFF00FFFF : 0xFFFFFFFF);
        rightTab.setTextColor(videos ? 0xFFFFFFFF : 0xFF00FFFF);
    }

    /** Adds a row for the video at path: name, date, time, hour, length (bytes) and size. */
    final void saveItem(String path) {
        File file = new File(path);
        // Only the last extension is removed; for example, "a.b.mp4" becomes "a.b".
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        Calendar when = Calendar.getInstance();
        try {
            // A name that does not parse, such as "clip", falls back to the file's modification
            // time.
            when.setTime(new SimpleDateFormat("yyyyMMdd_HHmmss").parse(name));
        } catch (ParseException e) {
            when.setTime(new Date(file.lastModified()));
        }
        nameList.add(name);
        dateList.add(new SimpleDateFormat("yyyy-MM-dd").format(when.getTime()));
        timeList.add(new SimpleDateFormat("HH:mm:ss").format(when.getTime()));
        // The hour is 0 to 23, taken from the same time as the date and time strings.
        hourList.add(String.valueOf(when.get(Calendar.HOUR_OF_DAY)));
        // Raw byte count; a file that does not exist gives 0 here and a lastModified of 0.
        lengthList.add(String.valueOf(file.length()));
        // Human-readable size, formatted for the device's locale.
        sizeList.add(Formatter.formatFileSize(this, file.length()));
    }
}
