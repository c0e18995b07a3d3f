/*
 * Holds app-wide ad settings: ad unit ids, the addresses of remote ad lists and an exit-dialog
 * feed, plus static arrays for home image URLs, names and market links, which stay null until
 * other code assigns them.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

public class AppConstantSever {

    public static final String Appid = " ca-app-pub-0000000000000000~0000000000";

    // This is home main ads link addressd
    public static String AD_MAIN = "http://www.ads-host.example/apps/cricketphotosuit/homeads/homeads.xml";

    public static String SaveActivityLink = "http://www.ads-host.example/apps/cricketphotosuit/homeads/homeads.xml";

    public static String ExitLink = "http://www.ads-host.example/apps/cricketphotosuit/exitdialog/exit.json";

    public static String[] homeimageUrls;

    public static String[] homeimagename;
    public static String[] homemarketlink;

    public static final String BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String INTERTITIAL = "ca-app-pub-0000000000000000/0000000000";
    public static final String TEST_ID = "";

}
