// Stand-in for Google Mobile Ads' banner AdView: pause a(), resume b(), destroy c(); nothing here shows a banner.
package com.google.android.gms.ads;

public class AdView {
    public void a() { }
    public void b() { }
    public void c() { }
}
