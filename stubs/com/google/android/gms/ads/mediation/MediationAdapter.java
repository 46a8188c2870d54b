// Stand-in for Google Mobile Ads' MediationAdapter: the lifecycle AdMob mediation forwards to an adapter.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
    void onDestroy();
    void onPause();
    void onResume();
}
