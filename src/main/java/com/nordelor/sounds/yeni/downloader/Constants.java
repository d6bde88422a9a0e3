/*
 * Holds shared constants for the download store and for display, plus two mutable static lists
 * shared across the whole process.
 */
package com.nordelor.sounds.yeni.downloader;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String DOWNLOAD_DB_NAME = "Downloads.db";
    public static final String DOWNLOAD_DB_TABLE = "tbl_downloads";
    public static final String DOT_SEPARATOR = " \u2022 ";
    public static final int NO_SERVICE_ID = -1;
    public static List<String> fieldList = new ArrayList<>();
    public static List<Thread> threadList = new ArrayList<>();
}
