/*
 * Renders NeoEventListActivity's static eventList as list rows, caching each row's holder in the
 * view tag. getView picks an icon from the event type. It builds a title from the sensor name plus
 * a status word chosen by type and status, and colours the title and time by severity. It then
 * shows or hides the row's action layout depending on type, status and whether the activity's
 * camera reports playback support on channel 0. The two private helpers supply those status words.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

public class EventListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public EventListAdapter(NeoEventListActivity activity, Context context) {
    	this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * With an empty event list every position is reported disabled, so rows cannot be tapped until
     * events exist.
     */
    @Override
    public boolean isEnabled(int position) {
        if (NeoEventListActivity.eventList.size() == 0) {
        	return false;
        }
    	return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return NeoEventListActivity.eventList != null ? NeoEventListActivity.eventList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return NeoEventListActivity.eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;
        // Inflates the layout resource once per new row and caches its five views in a holder tag,
        // so recycled rows reuse them without findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(2130903124, null);
            holder = new EventViewHolder(this);

            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.titleText = (TextView)convertView.findViewById(R.id.title);
            holder.timeText = (TextView)convertView.findViewById(R.id.timeField);
            holder.detailText = (TextView)convertView.findViewById(R.id.description);
            holder.actionLayout = (FrameLayout)convertView.findViewById(R.id.action_layout);
            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }

        // Rows are filled only when the list has events; with an empty list the view is returned
        // as it was.
        if (NeoEventListActivity.eventList.size() != 0) {
            EventRecord evt = (EventRecord)getItem(position);
            // Only types -67, 1, 6, 9, 10 and 60 set an icon; for other types a recycled row keeps
            // the icon it last showed.
            switch (evt.type) {
                case -67:
                    holder.icon.setImageResource(2130837635);
                    break;
                case 0x1:
                    holder.icon.setImageResource(2130838267);
                    break;
                case 0x6:
                    holder.icon.setImageResource(2130837890);
                    break;
                case 0x9:
                    holder.icon.setImageResource(2130838261);
                    break;
                case 10:
                    holder.icon.setImageResource(2130838022);
                    break;
                case 0x3c:
                    holder.icon.setImageResource(2130837909);
                    break;
                default:
                	break;
            }
            
            // Types 60 and -67 take their word from getStatusText and type 1 from
            // getEventDescription; any other type, for example 6, leaves strEvent empty.
            String strEvent = "";
            if (evt.type == 60 || evt.type == -67) {
    			strEvent = getStatusText(evt.status);
    		} else if (evt.type == 1) {
    			strEvent = getEventDescription(evt.status, evt.sensorName);
    		}
            
            // Severity 0 uses the computed word, or a fixed string resource when the word is
            // empty, drawn in black. Severities 1 to 3 ignore the word and use their own string:
            // red for 1 and 3, grey 0xff999999 for 2. Any other severity leaves the title text and
            // colours as they were.
            if (evt.severity == 0) {
            	if (strEvent.equals("")) {
            		holder.titleText.setText(evt.sensorName + " " + activity.getString(2131231183));
            	} else {
            		holder.titleText.setText(evt.sensorName + " " + strEvent);
    			}
            	holder.titleText.setTextColor(Color.BLACK);
    			holder.timeText.setTextColor(Color.BLACK);
            } else if (evt.severity == 1) {
            	holder.titleText.setText(evt.sensorName + " " + activity.getString(2131231184));
    			holder.titleText.setTextColor(Color.RED);
    			holder.timeText.setTextColor(Color.RED);
            } else if (evt.severity == 2) {
            	holder.titleText.setText(evt.sensorName + " " + activity.getString(2131231185));
    			holder.titleText.setTextColor(0xff999999);
    			holder.timeText.setTextColor(0xff999999);
            } else if (evt.severity == 3) {
            	holder.titleText.setText(evt.sensorName + " " + activity.getString(2131231186));
    			holder.titleText.setTextColor(Color.RED);
    			holder.timeText.setTextColor(Color.RED);
            }

            String s = evt.timeText;
            
            holder.timeText.setText(evt.timeText);
            holder.detailText.setText(evt.detail);

            // The action layout is considered here for types other than 60 and -67. For type 1, it
            // applies only when the word equals the trimmed fixed resource. It becomes visible
            // when the status is non-zero and playback is supported on channel 0.
            if (holder.actionLayout != null && activity.camera != null && evt.type != 60 && evt.type != -67
            		&& (evt.type == 1 && activity.getString(2131231183).trim().equals(strEvent) || evt.type != 1)) {
            	holder.actionLayout.setVisibility(evt.status != 0 & activity.camera.getPlaybackSupported(0) ? View.VISIBLE : View.GONE);
            } else if (evt.type == 60 || evt.type == -67 || evt.type == 1 && !activity.getString(2131231183).trim().equals(strEvent)) {
            	holder.actionLayout.setVisibility(View.GONE);
            }
            // Every filled row is reset to a normal typeface, so a recycled view never carries
            // over another style.
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }
    
    /**
     * Returns the fixed string resource whenever the sensor name is non-blank, regardless of
     * status. For a null or blank name, status 1 and 0 map to two other resources and any other
     * status gives an empty string.
     */
    private String getEventDescription(int status, String s) {
    	if (s != null && !s.trim().equals("")) {
    		return activity.getString(2131231183);
    	}
    	
    	if (status == 1) {
    		return activity.getString(2131230840);
    	} else if (status == 0) {
    		return activity.getString(2131230841);
    	}
    	
    	return "";
    }
    
    /**
     * Maps status 1 and 0 to two string resources; any other status yields an empty string, which
     * makes a severity 0 title fall back to the fixed resource.
     */
    private String getStatusText(int status) {
    	String strStatus = "";
		
		if (status == 1) {
			strStatus = activity.getString(2131230919);
		} else if (status == 0) {
			strStatus = activity.getString(2131230920);
		}
		
		return strStatus;
    	
    }
    
    final NeoEventListActivity activity;
}
