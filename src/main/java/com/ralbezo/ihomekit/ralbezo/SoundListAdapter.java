package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The push sound rows of one camera with the saved sound ("SoundIndex") checked.
 */
class SoundListAdapter extends SelectListAdapter {
	final String uid;

	SoundListAdapter(Context context, List<Map<String, String>> items, String uid) {
		super(context, items, true);
		this.uid = uid;
		int saved = context.getSharedPreferences("Preference", Context.MODE_PRIVATE).getInt("SoundIndex", 0);
		// A saved index past this camera's rows leaves no row checked instead of selecting out of
		// range.
		if (saved < items.size()) {
			select(saved);
		}
	}
}
