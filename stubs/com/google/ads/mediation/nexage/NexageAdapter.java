// Stand-in for the Nexage mediation adapter for AdMob: named only by its class, to key network extras.
package com.google.ads.mediation.nexage;

import com.google.android.gms.ads.mediation.MediationAdapter;

public abstract class NexageAdapter implements MediationAdapter {
}
