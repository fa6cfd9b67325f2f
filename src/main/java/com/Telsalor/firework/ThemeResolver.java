package com.Telsalor.firework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** Finds the theme that a context runs with. */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The activity's own theme from the manifest, else the application's. */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not declared: the application's theme applies.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
