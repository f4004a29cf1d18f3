package com.prisario.videoeditor.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.NumberFormat;
import java.util.Locale;

public class HighlightUtils {

    /**
     * The text with every occurrence of the keyword, in any case, shown in the colour.
     */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * The count with the digit grouping of the user's language.
     */
    public static String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }
}
