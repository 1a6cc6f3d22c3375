package com.ralbezo.ihomekit.ralbezo.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.AdvancedRemoteControlActivity;

import java.util.List;

/**
 * The Class ControlViewPagerAdapter.
 */
public class ControlViewPagerAdapter extends PagerAdapter
{

	/** The view list. */
	private List<View> viewList;
	
	/** The selected position. */
	private int selectedPosition;
	
	/** The current view. */
	private static View currentView;
	
	/**
	 * Instantiates a new control view pager adapter.
	 *
	 * @param list the list
	 */
	public ControlViewPagerAdapter(List<View> list)
	{
		viewList = list;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView((View) object);
		Log.e("AdvancedRemoteControlActivity", "& destroyItem() --> controlViewList.size" + viewList.size());
    }

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
    public int getCount()
    {
        return viewList.size();
    }
	
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
    	// The tag holds the page index, which getItemPosition unboxes later, so every page must go
    	// through here before the pager asks for its position.
    	viewList.get(position).setTag(position);
        ((ViewPager) container).addView(viewList.get(position), 0);
        Log.e("AdvancedRemoteControlActivity", "& instantiateItem() --> controlViewList.size" + viewList.size());
        return viewList.get(position);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is the page view itself, so an identity check is enough.
        return view == object;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
	public int getItemPosition(Object object)
	{
    	View childView = (View) object;
    	int index = -1;
    	Log.e("AdvancedRemoteControlActivity", "& getItemPosition()");
    	// POSITION_NONE makes the pager destroy and re-create this page on the next
    	// notifyDataSetChanged, as it does for a page that a rebuild of the list replaced; every
    	// other page keeps its place.
    	if(selectedPosition == (Integer)childView.getTag() || !viewList.contains(childView))
			index = POSITION_NONE;
		else
			index = POSITION_UNCHANGED;
		return index;
	}
	
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override  
	public Parcelable saveState()
	{
		// Returning null means the pager restores no adapter state after a configuration change.
		return null;
	}
    
    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#setPrimaryItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override  
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
    	// The size check avoids reading from an empty name list; when the list is not empty,
    	// position must be a valid index into it.
    	if(AdvancedRemoteControlActivity.alarmNameList.size() > 0)
    		((TextView)((View) object).findViewById(R.id.control_bin_name)).setText(AdvancedRemoteControlActivity.alarmNameList.get(position));
		// This field is static, so every instance of this adapter shares the last primary page.
		currentView = (View) object;
		Log.v("AdvancedRemoteControlActivity", "setPrimaryItem()");
		super.setPrimaryItem(container, position, object);
	}
    
    /**
     * Gets the current view.
     *
     * @return the current view
     */
    public View getCurrentView()
    {
    	return currentView;
    }
}
