/*
 * Ties a text field to its clear button: the constructor gives the button a click listener over
 * the field, and each edit then sets the button's visibility from the field's length.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Shows the field's clear button while the field holds text; tapping the button empties the field.
 */
class ClearButtonWatcher implements TextWatcher {

    final UpdatePwdActivity activity;
    private final Context context;
    private final EditText editText;
    private final ImageButton clearButton;

    ClearButtonWatcher(UpdatePwdActivity activity, Context context, EditText editText, ImageButton clearButton) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.clearButton = clearButton;
        clearButton.setOnClickListener(new ClearTextClickListener(activity, editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button takes no room while the field is empty; this
        // runs only after an edit, so the starting visibility comes from the layout.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
