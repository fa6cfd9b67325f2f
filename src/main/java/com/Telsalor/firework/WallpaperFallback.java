package com.Telsalor.firework;

import android.app.Activity;
import android.content.Intent;

/**
 * The way to a wallpaper when no app takes a photo "as" one. No fallback screen ships with this
 * app, so the screens set the wallpaper themselves; launch and start open the system's picker.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static boolean isPreferred() {
        return false;
    }

    public static boolean isChooserForced() {
        return false;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void start(Activity activity) {
        launch(activity);
    }
}
