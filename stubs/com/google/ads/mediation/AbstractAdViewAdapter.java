// Stand-in for the Google Mobile Ads SDK (not served by any registry): no ad ever fills.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {}
