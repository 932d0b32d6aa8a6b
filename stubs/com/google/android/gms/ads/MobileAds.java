// Stand-in for the AdMob SDK, which can't run here: nothing is initialised and no ad is served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
