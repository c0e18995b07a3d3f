/*
 * Looks up resource ids at run time from a type and a name instead of compiled R constants.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.utils;

import android.content.Context;

/**
 * Finds resources by name.
 */
public class ResUtils {

    /** Resource types; each name is the type's folder name in res. */
    public enum ResType {
        raw
    }

    /** The id of resource name of the given type in the app's package, or 0 if there is none. */
    public static int getResourceId(Context context, ResType type, String name) {
        // Example: raw with a name n looks up R.raw.n; a lookup by name is slower than using an R
        // constant.
        return context.getResources().getIdentifier(name, type.name(), context.getPackageName());
    }
}
