// Stand-in for Google Mobile Ads' com.google.ads.mediation.n: the network-extras
// marker type that AdMobExtras implements.
package com.google.ads.mediation;

public interface n
{
}
