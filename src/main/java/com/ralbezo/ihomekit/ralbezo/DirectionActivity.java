/*
 * Shows a swipeable gallery of images whose address list is downloaded as JSON over HTTP. onCreate
 * starts a background thread that runs fetchPageList, which parses the response with parsePageList
 * and always posts a list, possibly empty, to handler. The handler runs on the main thread and
 * builds the pager adapter and the "n/total" label. The action bar offers back and a clear-cache
 * button, which drops the cached copy of the current image or refetches the list if none is loaded
 * yet. The current page index is written to shared preferences on each pause.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.DiskImageCache;
import com.ralbezo.ihomekit.ralbezo.ui.adapter.ImagePagerAdapter;
import com.ralbezo.ihomekit.view.HackyViewPager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionActivity extends Activity implements View.OnClickListener {


    /**
     * Disk cache used both to store the raw list JSON and to drop cached images by key.
     */
    private DiskImageCache settings;
    ViewPager viewPager;
    ImagePagerAdapter adapter;
    TextView titleText;
    List<String> urls;
    /**
     * Index of the page last selected in the pager; starts at 0 and changes only in
     * onPageSelected.
     */
    int currentPosition;

    /**
     * This and savedPosition are filled only by restorePosition, defaulting to 0.
     */
    int urlsListSize;

    int savedPosition;


    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new DiskImageCache(DirectionActivity.this);
        setContentView(R.layout.loweractivity_direction);
        initActionBar();
        titleText = (TextView) findViewById(R.id.camerainfo);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The label is one-based, so selecting position 2 of 10 images shows "3/10".
                titleText.setText((position + 1) + "/" + urls.size());
            }
        });
        // 初始化数据
        new Thread() {
            public void run() {
                // The network read runs off the main thread; its result comes back through
                // handler.
                fetchPageList(DeviceColumn.imageUrl);
            }
        }.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here records the position whenever the screen leaves the foreground, not only
        // when it finishes.
        savePosition();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_back_interactive);
        // ActionBar中央显示的TextView
        TextView titleView = (TextView) findViewById(R.id.actionbar_back_interactive_title);
        titleView.setText(getText(R.string.direction));
        // ActionBar左侧按钮:通常为后退
        ImageButton imageBackButton = (ImageButton) findViewById(R.id.actionbar_back_interactive_back);
        imageBackButton.setVisibility(View.VISIBLE);
        imageBackButton.setBackgroundResource(R.drawable.ui60_return_icon_selector);
        imageBackButton.setOnClickListener(this);
        // ActionBar右侧按钮:清除缓存
        ImageButton imageClearButton = (ImageButton) findViewById(R.id.actionbar_back_interactive_clear_cache);
        imageClearButton.setVisibility(View.VISIBLE);
        imageClearButton.setBackgroundResource(R.drawable.ui60_clearcache_icon_selector);
        imageClearButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_interactive_back:
                finish();
                break;
            case R.id.actionbar_back_interactive_clear_cache:
                // With a loaded list the button refreshes only the current image; with none,
                // because the fetch failed or has not finished, it retries the download in the
                // background.
                if (urls != null && urls.size() > 0) {
                    applyCurrentUrl();
                } else {
                    new Thread() {
                        public void run() {
                            fetchPageList(DeviceColumn.imageUrl);
                        }
                    }.start();

                }
                break;
            default:
                break;
        }
    }

    // <====== handler ======>
    private Handler handler = new Handler() {
        // The handler is created as a field while the activity is constructed on the main thread,
        // so handleMessage runs there, where view updates must happen.
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Replaces the list and adapter on every message; an empty list still gets an adapter
            // and the label "1/0".
            urls = (List<String>) msg.obj;
            adapter = new ImagePagerAdapter(urls, DirectionActivity.this);
            viewPager.setAdapter(adapter);
            titleText.setText(1 + "/" + urls.size());

        }

        ;
    };


    // <====== function  ======>
    public void fetchPageList(String baseUrl) {
        // Stays null unless parsing returns; the empty list below is the fallback sent in its
        // place.
        List<String> pageList = null;
        List<String> list = new ArrayList<String>();
        StringBuffer buffer;
        String line = null;
        HttpURLConnection connect = null;
        try {
            URL url = new URL(baseUrl);
            connect = (HttpURLConnection) url.openConnection();
            // Ten-second limits for connecting and for each read, so a stalled server ends in the
            // catch block rather than holding the thread.
            connect.setConnectTimeout(10000);
            connect.setReadTimeout(10000);
            connect.setDoInput(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream(), "UTF-8"));
            buffer = new StringBuffer();
            // readLine drops line breaks, which the JSON does not need, so the lines are joined
            // directly.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            pageList = parsePageList(buffer.toString());


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connect != null) {
                connect.disconnect();
            }
            // 失败时发送空列表
            Message msg = handler.obtainMessage();
            // Sending from finally means the UI always gets a reply: any exception leaves pageList
            // null and the empty list is sent.
            msg.obj = pageList != null ? pageList : list;
            handler.sendMessage(msg);
        }

    }

    /**
     * Expects an object shaped like {"data":{"pageList":[...]}} and returns each array element in
     * its string form; a missing key or malformed JSON is caught and yields whatever was
     * collected, usually nothing.
     */
    public List<String> parsePageList(String jsonString) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONObject data = object.getJSONObject("data");
            JSONArray pageArray = data.getJSONArray("pageList");
            for (int i = 0; i < pageArray.length(); i++) {
                list.add(pageArray.opt(i).toString());
            }
            // The raw JSON is saved under "imagejson" only when at least one entry was found, so
            // an empty or failed response leaves the stored copy untouched.
            if (list.size() != 0) {
                settings.saveText("imagejson", jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    private void applyCurrentUrl() {
        String url = urls.get(currentPosition).replaceAll("[^\\w]", "");
        settings.delete2(url);
        adapter.loader.clearCache(url);
        adapter.notifyDataSetChanged();
    }


    public void savePosition() {
        prefs = getSharedPreferences("savepreposition", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores 0 as the size when no list has arrived yet; commit writes synchronously before
        // onPause returns.
        editor.putInt("urlslistsize", urls != null ? urls.size() : 0);
        editor.putInt("saveposition", currentPosition);
        // 提交事务
        editor.commit();
    }

    /**
     * Reads back what savePosition wrote, defaulting both values to 0 when nothing was saved; it
     * does not move the pager.
     */
    public void restorePosition() {
        prefs = getSharedPreferences("savepreposition", MODE_PRIVATE);

        urlsListSize = prefs.getInt("urlslistsize", 0);
        savedPosition = prefs.getInt("saveposition", 0);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
