/*
 * Holds version-update data that Gson parses from a JSON file: a version code, an error code and
 * per-language Play Store messages. loadFromJson reads the whole file into one string and maps it
 * onto the private fields. On any read or parse error it logs the message and returns null.
 * getPlayStoreMessage then picks the message for a language code.
 */
package com.draronor.cricketphotosuit.vq1.message;

import android.util.Log;

import com.google.gson.Gson;
import com.draronor.cricketphotosuit.vq1.photoactivity.PlayStoreVersionMessage;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class VersionModel {
    /**
     * Levels for errorCode. UPDATE_FATAL makes DialogButtonClickListener finish the activity.
     */
    public static final int UPDATE_FATAL = 0;
    public static final int UPDATE_NORMAL = 1;
    public static final int UPDATE_TRIVIAL = 2;
    static final String TAG = "VersionModel";

    private PlayStoreVersionMessage[] playStoreMessages;
    private int versionCode;

    private int errorCode;

    public static VersionModel loadFromJson(String jsonFile) {
        try {
            DataInputStream fstream = new DataInputStream(new FileInputStream(jsonFile));
            // Convert our input stream to a BufferedReader
            BufferedReader reader = new BufferedReader(new InputStreamReader(fstream));
            String line;
            String json = "";
            // Reading the file line by line
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, which JSON ignores between tokens.
                json = json + line;
            }
            fstream.close();
            // Gson fills private fields by name, so the JSON keys must be playStoreMessages,
            // versionCode and errorCode.
            return new Gson().fromJson(json, VersionModel.class);

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());

        }
        return null;
    }


    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the first non-null message whose language matches, else the first entry; null when
     * there is no message.
     */
    public PlayStoreVersionMessage getPlayStoreMessage(String languageCode) {
        if (playStoreMessages == null) return null;

        for (final PlayStoreVersionMessage message : playStoreMessages) {
            if (message == null) continue;
            if (message.getLanguage().equals(languageCode)) {
                return message;
            }
        }

        return playStoreMessages.length > 0 ? playStoreMessages[0] : null;
    }


    public int getVersionCode() {
        return versionCode;
    }


}
