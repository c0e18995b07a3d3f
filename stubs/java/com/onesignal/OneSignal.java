/* Stand-in for the OneSignal SDK's OneSignal: startInit gives a Builder that keeps the handlers;
 * init() does nothing else, so no push ever arrives. clearOneSignalNotifications does nothing. */
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private OneSignal() {
    }

    /** How a push that arrives while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        /**
         * Only this value; the SDK also has None and InAppAlert.
         */
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Does nothing: there are never notifications to clear. */
    public static void clearOneSignalNotifications() {
    }

    public static final class Builder {
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;
        private OSInFocusDisplayOption displayOption;

        Builder() {
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.displayOption = option;
            return this;
        }

        /** Does nothing more: the handlers are kept but never called. */
        public void init() {
        }
    }
}
