package com.tonyodev.fetch2okhttp;

import okhttp3.OkHttpClient;

/** Stand-in for Fetch2's OkHttpDownloader (fetch2okhttp, not served here): the OkHttpClient downloads go through. */
public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
