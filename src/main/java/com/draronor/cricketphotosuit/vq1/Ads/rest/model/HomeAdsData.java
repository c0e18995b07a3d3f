package com.draronor.cricketphotosuit.vq1.Ads.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the home ads response. A list whose key is absent from the JSON stays null, so
 * callers must check for null before iterating.
 */
public class HomeAdsData {

    @SerializedName("SliderBanner")
    private ArrayList<AdsSubData> sliderBanner;

    @SerializedName("adsDetails")
    private ArrayList<FullAdsSubData> fullAdsSubList;

    @SerializedName("advDetail")
    private ArrayList<AdsSubData> advDetail;

    @SerializedName("advDetail_Circle_Ads")
    private ArrayList<AdsSubData> advDetailCircleAds;

    /**
     * The JSON key FullScreenBanner fills blinkAdsList. The field can be renamed, but the
     * annotation value must stay.
     */
    @SerializedName("FullScreenBanner")
    private ArrayList<AdsSubData> blinkAdsList;

    @SerializedName("advBackDetails")
    private ArrayList<AdsSubData> advBackDetails;

    @SerializedName("PrivacyPolicy")
    private ArrayList<PolicyData> policyList;

    public HomeAdsData() {
    }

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

    public void setAdvBackDetails(ArrayList<AdsSubData> arrayList) {
        this.advBackDetails = arrayList;
    }

    public void setAdvDetail(ArrayList<AdsSubData> arrayList) {
        this.advDetail = arrayList;
    }

    public void setAdvDetailCircleAds(ArrayList<AdsSubData> arrayList) {
        this.advDetailCircleAds = arrayList;
    }

    public void setBlinkAdsList(ArrayList<AdsSubData> arrayList) {
        this.blinkAdsList = arrayList;
    }

    public void setFullAdsSubList(ArrayList<FullAdsSubData> arrayList) {
        this.fullAdsSubList = arrayList;
    }

    public void setPolicyList(ArrayList<PolicyData> arrayList) {
        this.policyList = arrayList;
    }

    public void setSliderBanner(ArrayList<AdsSubData> arrayList) {
        this.sliderBanner = arrayList;
    }

    /**
     * One ad item. The public no-arg constructor lets Gson run the field initializers, so a key
     * missing from the JSON keeps its default. An explicit JSON null still overwrites it.
     */
    public static class AdsSubData {
        @SerializedName("name")
        private String appName = "";

        @SerializedName("link")
        private String appLink = "";

        @SerializedName("banner")
        private String appImage = "";

        @SerializedName("icon")
        private String appIcon = "";

        /**
         * With no annotation, Gson reads this from a key named viewType. When that key is absent
         * it stays 1.
         */
        private int viewType = 1;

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

        public void setAppIcon(String str) {
            this.appIcon = str;
        }

        public void setAppImage(String str) {
            this.appImage = str;
        }

        public void setAppLink(String str) {
            this.appLink = str;
        }

        public void setAppName(String str) {
            this.appName = str;
        }

        public void setViewType(int itemViewType) {
            this.viewType = itemViewType;
        }
    }

    /**
     * When keys are absent, appId stays 1 and appNo stays 0. Rating and download are kept as
     * strings, so any numeric parsing is up to the caller.
     */
    public static final class FullAdsSubData {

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

        @SerializedName("rating")
        private String appRating = "";

        @SerializedName("download")
        private String appDownload = "";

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

        public void setAppBanner(String str) {
            this.appBanner = str;
        }

        public void setAppDescription(String str) {
            this.appDescription = str;
        }

        public void setAppDownload(String str) {
            this.appDownload = str;
        }

        public void setAppIcon(String str) {
            this.appIcon = str;
        }

        public void setAppId(int i) {
            this.appId = i;
        }

        public void setAppName(String str) {
            this.appName = str;
        }

        public void setAppNo(int i) {
            this.appNo = i;
        }

        public void setAppPackage(String str) {
            this.appPackage = str;
        }

        public void setAppRating(String str) {
            this.appRating = str;
        }

        public void setGdcName(String str) {
            this.gdcName = str;
        }
    }

    /**
     * Privacy policy text with its gdcName and gdcCode pair.
     */
    public static class PolicyData {

        @SerializedName("policy")
        private String policy = "";

        @SerializedName("gdcName")
        private String gdcName = "";

        @SerializedName("gdcCode")
        private String gdcCode = "";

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

        public void setGdcCode(String str) {
            this.gdcCode = str;
        }

        public void setGdcName(String str) {
            this.gdcName = str;
        }

        public void setPolicy(String str) {
            this.policy = str;
        }
    }

}
