/*
 * Callback for a chosen menu entry, given the id that was passed to addItem.
 */
package com.ralbezo.ihomekit;

public interface MenuActionListener 
{
	public void onItemSelected(int id);
}
