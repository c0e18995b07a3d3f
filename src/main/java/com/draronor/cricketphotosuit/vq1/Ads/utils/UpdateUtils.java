/*
 * Static, so every screen reads the same objects and a new process starts with both null; readers
 * must check for null, as ExitAppDialog does.
 */
package com.draronor.cricketphotosuit.vq1.Ads.utils;

import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;

import java.util.ArrayList;

/**
 * The home-ads data of this process, from the server or its cache; null until the splash has it.
 */
public class UpdateUtils {
    public static HomeAdsData homeAdsData;
    /**
     * The full-screen ads of homeAdsData, kept only when that list is non-empty.
     */
    public static ArrayList<HomeAdsData.FullAdsSubData> fullAdData;
}
