/* Stand-in for the StartApp SDK's SplashConfig: a chained holder of a theme and a layout id; no
 * splash ad is ever shown with it. */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    /** The splash themes the app asks for. */
    public enum Theme {
        /**
         * Only this theme; the SDK also has built-in ones such as OCEAN.
         */
        USER_DEFINED
    }

    private Theme theme;
    private int customScreen;

    public SplashConfig() {
    }

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    /** @param layoutId the layout shown as the splash when theme is USER_DEFINED */
    public SplashConfig setCustomScreen(int layoutId) {
        this.customScreen = layoutId;
        return this;
    }
}
