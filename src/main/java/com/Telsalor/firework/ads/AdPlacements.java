package com.Telsalor.firework.ads;

/** Where on a screen an ad goes. */
public final class AdPlacements {

    /** Below a screen's content. */
    public static final String CONTENT = "content";

    private AdPlacements() {
    }
}
