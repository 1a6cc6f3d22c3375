/*
 * Caps an EditText's content at maxBytes bytes and discards added text made only of symbols.
 * Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit.
 * The first saves the old text, the second saves the new one and builds a symbol-free version, and
 * the third writes that version back or trims to maxBytes, optionally showing a timed tip.
 */
package com.ralbezo.ihomekit.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ByteLimitWatcher implements TextWatcher {
    //即将监听前的文本
    private String previousText = "";
    private String currentText = "";
    private String filteredText = "";
    private EditText editText;
    private int maxBytes;
    private Context context;
    /**
     * When true, whitespace also counts as a symbol and no tip dialog is shown.
     */
    private boolean showToast;
    /**
     * Set by filterSymbols when it removes symbols; cleared by the next afterTextChanged.
     */
    private boolean symbolsStripped;

    public ByteLimitWatcher(Context context, EditText editText, int maxBytes, boolean showToast) {
        this.context = context;
        this.editText = editText;
        this.maxBytes = maxBytes;
        this.showToast = showToast;
    }

    //监听文本的变化
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.logVerbose(context, "onTextChanged & s = " + s.toString());
        currentText = s.toString();
        filteredText = filterSymbols();
    }

    /**
     * 过滤不合理字符合
     *
     * @return 过滤后的字符串
     */
    private String filterSymbols() {
        String filteredStr;
        // Edits that do not lengthen the text are kept unchanged.
        if (previousText.length() >= currentText.length()) {
            filteredStr = currentText;
        } else {
            // Everything past the old length counts as added: going from "ab" to "ab!?" gives
            // "!?".
            String subStr = currentText.substring(previousText.length(), currentText.length());
            LogUtil.logVerbose(context, "subStr = " + subStr);
            Pattern pattern;
            if (showToast) pattern = Pattern.compile("[:&=\\\\/$'?|*^%@!~;,.，。？！|\\s]+");
            else pattern = Pattern.compile("[:&=\\\\/$'?|*^%@!~;,.，。？！]+");
            Matcher matcher = pattern.matcher(subStr);
            // The whole added part must be symbols, so "!?" is removed entirely while "!c" stays
            // as typed.
            if (matcher.matches()) {
                LogUtil.logInfo(context, "matcher.matches() = " + matcher.matches());
                subStr = matcher.replaceAll("");
                symbolsStripped = true;
            }
            filteredStr = previousText + subStr;
        }
        return filteredStr;
    }

    //监听文本的变化前
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.logVerbose(context, "beforeTextChanged & s = " + s.toString());
        previousText = s.toString();
    }

    //监听文本变化后
    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Cleared before setText because setText fires this watcher again; the nested run finds
        // nothing added and falls through to the byte check.
        if (symbolsStripped) {
            symbolsStripped = false;
            editText.setText(filteredText);
            editText.setSelection(filteredText.length());
            LogUtil.logInfo(context, "isChanged = " + symbolsStripped);
        } else {
            //将编辑后的文本字节长度赋予strLen
            byte[] strLen = str.getBytes();
            LogUtil.logDebug(context, "s = " + str + "; s.toString().getBytes().length = " + strLen.length);
            //若超过maxBytes，将后面添加的字符删掉
            String lengthLimitTip = context.getString(R.string.max_character_text1);
            String remainingTip = context.getString(R.string.max_character_text2);
            // Counted in the platform default charset, UTF-8 on Android, where a Chinese character
            // takes three bytes.
            if (strLen.length > maxBytes) {
                int nameCount = 0;
                byte[] newByte = new byte[maxBytes];
                for (int i = 0; i < strLen.length; i++) {
                    if (i < maxBytes) {
                        newByte[i] = strLen[i];
                        if (i == maxBytes - 1) break;
                    }
                }
                String subS1 = new String(newByte, 0, newByte.length, StandardCharsets.UTF_8);
                LogUtil.logDebug(context, "subS1 = " + subS1 + "; subS1.length() = " + subS1.length()
                        + "; str.length() = " + str.length());
                String prefix = subS1.length() > str.length()
                        ? str.substring(0, str.length()) : str.substring(0, subS1.length());
                // A character cut in half decodes to a replacement character, so the text differs
                // from str's prefix and one more character is dropped. For example, maxBytes 5 on
                // "a中文" (7 bytes) decodes to "a中" plus a replacement, which leaves "a中".
                if (!subS1.equalsIgnoreCase(prefix)) subS1 = prefix.substring(0, prefix.length() - 1);
                nameCount = subS1.length();
                String practicalStr = subS1;
                LogUtil.logDebug(context,
                        "practicalStr = " + practicalStr + "; nameCount = " + nameCount);
                editText.setText(practicalStr);
                editText.setSelection(practicalStr.length());
                if (!showToast) {
                    String message = lengthLimitTip + nameCount + remainingTip;
                    showToastMessage(message, 2000, false);
                }
            }
            // Every character is a single byte: cut the text to maxBytes characters
            if (str.length() == strLen.length && str.length() > maxBytes) {
                int nameCount = maxBytes;
                if (!showToast) {
                    String message = lengthLimitTip + nameCount + remainingTip;
                    showToastMessage(message, 2000, false);
                }
                editText.setText(str.substring(0, maxBytes));
                editText.setSelection(str.substring(0, maxBytes).length());
            }
        }
    }

    /**
     * context must be an Activity for the cast; ToastRunnable shows the dialog on the UI thread
     * and dismisses it after time ms.
     */
    public void showToastMessage(CharSequence message, int time, boolean switchLine) {
        LoadingDialog loadingDialog = new LoadingDialog(context, message, time, switchLine);
        ((Activity) context).runOnUiThread(new ToastRunnable(loadingDialog, time));
    }
}
