/*
 * Holds freesound.org page addresses and builds two derived values: a suggestion-query URL
 * carrying URL-encoded text, and the storage directory path, chosen by whether external storage is
 * mounted.
 */
package com.nordelor.sounds.yeni;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;

import java.io.UnsupportedEncodingException;

public class Urls {
    public static String host = "";
    public static String recent = "http://freesound.org/search/?q=&s=created+desc&f=&page=1#sound";
    public static String search = "http://freesound.org/search/?q=";
    public static String tags = "http://freesound.org/browse/tags/";

    public static String getSuggestionsUrl(String str) {
        try {
            // URLEncoder turns spaces into plus signs and escapes other reserved characters, so
            // "rain drop" becomes "rain+drop"; if encoding throws, str keeps its raw value.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The encoded text lands between q= and the fixed output and ds parameters.
        return "http://suggestqueries.google.com/complete/search?q=" + str + "&output=firefox&ds=yt";
    }

    public static String getRootDirPath(Context context) {
        // Index 0 is the primary external files directory; without mounted external storage the
        // internal files directory is used.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0].getAbsolutePath() : context.getApplicationContext().getFilesDir().getAbsolutePath();
    }
}
