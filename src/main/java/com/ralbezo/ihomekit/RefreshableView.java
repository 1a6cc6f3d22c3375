/*
 * Pull-to-refresh over an AbsListView: after the first layout the header is hidden by a negative
 * top margin and this view starts watching the list's touches. A drag that starts with the list
 * scrolled to its top moves the header down by half the finger's travel. Releasing past the
 * header's height fires the listener and locks the header open until onRefreshComplete. The touch
 * handler, setHeaderTop and showStatus all share status, downY and headerHeight.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a header (layout pull_to_refresh) above the list it wraps. Pulling the
 * list down from its top shows the header; releasing it past the header's height tells the
 * listener, on the UI thread, and the header stays until onRefreshComplete.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

    /**
     * STATUS_DONE is both the idle state and the starting state; the other three follow a drag
     * from pulling to armed to refreshing.
     */
    private static final int STATUS_PULL = 0, STATUS_RELEASE = 1, STATUS_REFRESHING = 2, STATUS_DONE = 3;

    private final View header;
    private final ImageView arrow;
    private final ProgressBar progressBar;
    private final TextView description;
    private ChannelStateListener listener;
    private AbsListView list;
    private int headerHeight;
    private int status = STATUS_DONE;
    /**
     * A negative downY means no drag start point has been recorded yet.
     */
    private float downY = -1;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header is inflated unattached and inserted at index 0, so the list declared inside
        // this view in XML ends up at index 1, where onLayout looks for it.
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
        arrow = (ImageView) header.findViewById(R.id.arrow);
        progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
        description = (TextView) header.findViewById(R.id.description);
        addView(header, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout that finds a list at index 1, because the header's height
        // is only known after layout; with a height of 120 the top margin becomes -120 and the
        // header sits just above the visible area.
        if (list == null && getChildCount() > 1 && getChildAt(1) instanceof AbsListView) {
            headerHeight = header.getHeight();
            setHeaderTop(-headerHeight);
            list = (AbsListView) getChildAt(1);
            list.setOnTouchListener(this);
        }
    }

    /** id names the list; one header serves each view, so it only keeps the callers' form. */
    public void setOnRefreshListener(ChannelStateListener listener, int id) {
        this.listener = listener;
    }

    /** Hides the header again once the listener has reloaded. */
    public void onRefreshComplete() {
        status = STATUS_DONE;
        setHeaderTop(-headerHeight);
        showStatus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An empty list counts as being at the top; otherwise the first item must be visible with
        // its top edge not above the list's top.
        boolean atTop = list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
        // Resetting downY here makes a drag that scrolls up to the top measure its pull from the
        // point where the top was reached, not from where the finger first went down.
        if (!atTop || status == STATUS_REFRESHING) {
            downY = -1;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // The down event may have arrived while the list was not at the top, so the first
                // move event serves as the start point.
                if (downY < 0) {
                    downY = event.getRawY();
                }
                // Halving the travel makes the pull feel resistant: a 300 px finger move gives a
                // distance of 150, which with a header height of 120 arms a release and sets the
                // top margin to 30.
                int distance = (int) (event.getRawY() - downY) / 2;
                // An upward or zero move is passed back to the list, so it scrolls normally.
                if (distance <= 0) {
                    return false;
                }
                status = distance > headerHeight ? STATUS_RELEASE : STATUS_PULL;
                setHeaderTop(distance - headerHeight);
                showStatus();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // An armed release pins the header fully open at margin 0; STATUS_REFRESHING then
                // makes onTouch ignore every touch until onRefreshComplete.
                if (status == STATUS_RELEASE) {
                    status = STATUS_REFRESHING;
                    setHeaderTop(0);
                    showStatus();
                    if (listener != null) {
                        listener.onChannelStateChanged();
                    }
                    return true;
                }
                // Released before passing the header's height: the header is hidden again and
                // nothing is refreshed.
                if (status == STATUS_PULL) {
                    onRefreshComplete();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * The header is moved through its top margin, and setLayoutParams asks for a new layout so the
     * list shifts with it.
     */
    private void setHeaderTop(int top) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
        params.topMargin = top;
        header.setLayoutParams(params);
    }

    private void showStatus() {
        arrow.setVisibility(status == STATUS_REFRESHING ? View.GONE : View.VISIBLE);
        arrow.setRotation(status == STATUS_RELEASE ? 180 : 0);
        progressBar.setVisibility(status == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
        description.setText(status == STATUS_RELEASE ? R.string.release_to_refresh
                : status == STATUS_REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
    }
}
