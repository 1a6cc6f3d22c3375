/*
 * Two-button confirmation dialog built from the confirm layout. Callers set the title, message and
 * first-button action before showing it, because onCreate reads these fields only once, when it
 * inflates the views. A button with no action supplied by the caller falls back to an action that
 * dismisses the dialog. Both buttons use this class as their click listener, which gives the
 * dialog itself to the button's action as the payload.
 */
package com.ralbezo.ihomekit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.callback.Payload;
import com.ralbezo.ihomekit.callback.PayloadCallback;
import com.ralbezo.ihomekit.callback.PayloadListener;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener, Payload {
    private Button firstButton;
    private Button secondButton;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout titleLayout;

    private CharSequence titleText;
    private CharSequence messageText;
    private PayloadCallback firstAction;
    private PayloadListener secondAction;

    /**
     * Either setTitle overload sets this to true. onCreate shows the title row only when it is
     * true, so even a null title makes the row visible.
     */
    private boolean titleSet;
    private boolean firstActionSet;
    private boolean secondActionSet;

    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    /**
     * Keeps the title for onCreate instead of handing it to AlertDialog, so a call made after the
     * dialog has been created does not change the title on screen.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleSet = true;
        titleText = title;
    }

    @Override
    public void setTitle(int resId) {
        titleSet = true;
        titleText = context.getResources().getString(resId);
    }

    public void setMessageText(CharSequence msg) {
        messageText = msg;
    }

    public void setFirstAction(PayloadCallback cb) {
        firstActionSet = true;
        firstAction = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm);

        titleLayout = (LinearLayout) findViewById(R.id.confirmTitle);
        titleView = (TextView) findViewById(R.id.confirmTitleTV);
        messageView = (TextView) findViewById(R.id.confirmMessageTV);
        firstButton = (Button) findViewById(R.id.confirmFirst);
        secondButton = (Button) findViewById(R.id.confirmSecond);
        // The title row is shown only when a title was set. Otherwise it keeps the visibility it
        // has in the layout.
        if (titleSet) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        if (messageText != null) messageView.setText(messageText);

        // The defaults are installed here rather than in the constructor, so a first action set at
        // any time before creation replaces the dismiss fallback.
        if (!firstActionSet) initFirstAction();

        if (!secondActionSet) initSecondAction();

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    private void initSecondAction() {
        secondAction = new DismissSecondAction(this);
    }

    private void initFirstAction() {
        firstAction = new DismissFirstAction(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id. Each action gets this dialog as its payload, and the
        // default actions cast it back to dismiss it.
        switch (v.getId()) {
            case R.id.confirmFirst:
                firstAction.onPayload(this);
                break;
            case R.id.confirmSecond:
                secondAction.onPayload(this);
                break;
        }
    }
}
