/*
 * Log list adapter that inflates R.layout.log_view for each row and writes the item string into
 * it.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

/**
 * Adapter that displays log messages.
 */
public class LogAdapter extends GenericListAdapter<String> {

  public LogAdapter(Context context) {
    super(context);
  }

  @Override
  public View createView(int itemViewType, ViewGroup parent) {
		// attachToRoot is false because the list attaches the row itself.
		return inflater.inflate(R.layout.log_view, parent, false);
  }

  @Override
  public void bindView(int position, int itemViewType, View theView) {
    // This cast requires the root of log_view to be a TextView.
    TextView chatView = (TextView) theView;
    chatView.setText(items.get(position));
  }
}
