/*
 * Holds shared constants: string prefixes and keys, a completion percentage of 100, a sentinel id
 * of -1, a limit of two, and one mutable static flag.
 */
package com.nordelor.sounds.yeni;

public class Constants {
    public static final String DOWNLOAD_PREFIX = "download";
    public static final String PERCENT_PREFIX = "percent";
    public static final int DOWNLOAD_COMPLETE_PERCENT = 100;
    public static final int INVLALID_ID = -1;
    public static final String MEDIA_SESSION_TAG = "com.nordelor.sounds.MediaSession";
    public static final int MAX_COUNT_OF_SIMULTANEOUS_DOWNLOADS = 2;
    public static boolean isEmil = false;
    public static final String SHARED_PREFERENCES = "shared_preferences";


}
