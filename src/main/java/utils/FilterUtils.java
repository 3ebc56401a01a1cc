package utils;

import android.content.Context;

import java.util.ArrayList;

import filters.ImageFilter;

public final class FilterUtils {

    private FilterUtils() {
    }

    /** A new, empty list for an effect's filter chain; the caller applies them in list order. */
    public static ArrayList<ImageFilter> createFilterList(Context context) {
        // context is not used. Every call returns a fresh, mutable list.
        return new ArrayList<>();
    }
}
