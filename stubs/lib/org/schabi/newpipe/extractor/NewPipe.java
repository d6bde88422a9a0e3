package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

/** Stand-in for NewPipe Extractor's NewPipe (not served here): the downloader and services in use. */
public final class NewPipe {
    private static Downloader downloader;
    private static Localization preferredLocalization;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization localization) {
        downloader = d;
        preferredLocalization = localization;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getPreferredLocalization() {
        return preferredLocalization;
    }

    public static StreamingService getService(int serviceId) {
        // Only YouTube's id works and others throw IllegalArgumentException; NewPipe Extractor
        // knows several services and throws ExtractionException.
        if (serviceId != ServiceList.YouTube.getServiceId()) {
            throw new IllegalArgumentException("No service with id " + serviceId);
        }
        return ServiceList.YouTube;
    }
}
