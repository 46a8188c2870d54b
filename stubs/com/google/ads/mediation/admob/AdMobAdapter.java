// Stand-in for Google Mobile Ads' AdMobAdapter: named only by its class, to key network extras.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationAdapter;

public abstract class AdMobAdapter implements MediationAdapter {
}
