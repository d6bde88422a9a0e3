package com.apachat.rate.bottomsheet.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for RateBottomSheet's RateBottomSheetManager (com.apachat, not served here): the rules for
 * asking, and monitor(), which counts launches and keeps the install date, in preferences.
 */
public class RateBottomSheetManager {
    static final String PREFS = "rate_bottom_sheet";
    static final String INSTALL_DAYS = "install_days";
    static final String LAUNCH_TIMES = "launch_times";
    static final String REMIND_INTERVAL = "remind_interval";
    static final String SHOW_ASK = "show_ask";
    static final String SHOW_LATER = "show_later";
    static final String SHOW_CLOSE = "show_close";
    static final String DEBUG_FORCE = "debug_force";
    static final String INSTALL_DATE = "install_date";
    static final String LAUNCH_COUNT = "launch_count";
    static final String REMIND_DATE = "remind_date";
    static final String AGREED = "agreed";

    private final SharedPreferences prefs;

    public RateBottomSheetManager(Context context) {
        prefs = preferences(context);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public RateBottomSheetManager setInstallDays(int days) {
        prefs.edit().putInt(INSTALL_DAYS, days).apply();
        return this;
    }

    public RateBottomSheetManager setLaunchTimes(int times) {
        prefs.edit().putInt(LAUNCH_TIMES, times).apply();
        return this;
    }

    public RateBottomSheetManager setRemindInterval(int days) {
        prefs.edit().putInt(REMIND_INTERVAL, days).apply();
        return this;
    }

    /**
     * This setting is only stored, since nothing in this stub reads it, so no ask sheet comes
     * first as it can in the library.
     */
    public RateBottomSheetManager setShowAskBottomSheet(boolean show) {
        prefs.edit().putBoolean(SHOW_ASK, show).apply();
        return this;
    }

    public RateBottomSheetManager setShowLaterButton(boolean show) {
        prefs.edit().putBoolean(SHOW_LATER, show).apply();
        return this;
    }

    /**
     * This setting is also only stored, so no close icon is drawn, unlike the library.
     */
    public RateBottomSheetManager setShowCloseButtonIcon(boolean show) {
        prefs.edit().putBoolean(SHOW_CLOSE, show).apply();
        return this;
    }

    public RateBottomSheetManager setDebugForceOpenEnable(boolean force) {
        prefs.edit().putBoolean(DEBUG_FORCE, force).apply();
        return this;
    }

    /** Counts this launch; the first one also keeps the install date. */
    public void monitor() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_COUNT, prefs.getInt(LAUNCH_COUNT, 0) + 1).apply();
    }
}
