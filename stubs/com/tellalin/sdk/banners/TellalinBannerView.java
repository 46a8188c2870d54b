// Stand-in for the Tellalin SDK's banner view: a plain container view.
package com.tellalin.sdk.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class TellalinBannerView extends FrameLayout {
    public TellalinBannerView(Context context) {
        super(context);
    }
}
