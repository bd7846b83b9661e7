/*
 * Keeps an amount field to plain digits: it rejects non-digit input, a leading zero typed into an
 * empty field, and any edit whose result would exceed Integer.MAX_VALUE.
 */
package com.lanrenia.sdk.market.demo;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final String ZERO = "0";
    Pattern mPattern = Pattern.compile("([0-9])*"); // 只允许输入0-9

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceValue = source.toString();//这次输入的字符
        String destValue = dest.toString();//还没输入完成的字符串
        if (TextUtils.isEmpty(sourceValue)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        if (!matcher.matches()) {
            return "";
        }
        if (ZERO.equals(source.toString()) && TextUtils.isEmpty(destValue)) {
            return "";
        }
        // Parses the text as it would read after the edit; appending "1" to "2147483647" gives
        // 21474836471, so the replaced span, which is empty for an insert, is returned and the
        // keystroke is dropped.
        if (Double.parseDouble(destValue.substring(0, dstart) + sourceValue + destValue.substring(dend)) > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return null;
    }
}
