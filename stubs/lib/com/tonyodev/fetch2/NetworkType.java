package com.tonyodev.fetch2;

/** Stand-in for Fetch2's NetworkType (not served here): the network a download may use. */
public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
