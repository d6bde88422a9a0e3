package com.nordelor.sounds.yeni.downloader;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.rxjava3.core.Single;

/**
 * Extractor calls as RxJava sources.
 */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /** The video's stream lists, extracted when subscribed (forceLoad: nothing is cached). */
    public static Single<StreamInfo> getStreamInfo(int serviceId, String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(NewPipe.getService(serviceId), url));
    }
}
