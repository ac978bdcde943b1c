/*
 * Finds resource ids by name in the app's own package; callers must check for 0, which
 * getIdentifier returns when no resource of that name and type exists.
 */
package com.elvazo.ltsdk.gt.api.share.common.utils;

import android.content.Context;

/** Resources looked up by name in the app's package; 0 when there is none of that name. */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Uses the context's package name, so a name is found only among the app's resources;
        // getLayoutId(context, "splash") looks up layout/splash.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
