/*
 * Robolectric helpers that prepare the simulated device before the application starts, then drive
 * and inspect it. setUp must run first. It starts StandInServer, fixes the process name, turns the
 * network on and makes the Room invalidation service and PlayerService bindable. It then registers
 * the MediaStore provider and clears the start-up singletons, and only after that sets up androidx
 * startup's InitializationProvider, so WorkManager initialises fresh. waitFor and settle pump the
 * main looper until conditions hold, and stored and cutOffDownloads read and seed the app's Room
 * database and Fetch download list.
 */
package com.nordelor.sounds.yeni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.player.PlayerService;
import com.tonyodev.fetch2.Request;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.MediaStoreProvider;
import standin.StandInServer;

/** The host's part for the tests: the stand-in server, the MediaStore stand-in, and waiting. */
public final class Hosts {
    private Hosts() {
    }

    /** Starts the stand-in server (once) with its data file's config. */
    public static StandInServer start() throws Exception {
        // resetConfig runs on every call, even when the server was already running, so each test
        // starts from the same config.
        StandInServer server = StandInServer.start();
        server.resetConfig();
        return server;
    }

    /** The system's part before the app starts: its providers and the services it binds. */
    public static void setUp(Application app) {
        // The returned server is not needed here; the call only ensures the server runs before
        // anything below starts the app's components.
        StandInServer.start();
        // the app runs in its default process, as WorkManager checks before it schedules work
        app.getApplicationInfo().processName = app.getPackageName();
        // Robolectric's own process name is set too, so the ApplicationInfo and the process-name
        // query give the same answer.
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        online(app, true);
        // The services are created now and their binders registered, so bindService calls from app
        // code connect at once.
        bindable(app, MultiInstanceInvalidationService.class);
        bindable(app, PlayerService.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Clearing happens before InitializationProvider is set up, because that setup runs the
        // startup initializers, which would otherwise reuse a previous test's instances.
        resetProcessStatics();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.nordelor.sounds.yeni.androidx-startup");
    }

    /** Each test is a new process on a device: forget the previous test's start-up singletons. */
    private static void resetProcessStatics() {
        try {
            // Reflection on private static fields: if one is renamed, the lookup fails and setup
            // throws IllegalStateException.
            for (java.lang.reflect.Field field : new java.lang.reflect.Field[] {
                    AppInitializer.class.getDeclaredField("sInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Also drops any WorkManager instance installed as the delegate.
        WorkManagerImpl.setDelegate(null);
    }

    /** The device's network: a connected Wi-Fi with internet, or none. */
    public static void online(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        // Offline means no active NetworkInfo and an inactive default network. Capabilities set
        // earlier are left in place.
        if (!connected) {
            shadow.setActiveNetworkInfo(null);
            shadow.setDefaultNetworkActive(false);
            return;
        }
        // Online sets a connected Wi-Fi NetworkInfo plus capabilities with INTERNET and VALIDATED
        // on the active network, so both NetworkInfo checks and NetworkCapabilities checks see a
        // usable connection.
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadow.setNetworkCapabilities(cm.getActiveNetwork(), caps);
        shadow.setDefaultNetworkActive(true);
    }

    /** Lets bindService reach the real service, as the system would. */
    public static <T extends Service> T bindable(Application app, Class<T> serviceClass) {
        Intent intent = new Intent(app, serviceClass);
        // create() runs the service's onCreate immediately. The binder from that one onBind is
        // registered for this intent's component, so every bind gets this same instance.
        ServiceController<T> controller = Robolectric.buildService(serviceClass, intent).create();
        IBinder binder = controller.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), binder);
        return controller.get();
    }

    /**
     * Lets the test's downloads end, as a process would finish them before it dies. (Delayed work
     * of libraries, such as a push SDK's focus worker, waits for a clock that stands still here.)
     */
    public static void settle(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Polls for up to 30 s until WorkManager has no enqueued, running or blocked work tagged
        // with FileDownloaderWorker's class name; untagged and other libraries' work is not waited
        // for. get() blocks on the query's future, and any failure there fails the test.
        waitFor("background work to end", 30000, () -> {
            try {
                return workManager.getWorkInfos(WorkQuery.Builder.fromTags(Arrays.asList(
                        com.nordelor.sounds.yeni.managers.FileDownloaderWorker.class.getName())).addStates(Arrays.asList(
                        WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build()).get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Then advances the main looper's clock by one second, so tasks posted with short delays
        // after the work ended get to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        // Uses a wall-clock deadline. Each pass idles the main looper, checks the condition, then
        // sleeps 20 ms so background threads can progress. The condition is always checked at
        // least once, so a timeout of 0 still passes if it already holds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stored row with that id, or null. */
    public static MediaModel stored(String id) {
        // Scans every row through the DAO and returns the first whose id is equal.
        return TapSoundApp.getInstance().getDatabase().mediaDao().getAll().stream()
                .filter(m -> m.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Leaves downloads as a run of the app that ended mid-download does: for each {id, title, kind,
     * url} a stored row and an entry of the download list 100 bytes in. They come back paused.
     */
    public static void cutOffDownloads(Context context, String[]... downloads) throws java.io.IOException {
        // Example entry {"audio_42", "My Song", "audio", ".../a.mp3"}: global id "42", type
        // "AUDIO", and the name "My_Song_audio_42.mp3" passed to ConfigUtils.getFilePath. The
        // download id is the one Fetch's Request computes for that url and file, so the stored row
        // and the list entry refer to the same download.
        StringBuilder list = new StringBuilder("[");
        for (String[] d : downloads) {
            MediaModel media = new MediaModel();
            media.setId(d[0]);
            // Everything after the first '_' becomes the global id. An id without '_' gives
            // indexOf -1, so the whole id is used.
            media.setGlobalId(d[0].substring(d[0].indexOf('_') + 1));
            media.setTitle(d[1]);
            media.setKind(d[2]);
            media.setType(d[2].toUpperCase(java.util.Locale.ROOT));
            // The extension is taken from the URL's last '.', so a URL without a dot makes
            // substring throw.
            media.setFilePath(ConfigUtils.getFilePath(d[1].replace(' ', '_') + "_" + d[0] + d[3].substring(d[3].lastIndexOf('.')), context));
            media.setDownloadId(new Request(d[3], media.getFilePath()).getId());
            TapSoundApp.getInstance().getDatabase().mediaDao().insert(media);
            // A comma goes before every entry but the first, since until then the builder holds
            // only "[".
            list.append(list.length() > 1 ? "," : "").append("{\"id\":").append(media.getDownloadId())
                    .append(",\"url\":\"").append(d[3]).append("\",\"file\":\"").append(media.getFilePath())
                    .append("\",\"tag\":\"").append(d[0]).append("\",\"status\":\"DOWNLOADING\",\"downloaded\":100,")
                    .append("\"total\":16044,\"created\":1,\"extras\":{\"data\":{\"title\":\"").append(d[1]).append("\"}}}");
        }
        // Writes fetch2-downloads.json in the app's files directory, replacing any earlier file.
        // With no downloads given, the content is "[]".
        java.nio.file.Files.write(new java.io.File(context.getFilesDir(), "fetch2-downloads.json").toPath(),
                list.append("]").toString().getBytes());
    }
}
