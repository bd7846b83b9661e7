/*
 * Builds a SpannableString in which every regex match of one or two keywords is coloured,
 * underlined and clickable, with clicks passed to a listener. Clicks only reach the spans when the
 * displaying TextView uses a link movement method.
 */
package com.lanrenia.sdk.market.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static SpannableString checkKeyWordWithoutWithClick(final String color, String sourceStr, String key,
                                                               final View.OnClickListener clickListener) {
        // key is a regular expression, not plain text, so characters such as "." or "(" keep their
        // regex meaning. Example: with source "Read the Terms" and key "Terms", the span covers 9
        // to 14.
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(sourceStr);
        SpannableString spannableString = new SpannableString(sourceStr);

        Object s;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s = new ClickableSpan() {
                public void updateDrawState(TextPaint ds) {
                    // The colour is parsed on each draw, so a string Color.parseColor rejects
                    // throws IllegalArgumentException at that point.
                    ds.setColor(Color.parseColor(color));
                    ds.setUnderlineText(true);
                }

                public void onClick(View widget) {
                    // With a null listener the span stays styled but does nothing when clicked.
                    if (clickListener != null) {
                        clickListener.onClick(widget);
                    }
                }
            };
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not taken into
            // the span.
            spannableString.setSpan(s, start, end, 33);
        }

        return spannableString;
    }

    @SuppressLint({"ResourceAsColor"})
    public static SpannableString checkKeyWordWithoutWithClick(final String color, String sourceStr, String key, String key2,
                                                               final TextUtil.OnKeyWordClickListener clickListener) {
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(sourceStr);
        Pattern p2 = Pattern.compile(key2);
        Matcher m2 = p2.matcher(sourceStr);
        SpannableString spannableString = new SpannableString(sourceStr);

        Object s;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s = new ClickableSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor(color));
                    ds.setUnderlineText(true);
                }

                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onKeyWordClick(widget);
                    }

                }
            };
            spannableString.setSpan(s, start, end, 33);
        }

        // Matches of key2 are searched separately over the whole source, so text matching both
        // keywords carries two spans. These spans report to the listener's second method.
        while (m2.find()) {
            int start = m2.start();
            int end = m2.end();
            s = new ClickableSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor(color));
                    ds.setUnderlineText(true);
                }

                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onKeyWord2Click(widget);
                    }

                }
            };
            spannableString.setSpan(s, start, end, 33);
        }

        return spannableString;
    }

    public interface OnKeyWordClickListener {
        void onKeyWordClick(View view);

        void onKeyWord2Click(View view);
    }


}
