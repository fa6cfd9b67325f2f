/*
 * Reads the Googleplay_1626881928_70253bf9ca_sublink string and passes a link built from it to
 * MarketLauncher.openLink in Amazon, alternative-market or Google Play form, checked in that
 * order, then logs that link with Analytics.logEvent under Market.
 */
package com.Telsalor.firework;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1626881928_70253bf9ca {

    public void runIntent(final Context context) {

        String uri = context.getApplicationContext().getResources().getString(R.string.Googleplay_1626881928_70253bf9ca_sublink);

        if (MarketLauncher.isAmazon()) { // Amazon
            String  appId = MarketLauncher.extractAppId(uri);
            // An empty extracted app id gets a short toast instead; nothing reaches openLink or
            // the log.
            if (appId.length() > 0) { //if extracted, launch amzn:// intent
                String fbsUrl = "amzn://apps/" + appId;
                String htUrl = "http://www.amazon.com/gp/mas/dl/" + appId;
                MarketLauncher.openLink(context, fbsUrl, htUrl);
                Analytics.logEvent("Market", fbsUrl, null);
            } else { //error msg
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (MarketLauncher.isAlternativeMarket()) { // Alternative markets
            String altMarketUri = MarketLauncher.getAlternativeMarketUri(context, uri);
            // A null or empty alternative URI ends the call with no toast, link or log.
            if (altMarketUri != null && !altMarketUri.equals("")) { // launch intent to an alternative market
                MarketLauncher.openLink(context, altMarketUri, altMarketUri);
                Analytics.logEvent("Market", altMarketUri, null);
            }
        } else { // Google Play
            String fbsUrl = "market://" + uri;
            String htUrl = "http://play.google.com/store/";
            // Only the web link depends on the prefix: details? or developer? go under the apps
            // path, dev? under it over https, anything else after the store root.
            if (uri.startsWith("details?") || uri.startsWith("developer?")) {
                htUrl = "http://play.google.com/store/apps/" + uri;
            } else if (uri.startsWith("dev?")) {
                htUrl = "https://play.google.com/store/apps/" + uri;
            } else {
                htUrl = htUrl + uri;
            }
            MarketLauncher.openLink(context, fbsUrl, htUrl);
            Analytics.logEvent("Market", fbsUrl, null);
        }
    }
}
