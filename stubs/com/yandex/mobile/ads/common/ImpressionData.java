/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry here serves: only the
 * members that this app calls. It shows no ads.
 */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
