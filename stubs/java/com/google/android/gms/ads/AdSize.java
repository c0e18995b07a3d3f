/* Stand-in for the Google Mobile Ads SDK's AdSize: the two banner sizes the app asks for, in dp. */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Only two sizes; the SDK also has LARGE_BANNER and others.
     */
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
