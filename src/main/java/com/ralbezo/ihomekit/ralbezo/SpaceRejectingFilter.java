/*
 * InputDialog's filter that replaces an insertion equal to a single space with empty text;
 * TextUtils.equals compares characters, so spanned sources match too.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

class SpaceRejectingFilter implements InputFilter {

    final InputDialog dialog;

    SpaceRejectingFilter(InputDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {
        return (TextUtils.equals(" ", source)) ? "" : source;
    }
}
