/*
 * Calls Hosts.setUp on the application itself before TapSoundApp.onCreate runs, so everything the
 * app does at start already finds the test hosts in place.
 */
package com.nordelor.sounds.yeni.managers;

import com.nordelor.sounds.yeni.Hosts;

/**
 * Robolectric uses this in place of TapSoundApp: before the app starts, the host's part is set up as
 * on a device (the stand-in servers, the providers that start before the app, Room's service).
 */
public class TestTapSoundApp extends TapSoundApp {
    @Override
    public void onCreate() {
        Hosts.setUp(this);
        super.onCreate();
    }
}
