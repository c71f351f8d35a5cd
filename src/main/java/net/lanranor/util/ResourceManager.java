package net.lanranor.util;

import android.content.Context;
import android.graphics.Color;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lanranor.AppgradeApplication;

/***********************************************************************************************************************
 *
 * An event's settings, kept as strings in the preferences file named after the event's slug
 *
 **********************************************************************************************************************/

public class ResourceManager {

    public static String getString(String name, String slug) {
        Context context = AppgradeApplication.getContext();
        return context.getSharedPreferences(slug, Context.MODE_PRIVATE).getString(name, "");
    }

    public static boolean getFlag(String name, String slug) {
        return "true".equals(getString(name, slug));
    }

    public static List<String> getConfigList(String name, String slug) {
        String value = getString(name, slug);
        return value.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
    }

    /**
     * The current event's setting named after the resource's entry; "" when unset.
     */
    public static String getString(int resId) {
        String name = AppgradeApplication.getContext().getResources().getResourceEntryName(resId);
        return getString(name, AppgradeApplication.getCurrentEventSlug());
    }

    /**
     * The current event's colour (#RRGGBB), or the packaged one when the event sets none.
     */
    public static int getColor(int resId) {
        String value = getString(resId);
        return value.isEmpty() ? AppgradeApplication.getContext().getColor(resId) : Color.parseColor(value);
    }
}
