/*
 * Custom AlertDialog built from the dialog_input layout, with a message, an EditText and
 * confirm/cancel buttons, that forwards button presses to an InputDialogListener. The constructor
 * only stores the texts and sets the view's minimum width to four fifths of the screen. onCreate
 * binds the views and configures the field. InputDialogButtonListener reads the field and calls
 * notifyConfirmed or notifyCancelled, which delegate to callback. setCallback must therefore run
 * before a button is pressed, or those calls dereference a null callback.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.TextWatcherInstaller;

public class InputDialog extends AlertDialog implements DialogInterface.OnClickListener {

    String title;
    String message;

    String hint;
    String confirmText = "";
    String cancelText = "";
    /**
     * When true the input is masked and a limit of 15 with flag true goes to TextWatcherInstaller;
     * when false the input is visible and 18 with flag false is used.
     */
    boolean passwordMode = true;
    EditText inputField;
    Context context;
    /**
     * Null until setCallback is called.
     */
    InputDialogListener callback;
    
    private InputFilter spaceFilter = new SpaceRejectingFilter(this);
    /**
     * A single listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener buttonListener = new InputDialogButtonListener(this);

    public InputDialog(Context context, String message, String hint,
            String confirmText, String cancelText, boolean passwordMode) {

        super(context, R.style.Dialog);
        this.context = context;
        this.message = message;
        this.hint = hint;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.passwordMode = passwordMode;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_input, null);
        // The literal "window" is the value of Context.WINDOW_SERVICE. The width is in pixels, and
        // multiplying before dividing keeps precision: on a 1080-pixel screen, 1080*4 = 4320 and
        // 4320/5 = 864, whereas 4/5 computed first would give 0.
        int screenWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        dialogView.setMinimumWidth(screenWidth * 4/5);
        this.setView(dialogView);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The findViewById calls below resolve against this content.
        setContentView(R.layout.dialog_input);
        
        TextView titleTextView = (TextView) findViewById(R.id.textview_dialog_title);
        if (title == null) {
            titleTextView.setVisibility(TextView.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(TextView.GONE);
        }
        
        TextView messageTextView = (TextView) findViewById(R.id.textview_message);
        if (message != null)
            messageTextView.setText(message);
        
        inputField = (EditText) findViewById(R.id.edittext_input);
        if (hint != null)
            inputField.setHint(hint);
        
        // Password mode combines the text class with the password variation so characters are
        // masked. The other branch sets only the visible-password variation, with no class bits.
        if (passwordMode){
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            TextWatcherInstaller.addLengthLimit(context, inputField, 15, true);
        }
        else {
            inputField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            TextWatcherInstaller.addLengthLimit(context, inputField, 18, false);
        }

        Button confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(buttonListener);
        confirmButton.setText(confirmText);
        
        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(buttonListener);
        cancelButton.setText(cancelText);
    }

    /**
     * Empty because the buttons use their own View.OnClickListener instead of AlertDialog button
     * callbacks.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * s1 is the field text, already trimmed by InputDialogButtonListener.
     */
    public void notifyConfirmed(DialogInterface dialogInterface, String s1) {
        callback.onConfirm(dialogInterface, s1);
    }
    
    public void notifyCancelled(DialogInterface dialogInterface) {
        callback.onCancel(dialogInterface);
    }
    
    public void setCallback(InputDialogListener inputDialogListener) {
        callback = inputDialogListener;
    }
}
