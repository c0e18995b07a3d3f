/* Stand-in for the Audience Network SDK's AdSettings: addTestDevice does nothing. */
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
