/*
 * Input filter on the password fields that replaces a source equal to " " with an empty string;
 * any longer insertion, such as "a b", passes through unchanged.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordSpaceFilter implements InputFilter {//密码不能空格填的Filter

    final UpdatePwdActivity activity;

    PasswordSpaceFilter(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return (source.equals(" ")) ? "" : source;//判断该输入的传输值是否为空格，是的话返回空，不是就返回该sourse
    }
}
