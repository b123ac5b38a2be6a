// Stand-in for Google Mobile Ads' AdMob adapter class: only its Class is used, to key request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
