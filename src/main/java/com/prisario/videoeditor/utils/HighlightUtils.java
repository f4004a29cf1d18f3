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
        for (int i = 0; i + keyword.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                result.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += keyword.length() - 1;
            }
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
