/*
 * Stores and reads app settings in one private SharedPreferences file under fixed keys, most
 * written once from the remote config and read elsewhere. Ad placements are kept as Gson JSON
 * strings and always read back as non-null AdsConfig objects. The counter methods share the
 * ads_inter_dur value but keep separate per-gate counts. The remaining helpers build file paths
 * and configure OkHttp builders without touching stored data.
 */
package com.nordelor.sounds.yeni.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.nordelor.sounds.yeni.BuildConfig;
import com.nordelor.sounds.yeni.Constants;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.models.AdsConfig;

import java.io.File;
import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * The remote config as SplashActivity stores it, the interstitial gates, and shared helpers for
 * files and HTTP clients.
 */
public class ConfigUtils {
    /**
     * Preference key names; changing one leaves values already saved under the old name
     * unreachable.
     */
    private static final String IS_EMIL = "isEmil";
    private static final String CONNECTION = "connection";
    private static final String TREND = "trend";
    private static final String APP_ID = "app_id";
    private static final String ADS_DURATION = "ads_inter_dur";
    private static final String BANNER = "ads_banner";
    private static final String NATIVE = "ads_native";
    private static final String SEARCH_INTER = "ads_search_inter";
    private static final String DL_INTER = "ads_dl_inter";
    private static final String PLAY_INTER = "ads_play_inter";
    private static final String UPDATE_KEY = "update_key";

    /**
     * Called for every access; Android returns the same SharedPreferences object for the same name
     * within a process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveIsEmil(Context context, boolean isEmil) {
        // apply() writes to disk asynchronously, but a read right after still sees the new value
        // because the in-memory map updates at once.
        prefs(context).edit().putBoolean(IS_EMIL, isEmil).apply();
    }

    public static boolean isEmil(Context context) {
        return prefs(context).getBoolean(IS_EMIL, false);
    }

    /**
     * Returns exactly what isEmil returns; both read the same stored flag, which is false when
     * never saved.
     */
    public static boolean isEmilFromShared(Context context) {
        return isEmil(context);
    }

    public static void saveConnection(Context context, boolean connected) {
        prefs(context).edit().putBoolean(CONNECTION, connected).apply();
    }

    public static boolean connection(Context context) {
        return prefs(context).getBoolean(CONNECTION, false);
    }

    public static void saveTrend(Context context, String trend) {
        prefs(context).edit().putString(TREND, trend).apply();
    }

    public static String getTrend(Context context) {
        return prefs(context).getString(TREND, "");
    }

    public static void saveAppId(Context context, String appId) {
        prefs(context).edit().putString(APP_ID, appId).apply();
    }

    public static void saveAdsDuration(Context context, int duration) {
        prefs(context).edit().putInt(ADS_DURATION, duration).apply();
    }

    private static void saveAds(Context context, String key, AdsConfig config) {
        // A new Gson per call; a null config is written as the JSON null literal, which getAds
        // reads back as a default AdsConfig.
        prefs(context).edit().putString(key, new Gson().toJson(config)).apply();
    }

    private static AdsConfig getAds(Context context, String key) {
        String json = prefs(context).getString(key, null);
        AdsConfig config = json != null ? new Gson().fromJson(json, AdsConfig.class) : null;
        // Falls back to a fresh AdsConfig (inactive, no unit id, count 0) when nothing is stored
        // or the JSON parses to null, so callers never null-check. Malformed JSON instead makes
        // fromJson throw JsonSyntaxException.
        return config != null ? config : new AdsConfig();
    }

    public static void saveBannerAds(Context context, AdsConfig config) {
        saveAds(context, BANNER, config);
    }

    public static AdsConfig getBannerAds(Context context) {
        return getAds(context, BANNER);
    }

    public static void saveNativeAds(Context context, AdsConfig config) {
        saveAds(context, NATIVE, config);
    }

    public static AdsConfig getNativeAds(Context context) {
        return getAds(context, NATIVE);
    }

    public static void save_ads_search_inter(Context context, AdsConfig config) {
        saveAds(context, SEARCH_INTER, config);
    }

    public static AdsConfig get_ads_search_inter(Context context) {
        return getAds(context, SEARCH_INTER);
    }

    public static void save_ads_dl_inter(Context context, AdsConfig config) {
        saveAds(context, DL_INTER, config);
    }

    public static AdsConfig get_ads_dl_inter(Context context) {
        return getAds(context, DL_INTER);
    }

    public static void save_ads_play_inter(Context context, AdsConfig config) {
        saveAds(context, PLAY_INTER, config);
    }

    public static AdsConfig get_ads_play_inter(Context context) {
        return getAds(context, PLAY_INTER);
    }

    /** Whether the optional update prompt was already shown for this update key. */
    public static boolean isExistKey(Context context, String key) {
        // A null key never matches, and with no key saved the stored value is null, so the first
        // check of any key returns false.
        return key != null && key.equals(prefs(context).getString(UPDATE_KEY, null));
    }

    public static void saveUpdateKey(Context context, String key) {
        prefs(context).edit().putString(UPDATE_KEY, key).apply();
    }

    /**
     * Counts one event of a gate; an interstitial is due on every ads_inter_dur-th event, when the
     * count starts again.
     */
    private static boolean counter(Context context, String gate) {
        SharedPreferences prefs = prefs(context);
        int count = prefs.getInt("counter_" + gate, 0) + 1;
        // With nothing saved the duration defaults to 1, so every event is due. Example with
        // duration 3: counts 1 and 2 are not due and are stored; count 3 is due and 0 is stored,
        // so the next event starts again at 1. A duration of 0 or less makes every event due.
        boolean due = count >= prefs.getInt(ADS_DURATION, 1);
        prefs.edit().putInt("counter_" + gate, due ? 0 : count).apply();
        return due;
    }

    /**
     * Each gate keeps its own counter_ key, so play, online play, download and search events do
     * not advance one another.
     */
    public static boolean counterPlay(Context context) {
        return counter(context, "play");
    }

    public static boolean counterPlayOnline(Context context) {
        return counter(context, "play_online");
    }

    public static boolean counterDownload(Context context) {
        return counter(context, "download");
    }

    public static boolean counterSearch(Context context) {
        return counter(context, "search");
    }

    public static String getThisVersion(Context context) {
        // Ignores context and returns the versionName compiled into BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

    /** Where a download of this name is kept: the app's external files dir (internal without one). */
    public static String getFilePath(String fileName, Context context) {
        return new File(Urls.getRootDirPath(context), fileName).getAbsolutePath();
    }

    /** The shared folders that downloads may have been saved in. */
    public static String[] getLocalFilesDirs() {
        // Uses the public Music and Movies directories; the returned paths are not checked for
        // existence here.
        return new String[]{
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()};
    }

    /** Allows modern TLS, older TLS for old servers, and plain http. */
    public static OkHttpClient.Builder enableModernTLS(OkHttpClient.Builder builder) {
        // Replaces the builder's connection specs with these three and returns the same builder,
        // so calls can be chained.
        return builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS,
                ConnectionSpec.CLEARTEXT));
    }
}
