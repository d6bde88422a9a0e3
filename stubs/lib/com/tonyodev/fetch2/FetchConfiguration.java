package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

/** Stand-in for Fetch2's FetchConfiguration (not served here): how a Fetch instance downloads. */
public class FetchConfiguration {
    final Context context;
    final OkHttpClient client;
    final long progressReportingInterval;
    final int concurrentLimit;
    /**
     * Kept but never read by the engine, so downloads use any network, while Fetch2 holds them
     * back under GLOBAL_OFF or, with WIFI_ONLY, off Wi-Fi.
     */
    final NetworkType networkType;

    FetchConfiguration(Builder builder) {
        context = builder.context;
        client = builder.downloader != null ? builder.downloader.getClient() : new OkHttpClient();
        progressReportingInterval = builder.progressReportingInterval;
        concurrentLimit = builder.concurrentLimit;
        networkType = builder.networkType;
    }

    public static class Builder {
        private final Context context;
        private OkHttpDownloader downloader;
        private long progressReportingInterval = 2000;
        private int concurrentLimit = 1;
        private NetworkType networkType = NetworkType.ALL;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setProgressReportingInterval(long milliseconds) {
            this.progressReportingInterval = milliseconds;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
