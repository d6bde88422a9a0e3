/*
 * Application subclass that stores itself in a static field and builds the single Room database
 * that MuzzoDownloadManager reaches through getInstance().getDatabase(). onCreate also installs
 * logging error handlers for both RxJava 2 and RxJava 3 and initialises OneSignal. On devices
 * below Android N it also installs the Play Services security provider and creates TLS 1.2 and 1.1
 * contexts.
 */
package com.nordelor.sounds.yeni.managers;

import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.nordelor.sounds.yeni.db.AppDatabase;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.onesignal.OneSignal;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class TapSoundApp extends MultiDexApplication {

    /**
     * Stays null until onCreate runs, so getInstance returns null if called earlier.
     */
    public static TapSoundApp instance;

    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        // Errors that no subscriber handles are logged here instead of crashing the process. This
        // covers the subscribe calls without onError in MuzzoDownloadManager, which go through the
        // RxJava 2 handler below.
        RxJavaPlugins.setErrorHandler(e -> {
            Log.e("RxErrorHandlerLogV3", "" + e);
        });

        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> {
            Log.e("RxErrorHandlerLog", "" + e);
        });

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);


        // Context is your current Context, such as an Activity or Application
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        try {
            // Main-thread queries are allowed because the download manager calls the DAO directly.
            // The destructive fallbacks drop all stored rows whenever a migration path is missing.
            database = Room.databaseBuilder(TapSoundApp.this, AppDatabase.class, "database").allowMainThreadQueries().enableMultiInstanceInvalidation().fallbackToDestructiveMigration().fallbackToDestructiveMigrationOnDowngrade().build();
        } catch (Exception e) {
            // On failure the database file is removed and building is tried once more. If that
            // also fails, database stays null and getDatabase returns null.
            try {
                deleteDatabase("database");

                database = Room.databaseBuilder(TapSoundApp.this, AppDatabase.class, "database").allowMainThreadQueries().enableMultiInstanceInvalidation().fallbackToDestructiveMigration().fallbackToDestructiveMigrationOnDowngrade().build();
            } catch (Exception mException) {

            }
        }


        // Any failure while installing the provider or creating the TLS contexts is caught and
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { //If its below android N

            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslc = SSLContext.getInstance("TLSv1.2");
                sslc.init(null, null, null);
                sslc.createSSLEngine();
                SSLContext sslcc = SSLContext.getInstance("TLSv1.1");
                sslcc.init(null, null, null);
                sslcc.createSSLEngine();
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            }
        }
    }


    public static TapSoundApp getInstance() {
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
}
