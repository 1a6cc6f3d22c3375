// Stand-in for com.tyczj.extendedcalendarview (an ExtendedCalendarView fork, not served by any
// registry), written from this project's calls: the listener told when a day is tapped.
package com.tyczj.extendedcalendarview;

import android.view.View;
import android.widget.AdapterView;

public interface f {

    void a(AdapterView<?> parent, View view, int position, long id, h day);
}
