/*
 * Gives every NumberPicker found in a FrameLayout the same size and margins as LinearLayout
 * parameters. Call setMargins before layoutPickers: margins stay 0 until then, and a change
 * applies only to later layoutPickers calls.
 */
package com.ralbezo.ihomekit.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class PickerLayoutHelper {
	private int width;
	private int height;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	
	public PickerLayoutHelper(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
	}
	
	public void layoutPickers(FrameLayout layout) {
		List<NumberPicker> pickers = findNumberPickers(layout);
		for (NumberPicker picker : pickers) {
			applyLayoutParams(picker);
		}
	}
	
	/**
	 * Collects direct NumberPicker children and searches inside LinearLayout children only. If a
	 * nested LinearLayout holds any picker, that list is returned at once, dropping pickers
	 * gathered earlier and skipping later siblings. A null layout gives an empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup layout) {
		 List<NumberPicker> pickers = new ArrayList<NumberPicker>();
		 if (layout != null) {
			 View child = null;
			 for (int i = 0; i < layout.getChildCount(); i++) {
				child = layout.getChildAt(i);
				if (child instanceof NumberPicker) {
					pickers.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> childPickers = findNumberPickers((ViewGroup) child);
					if (childPickers.size() > 0) {
						return childPickers;
					}
				}
			}
	    }	
	    return pickers;
	 }
	
	/**
	 * LinearLayout parameters suit pickers whose parent is a LinearLayout.
	 */
	private void applyLayoutParams(NumberPicker picker) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width, this.height);
		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		picker.setLayoutParams(params);
	}
}
