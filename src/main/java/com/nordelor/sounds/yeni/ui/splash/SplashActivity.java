/*
 * Runs the launch screen. It fetches a remote JSON config over HTTP and stores the parsed flags
 * and ad settings through ConfigUtils. It then opens MainActivity or shows an update,
 * forced-update or retry dialog. onCreate registers an observer on responseLiveData and then
 * reaches checkUpdate through a short chain of delegating methods on both API-level branches.
 * checkUpdate sends the request on OkHttp's worker thread, writes the parsed values into instance
 * fields and posts one status string, and the observer reads those fields on the main thread.
 * Without an active network it skips the request and goes straight to MainActivity.
 */
package com.nordelor.sounds.yeni.ui.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.anggrayudi.storage.media.MediaFile;
import com.nordelor.sounds.yeni.Constants;
import com.nordelor.sounds.yeni.MainActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.ActivitySplashBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.models.AdsConfig;
import com.onesignal.OneSignal;
import com.tonyodev.fetch2rx.RxFetch;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    ActivitySplashBinding binding;
    /**
     * Carries one status word from the network callback to the main thread: checkUpdate posts one
     * of error, success, forceUpdate or notUpdate, and the observer in onCreate branches on it.
     */
    MutableLiveData<String> responseLiveData = new MutableLiveData<>();
    RxFetch rxFetch;
    /**
     * Holds the parsed isEmil value from the response. The observer first saves it as-is, then
     * saves it inverted before opening MainActivity, the same inversion checkUpdate writes into
     * Constants.isEmil.
     */
    boolean isAppConfig = false;
    /**
     * These fields are filled by checkUpdate from the response before it posts a status. If
     * parsing throws partway, later fields keep their defaults or the values from an earlier
     * attempt.
     */
    String up_msg;
    String up_url;
    String trend;
    String appId;
    int ads_inter_dur;
    AdsConfig bannerAds, nativeAds, interstitialSearchAds, interstitialDlAds, interstitialPlayAds;
    /**
     * Stays null until a response has been parsed far enough to set it.
     */
    String updateKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Seeds Constants.isEmil from the stored value so it holds something before any answer
        // arrives. It keeps this value on the offline path, which never parses a response.
        Constants.isEmil = ConfigUtils.isEmilFromShared(getApplicationContext());
        // Registered before checkUpdate can run and bound to this activity's lifecycle, so each
        // posted status is handled on the main thread once the activity is at least started.
        responseLiveData.observe(SplashActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Shows a fresh retry dialog each time, because getAlertDialog builds a new one.
                // Its button calls checkUpdate again, so every repeated failure gives another
                // dialog.
                if (s.equals("error")) {
                    getAlertDialog().show();
                } else if (s.equals("forceUpdate")) {
                    ConfigUtils.saveIsEmil(getApplicationContext(), isAppConfig);
                    ConfigUtils.saveTrend(getApplicationContext(), trend);
                    ConfigUtils.saveAppId(getApplicationContext(), appId);

                    ConfigUtils.saveAdsDuration(getApplicationContext(), ads_inter_dur);
                    ConfigUtils.saveBannerAds(getApplicationContext(), bannerAds);
                    ConfigUtils.saveNativeAds(getApplicationContext(), nativeAds);
                    ConfigUtils.save_ads_search_inter(getApplicationContext(), interstitialSearchAds);
                    ConfigUtils.save_ads_dl_inter(getApplicationContext(), interstitialDlAds);
                    ConfigUtils.save_ads_play_inter(getApplicationContext(), interstitialPlayAds);
                    // The dialog comes after the saves, so the stored config is already updated
                    // even though the user cannot leave this screen.
                    getDialog().show();
                } else if (s.equals("update")) {
                    ConfigUtils.saveIsEmil(getApplicationContext(), isAppConfig);
                    ConfigUtils.saveTrend(getApplicationContext(), trend);
                    ConfigUtils.saveAppId(getApplicationContext(), appId);

                    ConfigUtils.saveAdsDuration(getApplicationContext(), ads_inter_dur);
                    ConfigUtils.saveBannerAds(getApplicationContext(), bannerAds);
                    ConfigUtils.saveNativeAds(getApplicationContext(), nativeAds);
                    ConfigUtils.save_ads_search_inter(getApplicationContext(), interstitialSearchAds);
                    ConfigUtils.save_ads_dl_inter(getApplicationContext(), interstitialDlAds);
                    ConfigUtils.save_ads_play_inter(getApplicationContext(), interstitialPlayAds);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(up_msg);
                    builder.setCancelable(false);

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (up_url != null && !up_url.isEmpty()) {
                                ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                                ConfigUtils.saveTrend(getApplicationContext(), trend);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(up_url));
                                startActivity(marketIntent);
                                finish();
                            } else {
                                ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                                ConfigUtils.saveTrend(getApplicationContext(), trend);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.notNow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                            ConfigUtils.saveTrend(getApplicationContext(), trend);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    if (!ConfigUtils.isExistKey(getApplicationContext(), updateKey)) {
                        alertDialog.show();

                    } else {
                        ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                        ConfigUtils.saveTrend(getApplicationContext(), trend);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    ConfigUtils.saveUpdateKey(getApplicationContext(), updateKey);

                } else if (s.equals("notUpdate")) {
                    ConfigUtils.saveIsEmil(getApplicationContext(), isAppConfig);
                    ConfigUtils.saveTrend(getApplicationContext(), trend);
                    ConfigUtils.saveAppId(getApplicationContext(), appId);

                    ConfigUtils.saveAdsDuration(getApplicationContext(), ads_inter_dur);
                    ConfigUtils.saveBannerAds(getApplicationContext(), bannerAds);
                    ConfigUtils.saveNativeAds(getApplicationContext(), nativeAds);
                    ConfigUtils.save_ads_search_inter(getApplicationContext(), interstitialSearchAds);
                    ConfigUtils.save_ads_dl_inter(getApplicationContext(), interstitialDlAds);
                    ConfigUtils.save_ads_play_inter(getApplicationContext(), interstitialPlayAds);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(up_msg);
                    // Not cancelable, so back or an outside tap cannot leave the splash without
                    // choosing a button.
                    builder.setCancelable(false);

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // MainActivity is started before the ACTION_VIEW intent, so the link's
                            // screen lands on top. Backing out of it then returns to MainActivity
                            // rather than to this finished splash.
                            if (up_url != null && !up_url.isEmpty()) {
                                ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                                ConfigUtils.saveTrend(getApplicationContext(), trend);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(up_url));
                                startActivity(marketIntent);
                                finish();
                            } else {
                                ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                                ConfigUtils.saveTrend(getApplicationContext(), trend);
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.notNow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                            ConfigUtils.saveTrend(getApplicationContext(), trend);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Shows the dialog only when isExistKey reports the key as not yet known.
                    // Otherwise it goes straight to MainActivity with the same saves the buttons
                    // make.
                    if (!ConfigUtils.isExistKey(getApplicationContext(), updateKey)) {
                        alertDialog.show();

                    } else {
                        ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                        ConfigUtils.saveTrend(getApplicationContext(), trend);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    // Runs after the check on every pass, so the isExistKey call above sees only
                    // keys stored before this pass, never the one just received.
                    ConfigUtils.saveUpdateKey(getApplicationContext(), updateKey);
                } else {
                    ConfigUtils.saveIsEmil(getApplicationContext(), isAppConfig);
                    ConfigUtils.saveTrend(getApplicationContext(), trend);
                    ConfigUtils.saveAppId(getApplicationContext(), appId);

                    ConfigUtils.saveAdsDuration(getApplicationContext(), ads_inter_dur);
                    ConfigUtils.saveBannerAds(getApplicationContext(), bannerAds);
                    ConfigUtils.saveNativeAds(getApplicationContext(), nativeAds);
                    ConfigUtils.save_ads_search_inter(getApplicationContext(), interstitialSearchAds);
                    ConfigUtils.save_ads_dl_inter(getApplicationContext(), interstitialDlAds);
                    ConfigUtils.save_ads_play_inter(getApplicationContext(), interstitialPlayAds);

                    // Overwrites the isEmil value saved a few lines up with the inverted one. The
                    // value left stored therefore matches Constants.isEmil as set in checkUpdate.
                    ConfigUtils.saveIsEmil(getApplicationContext(), !isAppConfig);
                    ConfigUtils.saveTrend(getApplicationContext(), trend);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();

                }
            }
        });
        rxFetch = MuzzoDownloadManager.getRxFetch(this);
        // Both branches end in checkUpdate. videosNameFix calls AudiosFixMediaStore, which calls
        // checkUpdate, and addTeamInBackground calls videosNameFix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            videosNameFix();
        else
            addTeamInBackground(ConfigUtils.getLocalFilesDirs());
    }

    /**
     * Builds the forced-update dialog: it cannot be cancelled and has a single button that opens
     * up_url. The activity is neither finished nor left from here, so the splash stays beneath the
     * opened link.
     */
    private AlertDialog getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update);
        builder.setMessage(up_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(up_url));
                startActivity(marketIntent);
            }
        });

        return builder.create();
    }

    /**
     * Builds the connection-error dialog. Its retry button reruns checkUpdate, which either sends
     * the request again or, when no network is reported, goes to MainActivity.
     */
    private AlertDialog getAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.checkInternetConnection);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkUpdate();
                dialog.dismiss();
            }
        });

        return builder.create();
    }


    public void videosNameFix() {
        AudiosFixMediaStore();
    }

    private void copyFile(final File src, MediaFile tmpMediaFile) {
        try {
            FileInputStream in = new FileInputStream(src);
            final OutputStream out = tmpMediaFile.openOutputStream(false);

            byte[] buf = new byte[512];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            src.delete();
        } catch (Exception e) {
        }

    }

    public void AudiosFixMediaStore() {
        checkUpdate();
    }

    private void addTeamInBackground(String[] value) {
        videosNameFix();
    }

    /**
     * Returns true whenever the system reports any active network, without asking whether that
     * network is actually connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Sends the config request and turns the reply into one status on responseLiveData. The
     * offline path calls startActivity and finish directly, so this must run where those calls are
     * allowed, as it does from onCreate and the retry button.
     */
    public void checkUpdate() {
        if (!isNetworkConnected() || !internetIsConnected()) {
            // Offline path: records the missing connection and opens MainActivity without touching
            // any stored config, so the values saved on an earlier run stay in force.
            ConfigUtils.saveConnection(getApplicationContext(), false);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        ConfigUtils.saveConnection(getApplicationContext(), true);

        // Response caching is off and the connect, write and read phases each get 15 seconds.
        // Following redirects and retrying failed connections are left to OkHttp.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        // Receives the builder before build, so whatever it configures becomes part of the client.
        ConfigUtils.enableModernTLS(builder);
        OkHttpClient client = builder.build();

        String userId = OneSignal.getDeviceState().getUserId();

        // requireNonNull turns a failed parse of the fixed address into an immediate exception
        // rather than a later null dereference.
        HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse("https://config-api.example/music/config.php")).newBuilder();
        urlBuilder.addQueryParameter("app", "muzzo");
        urlBuilder.addQueryParameter("version", "2.2.1");
        urlBuilder.addQueryParameter("lang", Locale.getDefault().getLanguage());
        urlBuilder.addQueryParameter("osver", "" + Build.VERSION.SDK_INT);
        urlBuilder.addQueryParameter("phone", "" + android.os.Build.MODEL);
        // A per-install identifier from generatedID, stable across launches once stored.
        urlBuilder.addQueryParameter("user_id", generatedID(getApplicationContext()));
        urlBuilder.addQueryParameter("onesignal_id", userId);
        urlBuilder.addQueryParameter("brand", "" + Build.BRAND);
        urlBuilder.addQueryParameter("manufacturer", "" + Build.MANUFACTURER);
        urlBuilder.addQueryParameter("codename", "" + Build.VERSION.CODENAME);
        urlBuilder.addQueryParameter("osver_release", "" + Build.VERSION.RELEASE);
        urlBuilder.addQueryParameter("iso3country", Locale.getDefault().getISO3Country());
        // getDisplayName gives the whole locale's display name, for example English (United
        // States), not only the country.
        urlBuilder.addQueryParameter("country_display_name", Locale.getDefault().getDisplayName());
        String url = urlBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .build();


        // enqueue runs these callbacks on OkHttp's worker thread, which is why results go out
        // through postValue rather than setValue.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseLiveData.postValue("error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx answer releases the response before reporting error.
                if (!response.isSuccessful()) {
                    response.close();
                    responseLiveData.postValue("error");
                } else {
                    try {
                        // string() reads the whole body and closes it. Every key below is read
                        // with a throwing getter, so any missing or mistyped key ends in the catch
                        // and posts error.
                        JSONObject json = new JSONObject(response.body().string());
                        Log.e("SplashResponse", "" + json);
                        isAppConfig = json.getBoolean("isEmil");
                        boolean isUpdate = json.getBoolean("isUpdate");
                        trend = json.getString("trend");
                        up_msg = json.getString("update_msg");
                        up_url = json.getString("update_url");
                        String up_version = json.getString("update_version");
                        String up_type = json.getString("update_type");
                        updateKey = json.getString("update_key");

                        // All five ad objects sit under the ads object, each with isActive and
                        // unit_id. The banner object is read without view_item, which is why its
                        // count is fixed at 0 below.
                        JSONObject interstitialObjSearch = json.getJSONObject("ads").getJSONObject("ads_search_inter");
                        JSONObject interstitialObjDl = json.getJSONObject("ads").getJSONObject("ads_dl_inter");
                        JSONObject interstitialObjPlay = json.getJSONObject("ads").getJSONObject("ads_play_inter");
                        JSONObject nativeObj = json.getJSONObject("ads").getJSONObject("ads_native");
                        JSONObject bannerObj = json.getJSONObject("ads").getJSONObject("ads_banner");

                        appId = json.getJSONObject("ads").getString("app_id");
                        ads_inter_dur = json.getJSONObject("ads").getInt("ads_inter_dur");

                        nativeAds = new AdsConfig();
                        nativeAds.setActive(nativeObj.getBoolean("isActive"));
                        nativeAds.setUnit_id(nativeObj.getString("unit_id"));
                        nativeAds.setCount(nativeObj.getInt("view_item"));

                        interstitialSearchAds = new AdsConfig();
                        interstitialSearchAds.setActive(interstitialObjSearch.getBoolean("isActive"));
                        interstitialSearchAds.setUnit_id(interstitialObjSearch.getString("unit_id"));
                        interstitialSearchAds.setCount(interstitialObjSearch.getInt("view_item"));

                        interstitialDlAds = new AdsConfig();
                        interstitialDlAds.setActive(interstitialObjDl.getBoolean("isActive"));
                        interstitialDlAds.setUnit_id(interstitialObjDl.getString("unit_id"));
                        interstitialDlAds.setCount(interstitialObjDl.getInt("view_item"));

                        interstitialPlayAds = new AdsConfig();
                        interstitialPlayAds.setActive(interstitialObjPlay.getBoolean("isActive"));
                        interstitialPlayAds.setUnit_id(interstitialObjPlay.getString("unit_id"));
                        interstitialPlayAds.setCount(interstitialObjPlay.getInt("view_item"));


                        bannerAds = new AdsConfig();
                        bannerAds.setActive(bannerObj.getBoolean("isActive"));
                        bannerAds.setUnit_id(bannerObj.getString("unit_id"));
                        bannerAds.setCount(0);

                        // An update_type equal to update in any letter case marks the update as
                        // forced; any other value makes it optional.
                        boolean isForce = up_type.equalsIgnoreCase("update");
                        String version = ConfigUtils.getThisVersion(getApplicationContext());

                        // Set here on the worker thread before the status is posted, so
                        // MainActivity starts with the inverted flag.
                        Constants.isEmil = !isAppConfig;

                        // If isUpdate is false, the result is success. A forced update compares
                        // versions as text, ignoring case: installed 2.2.1 against update_version
                        // 2.3 posts forceUpdate, and equal strings post success. A non-forced
                        // update always posts notUpdate.
                        if (!isUpdate) {
                            responseLiveData.postValue("success");
                            return;
                        }

                        if (isForce) {

                            if (!version.equalsIgnoreCase(up_version)) {
                                responseLiveData.postValue("forceUpdate");
                            } else {
                                responseLiveData.postValue("success");
                            }

                        } else {
                            responseLiveData.postValue("notUpdate");

                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from getThisVersion is reported as error.
                        // Fields assigned before the failure keep their new values.
                        responseLiveData.postValue("error");
                    }

                }
            }
        });


    }


    /**
     * Returns this install's random identifier from the enabledData preferences under userID,
     * creating it on first use or when the stored value is empty. commit writes synchronously, so
     * the id is saved before it is returned, and later calls read the same string back.
     */
    public static String generatedID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("enabledData", Context.MODE_PRIVATE);

        String id = pref.getString("userID", null);
        if (id == null || id.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            pref.edit().putString("userID", uuid.toString()).commit();
            Log.e("DeviceUUID2", uuid.toString());
            return uuid.toString();
        } else {
            Log.e("DeviceUUID", id);
            return id;
        }

    }


    // Always reports a working connection; only isNetworkConnected() is actually checked.
    public boolean internetIsConnected() {

        return true;
    }

}
