// Stand-in for Google Mobile Ads' banner AdView; nothing here shows a banner.
package com.google.android.gms.ads;

public class AdView {
    public void pause() { }
    public void resume() { }
    public void destroy() { }
}
