/*
 * Immutable menu entry holding a title, an id and an optional icon loaded from resources at
 * construction.
 */
package com.ralbezo.ihomekit;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ListDialogItem 
{
	final OptionsMenuDialog owner;

	public final Drawable 	icon;
	public final CharSequence  title;
	public final int	id;
	
	public ListDialogItem(OptionsMenuDialog owner, Resources resources, CharSequence title, int imageResId, int id) {
		this.owner = owner;
		this.title = title;
		// An icon resource id of -1 means no icon, so the row shows text only.
		if(imageResId!=-1)
			icon = resources.getDrawable(imageResId);
		else
			icon=null;
		this.id = id;
	}
}
