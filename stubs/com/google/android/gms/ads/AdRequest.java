// Stand-in for Google Mobile Ads' AdRequest and its Builder; the request carries nothing the stand-ins read.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass, Bundle networkExtras) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
