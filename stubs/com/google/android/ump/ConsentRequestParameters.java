/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves: only the members that this app calls.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {

        /** The app id names the app to Google's consent server, which the stand-in has no use for. */
        public Builder setAdMobAppId(String adMobAppId) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
