/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * text with one span over all of it.
 */
package ru.cyvatix.template.utils;

import android.text.SpannableString;
import android.text.Spanned;

public class StringUtils {

    public static SpannableString getSpannableString(String text, Object span) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
