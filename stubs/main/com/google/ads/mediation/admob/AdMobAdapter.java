// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads): names the ad network
// that an AdRequest's extras bundle is meant for.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
