// Stand-in for the Tellalin SDK's 360-degree video player layout: a plain container view.
package com.tellalin.sdk.userinterface.view.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class TellalinVideo360Layout extends FrameLayout {
    public TellalinVideo360Layout(Context context) {
        super(context);
    }
}
