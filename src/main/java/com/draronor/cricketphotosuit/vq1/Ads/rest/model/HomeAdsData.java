/*
 * Gson model for the home ads response: one object holding seven optional lists, each bound to the
 * JSON key in its @SerializedName, plus three nested entry types. Gson fills fields directly by
 * reflection. A list whose key is absent stays null, while String fields of entries start as empty
 * strings and keep that value when their key is missing.
 */
package com.draronor.cricketphotosuit.vq1.Ads.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeAdsData {

    /**
     * Four of the lists hold AdsSubData entries; adsDetails uses FullAdsSubData, and PrivacyPolicy
     * uses PolicyData.
     */
    @SerializedName("SliderBanner")
    private ArrayList<AdsSubData> sliderBanner;

    /**
     * The JSON key adsDetails maps to this field, not to advDetail below; the two keys differ by
     * only a few letters.
     */
    @SerializedName("adsDetails")
    private ArrayList<FullAdsSubData> fullAdsSubList;

    @SerializedName("advDetail")
    private ArrayList<AdsSubData> advDetail;

    @SerializedName("advDetail_Circle_Ads")
    private ArrayList<AdsSubData> advDetailCircleAds;

    /**
     * The JSON key FullScreenBanner fills blinkAdsList, so the getter's name does not match the
     * key.
     */
    @SerializedName("FullScreenBanner")
    private ArrayList<AdsSubData> blinkAdsList;

    @SerializedName("advBackDetails")
    private ArrayList<AdsSubData> advBackDetails;

    @SerializedName("PrivacyPolicy")
    private ArrayList<PolicyData> policyList;

    public HomeAdsData() {
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes are seen by every other
     * reader; the result is null when the key was absent.
     */
    public ArrayList<AdsSubData> getAdvBackDetails() {
        return advBackDetails;
    }

    public ArrayList<AdsSubData> getAdvDetail() {
        return advDetail;
    }

    public ArrayList<AdsSubData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public ArrayList<AdsSubData> getBlinkAdsList() {
        return blinkAdsList;
    }

    public ArrayList<FullAdsSubData> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public ArrayList<PolicyData> getPolicyList() {
        return policyList;
    }

    public ArrayList<AdsSubData> getSliderBanner() {
        return sliderBanner;
    }

    public void setAdvBackDetails(ArrayList<AdsSubData> advBackDetails) {
        this.advBackDetails = advBackDetails;
    }

    public void setAdvDetail(ArrayList<AdsSubData> advDetail) {
        this.advDetail = advDetail;
    }

    public void setAdvDetailCircleAds(ArrayList<AdsSubData> advDetailCircleAds) {
        this.advDetailCircleAds = advDetailCircleAds;
    }

    public void setBlinkAdsList(ArrayList<AdsSubData> blinkAdsList) {
        this.blinkAdsList = blinkAdsList;
    }

    public void setFullAdsSubList(ArrayList<FullAdsSubData> fullAdsSubList) {
        this.fullAdsSubList = fullAdsSubList;
    }

    public void setPolicyList(ArrayList<PolicyData> policyList) {
        this.policyList = policyList;
    }

    public void setSliderBanner(ArrayList<AdsSubData> sliderBanner) {
        this.sliderBanner = sliderBanner;
    }

    /**
     * A single promotion entry built from the JSON keys name, link, banner and icon, plus a
     * viewType int.
     */
    public static class AdsSubData {
        @SerializedName("name")
        private String appName = "";

        @SerializedName("link")
        private String appLink = "";

        /**
         * Here the banner key fills appImage, while StoreAdsData's inner AdsSubData reads its
         * appImage from icon instead.
         */
        @SerializedName("banner")
        private String appImage = "";

        @SerializedName("icon")
        private String appIcon = "";

        private int viewType = 1;

        /**
         * Because a no-arg constructor exists, Gson runs it, and the field defaults above survive
         * for keys the response leaves out.
         */
        public AdsSubData() {
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppImage() {
            return appImage;
        }

        public String getAppLink() {
            return appLink;
        }

        public String getAppName() {
            return appName;
        }

        public int getViewType() {
            return viewType;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Full record from the adsDetails list: two int fields and eight strings, each bound to the
     * key shown above it.
     */
    public static final class FullAdsSubData {

        /**
         * The defaults are 0 for no and 1 for id when those keys are missing; a non-numeric value
         * for either makes Gson throw, which fails the whole parse.
         */
        @SerializedName("no")
        private int appNo = 0;

        @SerializedName("id")
        private int appId = 1;

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("app_icon")
        private String appIcon = "";

        @SerializedName("gdc_name")
        private String gdcName = "";

        @SerializedName("banner")
        private String appBanner = "";

        @SerializedName("description")
        private String appDescription = "";

        /**
         * Rating and download are kept as strings, so numeric JSON values arrive as their text
         * form, and nothing here checks the format.
         */
        @SerializedName("rating")
        private String appRating = "";

        @SerializedName("download")
        private String appDownload = "";

        /**
         * The no-arg constructor lets Gson keep the field defaults for absent keys.
         */
        public FullAdsSubData() {

        }

        public String getAppBanner() {
            return appBanner;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public String getAppDownload() {
            return appDownload;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public int getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppNo() {
            return appNo;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getAppRating() {
            return appRating;
        }

        public String getGdcName() {
            return gdcName;
        }

        public void setAppBanner(String appBanner) {
            this.appBanner = appBanner;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public void setAppDownload(String appDownload) {
            this.appDownload = appDownload;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppNo(int appNo) {
            this.appNo = appNo;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppRating(String appRating) {
            this.appRating = appRating;
        }

        public void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }
    }

    /**
     * Privacy policy entry made of policy text plus gdcName and gdcCode. These keys are camelCase,
     * unlike gdc_name in FullAdsSubData, so the two types cannot share a payload shape.
     */
    public static class PolicyData {

        @SerializedName("policy")
        private String policy = "";

        @SerializedName("gdcName")
        private String gdcName = "";

        @SerializedName("gdcCode")
        private String gdcCode = "";

        /**
         * Gson calls this constructor, so policy, gdcName and gdcCode start as empty strings.
         */
        public PolicyData() {
        }

        public String getGdcCode() {
            return gdcCode;
        }

        public String getGdcName() {
            return gdcName;
        }

        public String getPolicy() {
            return policy;
        }

        public void setGdcCode(String gdcCode) {
            this.gdcCode = gdcCode;
        }

        public void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }
    }

}
