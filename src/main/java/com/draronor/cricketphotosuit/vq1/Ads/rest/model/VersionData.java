/*
 * Gson model for the version-check response: a version array of objects, each holding one
 * version_code int. VersionCheckCallback reads it and looks only at the first entry.
 */
package com.draronor.cricketphotosuit.vq1.Ads.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionData {

    /**
     * Static, so Gson neither reads nor writes it; it is process-wide state shared by all
     * instances.
     */
    public static boolean isShownUpdateDialog = false;

    @SerializedName("version")
    private ArrayList<VersionCode> listVersion;

    public VersionData() {

    }

    public ArrayList<VersionCode> getListVersion() {
        return listVersion;
    }

    public void setListVersion(ArrayList<VersionCode> listVersion) {
        this.listVersion = listVersion;
    }

    public static class VersionCode {

        /**
         * Stays 0 when version_code is missing, which the 5 threshold in VersionCheckCallback
         * treats as no update.
         */
        @SerializedName("version_code")
        private int versionCode;

        public VersionCode() {}

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

    }
}
