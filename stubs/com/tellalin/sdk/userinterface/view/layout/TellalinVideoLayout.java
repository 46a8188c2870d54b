// Stand-in for the Tellalin SDK's video player layout: a plain container view.
package com.tellalin.sdk.userinterface.view.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class TellalinVideoLayout extends FrameLayout {
    public TellalinVideoLayout(Context context) {
        super(context);
    }
}
