/*
 * Gson model for the store response: three app lists under Home, New and Top, and a category list
 * under catDetail. Each category wraps its own list of StoreSubData, and each StoreSubData can
 * carry a nested Apps list of small AdsSubData entries, so the data forms a tree up to three
 * levels deep. Missing lists stay null, and missing strings stay empty.
 */
package com.draronor.cricketphotosuit.vq1.Ads.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreAdsData {

    /**
     * The JSON keys are the capitalised Home, New and Top; key matching is case-sensitive, so a
     * lower-case key would leave the list null.
     */
    @SerializedName("Home")
    private ArrayList<StoreSubData> storeHomeList;

    @SerializedName("New")
    private ArrayList<StoreSubData> storeNewList;

    @SerializedName("Top")
    private ArrayList<StoreSubData> storeTopList;

    @SerializedName("catDetail")
    private ArrayList<CatSubData> categoryList;

    public StoreAdsData() {
    }

    /**
     * Returns the stored list, or null when catDetail was absent, so callers need a null check
     * before iterating.
     */
    public ArrayList<CatSubData> getCategoryList() {
        return categoryList;
    }

    public ArrayList<StoreSubData> getStoreHomeList() {
        return storeHomeList;
    }

    public ArrayList<StoreSubData> getStoreNewList() {
        return storeNewList;
    }

    public ArrayList<StoreSubData> getStoreTopList() {
        return storeTopList;
    }

    public void setCategoryList(ArrayList<CatSubData> categoryList) {
        this.categoryList = categoryList;
    }

    public void setStoreHomeList(ArrayList<StoreSubData> storeHomeList) {
        this.storeHomeList = storeHomeList;
    }

    public void setStoreNewList(ArrayList<StoreSubData> storeNewList) {
        this.storeNewList = storeNewList;
    }

    public void setStoreTopList(ArrayList<StoreSubData> storeTopList) {
        this.storeTopList = storeTopList;
    }

    public static class CatSubData {

        @SerializedName("cat_name")
        private String catName = "";

        /**
         * Uses the same StoreSubData type as the top-level lists, so a category entry can carry
         * its own Apps list.
         */
        @SerializedName("cat_array")
        private ArrayList<StoreAdsData.StoreSubData> catSubList;

        public CatSubData() {

        }

        public String getCatName() {
            return catName;
        }

        /**
         * Returns the list itself, which is null when cat_array was absent.
         */
        public ArrayList<StoreAdsData.StoreSubData> getCatSubList() {
            return catSubList;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setCatSubList(ArrayList<StoreAdsData.StoreSubData> catSubList) {
            this.catSubList = catSubList;
        }

    }

    public static class StoreSubData {

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("banner")
        private String appImage = "";

        /**
         * Inside StoreSubData, the name AdsSubData resolves to the nested class below, not
         * HomeAdsData.AdsSubData, so these entries have no banner or viewType fields.
         */
        @SerializedName("Apps")
        private ArrayList<AdsSubData> appsSubList;

        /**
         * The no-arg constructor lets Gson keep the empty-string defaults for absent keys.
         */
        public StoreSubData() {
        }

        public String getAppImage() {
            return appImage;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public ArrayList<AdsSubData> getAppsSubList() {
            return appsSubList;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppsSubList(ArrayList<AdsSubData> appsSubList) {
            this.appsSubList = appsSubList;
        }

        public static class AdsSubData {

            @SerializedName("name")
            private String appName = "";

            @SerializedName("link")
            private String appLink = "";

            /**
             * The icon key fills appImage, so getAppImage returns the icon value; banner is read
             * only at the StoreSubData level.
             */
            @SerializedName("icon")
            private String appImage = "";

            public AdsSubData() {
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

            public void setAppImage(String appImage) {
                this.appImage = appImage;
            }

            public void setAppLink(String appLink) {
                this.appLink = appLink;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

        }

    }

}
