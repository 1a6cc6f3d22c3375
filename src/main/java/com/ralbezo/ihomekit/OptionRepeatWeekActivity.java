/*
 * A screen for choosing the weekdays on which a schedule repeats. It reads an int array under
 * "week_options" from the launching intent, with one entry per name from StringArrayProvider. It
 * shows the days in a list whose header holds a select-all checkbox. onSave returns the array with
 * RESULT_OK. loadOptions must run before setupViews, because the adapter and the header checkbox
 * read the arrays and the flag it fills in. Row checkboxes get a WeekdayCheckListener through the
 * adapter's bindCheckBox callback, and the header gets a SelectAllWeekListener; both receive this
 * activity.
 */
package com.ralbezo.ihomekit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.util.StringArrayProvider;
import com.ralbezo.ihomekit.view.LoadingDialog;
import com.ralbezo.ihomekit.view.OnSaveListener;

import java.util.Arrays;

public class OptionRepeatWeekActivity extends Activity implements OnClickListener,
        WeekItemListener,OnSaveListener {

    private ListView listView;
    private SpannableString titleText;
    
    WeekOptionAdapter adapter;
    CheckBox allCheckBox;

    boolean allChecked = false;

    SelectAllWeekListener allCheckListener;

    StringArrayProvider weekHelper;
    /**
     * The same array object is given to the adapter and, in onSave, put into the result as it
     * stands at save time.
     */
    int[] selectedOptions;
    private String[] weekNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LoadingDialog(this).initActionBar(R.string.label_repeat);
        
        setContentView(R.layout.activity_repeat);
        loadOptions();
        setupViews();
    }

    private void loadOptions() {
        weekHelper = new StringArrayProvider(this);
        weekNames = weekHelper.getStrings();

        // getExtras() returns null when the intent carries no extras, so callers must supply a
        // bundle; a missing key gives null and falls back to all zeros.
        selectedOptions = getIntent().getExtras().getIntArray("week_options");
        
        if (selectedOptions == null) {
            selectedOptions = weekHelper.getZeros();
        }

        // The header box starts checked only when the array matches the provider's all-ones array
        // entry by entry.
        allChecked = Arrays.equals(selectedOptions, weekHelper.getOnes());

        // A bold span over the whole string makes the header title bold.
        titleText = new SpannableString(getString(R.string.onetime_schedule_repeat_day));
        titleText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        listView = (ListView) findViewById(R.id.schedule_list);
        adapter = new WeekOptionAdapter(this, weekNames, selectedOptions);

        // Inflating with a null parent ignores the layout's root layout parameters; the header is
        // added before setAdapter, which older ListView versions require.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.list_item_schedule_header, null);

        TextView summary = (TextView) headerView.findViewById(R.id.text_summary);
        summary.setText(titleText);
        summary.setTextSize(18f);
        allCheckBox = (CheckBox) headerView.findViewById(R.id.scene_option_check);
        allCheckBox.setChecked(allChecked);

        allCheckListener = new SelectAllWeekListener(this);
        allCheckBox.setOnCheckedChangeListener(allCheckListener);

        listView.addHeaderView(headerView);
        adapter.setWeekItemListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        default:
            break;
        }
    }

    @Override
    public void bindCheckBox(CheckBox box, int position) {
        box.setOnCheckedChangeListener(new WeekdayCheckListener(this, position));
    }

    @Override
    public void onSave() {
    	// Reusing the launching intent means the result keeps the original extras, with
    	// "week_options" overwritten by the current selection.
    	Intent  intent=getIntent(); 
    	Bundle  bundle=new Bundle();
    	bundle.putIntArray("week_options", selectedOptions);
    	intent.putExtras(bundle); 
    	setResult(Activity.RESULT_OK,intent); 
    	finish();
	}
}
