/* Stand-in for the OneSignal SDK's OSNotification: a type only; no push ever arrives. */
package com.onesignal;

public class OSNotification {
    public OSNotification() {
    }
}
