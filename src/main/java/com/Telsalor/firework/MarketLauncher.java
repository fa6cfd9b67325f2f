package com.Telsalor.firework;

/**
 * What the app store that this build is for allows. This is the Google Play build, where neither
 * wallpapers nor anything else is restricted.
 */
public final class MarketLauncher {

    private MarketLauncher() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isRestricted() {
        return false;
    }
}
