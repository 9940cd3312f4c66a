// Stand-in for the ad SDK's ad listener, under the shrunk name its callers use. No ad ever loads,
// so nothing calls these.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
