// Stand-in for Google Mobile Ads' MediationAdRequest: passed to adapters; nothing here reads it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
