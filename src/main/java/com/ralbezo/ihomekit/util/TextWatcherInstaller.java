/*
 * Adds a ByteLimitWatcher to the field; the boolean becomes its showToast flag, and 0 is always
 * returned.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.widget.EditText;

public class TextWatcherInstaller {
	public static int addLengthLimit(Context context, EditText edittext, int maxLength, boolean filterIllegalSymbol) {
		edittext.addTextChangedListener(new ByteLimitWatcher(context, edittext, maxLength, filterIllegalSymbol));
		return 0;
	}
}
