/*
 * Gives the two fixed cache file locations and a helper that overwrites a file with a string, so a
 * new server response fully replaces the old cache.
 */
package com.draronor.cricketphotosuit.vq1.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The cache files of the raw ad-server JSON, in the app's own files folder so no permission is
 * needed.
 */
public class FileUtil {

    public static File getHomeAdFile(Context context) {
        return new File(context.getFilesDir(), "home_ads.json");
    }

    public static File getStoreAdFile(Context context) {
        return new File(context.getFilesDir(), "store_ads.json");
    }

    /**
     * Replaces the file's content with the given text.
     */
    public static void saveFileToSdCard(File file, String data) throws IOException {
        // append is false, so an existing file is truncated first. try-with-resources closes the
        // writer even when write throws, and the IOException goes to the caller.
        try (Writer writer = new FileWriter(file, false)) {
            writer.write(data);
        }
    }
}
