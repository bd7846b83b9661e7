/*
 * Reads and writes plain text on the system clipboard through ClipboardManager, using the Context
 * passed to each call.
 */
package com.lanrenia.sdk.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static final String TAG = "ClipboardUtils";

    /**
     * Returns an empty string when there is no primary clip, when the clip is not text/plain, or
     * when its first item has no text. Otherwise it returns the first item's text trimmed, so "
     * abc \n" becomes "abc". Only item 0 is read.
     */
    public static String get(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        } else {
            ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
            if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                if (item.getText() == null) {
                    return "";
                } else {
                    return item.getText().toString().trim();
                }
            } else {
                return "";
            }
        }
    }

    public static void put(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Text" is only the clip's label, and the new clip replaces whatever was on the
        // clipboard.
        ClipData clipData = ClipData.newPlainText("Text", content);
        clipboardManager.setPrimaryClip(clipData);
    }
}
