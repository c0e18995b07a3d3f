package com.draronor.cricketphotosuit.boysphotoeditor;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;


/**
 * Makes one blocking HTTP GET and returns the body as text. On Android it must run off the main
 * thread, so callers use a background task.
 */
public class Http_Handler {

    private static final String TAG = Http_Handler.class.getSimpleName();

    public Http_Handler() {
    }

    // Reads the content of the InputStream into a String
    private String readStream(InputStream in) {
        // Every line gets a trailing '\n', so "a\r\nb" comes back as "a\nb\n". On a read error,
        // null is returned, as for a failed request.
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    // Fetches data from the given URL via HTTP GET
    public String makeServiceCall(String reqUrl) {
        // Stays null if any exception is thrown, including error responses, where getInputStream
        // throws. Callers must check for null.
        String response = null;
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            InputStream in = new BufferedInputStream(conn.getInputStream());

            response = readStream(in);

        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        return response;
    }

}
