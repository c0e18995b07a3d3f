/* Stand-in for the OneSignal SDK's OSNotificationOpenResult: a type only; no push is ever opened. */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotificationOpenResult() {
    }
}
