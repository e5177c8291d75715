package com.zenralix.youtunes.utility;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    public static <T> List<T> safeList(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    public static <T> List<T> asList(Collection<T> collection) {
        return collection != null ? new ArrayList<>(collection) : new ArrayList<T>();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * A row id as read from a cursor: digits only.
     */
    public static boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }

    /**
     * "column IN (1,2,3)" for a selection; the ids are numbers, so nothing needs escaping.
     */
    public static String buildInClause(String column, List<Long> ids) {
        return column + " IN (" + TextUtils.join(",", safeList(ids)) + ")";
    }

    /**
     * Whether the full-screen player offers the hi-fi switch: from API 21 the player runs on the
     * system WebView engine, which can apply it; older devices may fall back to one that cannot.
     */
    public static boolean getDisplayOption() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
