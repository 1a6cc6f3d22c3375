package com.ralbezo.ihomekit.EasySettingWIFI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain table of text rows: cells are added with addItem, shown by reload, and a tapped row is
 * reported by its position.
 */
public class UITable {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public static class TextCell {
		final String text;

		public TextCell(String text) {
			this.text = text;
		}
	}

	/** In a layout: {@code <view class="com.ralbezo.ihomekit.EasySettingWIFI.UITable$UITableView" .../>}. */
	public static class UITableView extends LinearLayout implements View.OnClickListener {
		private final List<TextCell> items = new ArrayList<TextCell>();
		private OnItemClickListener clickListener;

		/**
		 * This two-argument constructor is the one inflation from a layout calls.
		 */
		public UITableView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
		}

		public void setClickListener(OnItemClickListener listener) {
			clickListener = listener;
		}

		public void clear() {
			items.clear();
			removeAllViews();
		}

		/**
		 * The cell is not shown until reload.
		 */
		public void addItem(TextCell cell) {
			items.add(cell);
		}

		/** Shows one row for each cell added. */
		public void reload() {
			removeAllViews();
			// 12 dp of padding: at density 2.0 this is 24 px.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < items.size(); i++) {
				TextView row = new TextView(getContext());
				row.setText(items.get(i).text);
				row.setTextSize(18);
				row.setPadding(padding, padding, padding, padding);
				// The tag is the row's index into items, read back in onClick. Rows are rebuilt on
				// each reload, so tags match the list.
				row.setTag(i);
				row.setOnClickListener(this);
				addView(row);
			}
		}

		@Override
		public void onClick(View row) {
			if (clickListener != null) {
				clickListener.onItemClick((Integer) row.getTag());
			}
		}
	}
}
