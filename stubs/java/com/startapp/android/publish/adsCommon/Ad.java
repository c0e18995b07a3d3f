/* Stand-in for the StartApp SDK's Ad: the ad object handed to display listeners. */
package com.startapp.android.publish.adsCommon;

public class Ad {
    public Ad() {
    }
}
