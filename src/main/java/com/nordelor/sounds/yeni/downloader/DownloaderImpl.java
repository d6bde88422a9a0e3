/*
 * Adapts the NewPipe extractor's HTTP interface to OkHttp. init builds one process-wide instance,
 * which the extractor then uses for each blocking request. execute converts the extractor's
 * Request into an OkHttp request and runs it synchronously on the calling thread. It reads the
 * whole body as text and returns it with the status, headers and final URL after redirects.
 */
package com.nordelor.sounds.yeni.downloader;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The NewPipe downloader: sends the extractor's requests through OkHttp.
 */
public final class DownloaderImpl extends Downloader {
    private static DownloaderImpl instance;
    private final OkHttpClient client;

    private DownloaderImpl(OkHttpClient.Builder builder) {
        // Adds a 30-second read timeout to the given builder before building; all other settings
        // come from the caller.
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Each call replaces the shared instance, and getInstance returns null until the first call.
     */
    public static DownloaderImpl init(OkHttpClient.Builder builder) {
        instance = new DownloaderImpl(builder != null ? builder : new OkHttpClient.Builder());
        return instance;
    }

    public static DownloaderImpl getInstance() {
        return instance;
    }

    @Override
    public Response execute(Request request) throws IOException {
        byte[] data = request.dataToSend();
        // No data gives a null body; OkHttp's method() rejects a null body for methods that
        // require one, such as POST.
        RequestBody body = data != null ? RequestBody.create(data) : null;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(request.httpMethod(), body)
                .url(request.url());
        for (Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            builder.removeHeader(header.getKey());
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        // Try-with-resources closes the response; the body is read into a String first, so nothing
        // touches it after the close.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            return new Response(response.code(), response.message(), response.headers().toMultimap(), text,
                    response.request().url().toString());
        }
    }
}
