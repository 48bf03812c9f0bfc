// Stand-in for the ad service's listener: callers override onAdClosed, which no ad ever calls here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
