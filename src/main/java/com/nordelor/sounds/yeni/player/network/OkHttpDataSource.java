/*
 * Serves ExoPlayer's byte reads from one blocking OkHttp call per open. open turns the DataSpec's
 * position and length into a Range header and keeps the response and its body stream in fields.
 * read then pulls from that stream while counting down bytesRemaining, and close releases the
 * response. The base class's listener callbacks fire in the order initializing, started, once per
 * read, and ended. Instances come only from Factory, one per source ExoPlayer asks for.
 */
package com.nordelor.sounds.yeni.player.network;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An ExoPlayer DataSource that reads over OkHttp.
 */
public class OkHttpDataSource extends BaseDataSource {
    private final Call.Factory callFactory;
    @Nullable
    private Response response;
    @Nullable
    private InputStream stream;
    @Nullable
    private DataSpec dataSpec;
    private long bytesRemaining;

    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public DataSource createDataSource() {
            return new OkHttpDataSource(callFactory);
        }
    }

    private OkHttpDataSource(Call.Factory callFactory) {
        // true marks this as a network source for transfer listeners.
        super(true);
        this.callFactory = callFactory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // A Range header is sent only when a slice is asked for. Example: position 1000 and length
        // 500 give "bytes=1000-1499"; position 1000 with an unset length gives the open-ended
        // "bytes=1000-".
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-"
                    + (dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
            request.header("Range", range);
        }
        response = callFactory.newCall(request.build()).execute();
        ResponseBody body = response.body();
        // A non-2xx status or a missing body closes the response before throwing, so the
        // connection is not held. The exception carries only the status code.
        if (!response.isSuccessful() || body == null) {
            int code = response.code();
            closeQuietly();
            throw new HttpDataSource.InvalidResponseCodeException(code, null, null,
                    Collections.<String, List<String>>emptyMap(), dataSpec, new byte[0]);
        }
        stream = body.byteStream();
        // A 200 means the server ignored Range and sent the whole resource, so the first position
        // bytes are skipped here. A 206 already starts at position and skips nothing. The loop
        // stops early if skip makes no progress.
        long skip = response.code() == 200 ? dataSpec.position : 0;
        while (skip > 0) {
            long skipped = stream.skip(skip);
            if (skipped <= 0) {
                break;
            }
            skip -= skipped;
        }
        long contentLength = body.contentLength();
        // A requested length wins. Otherwise the remainder comes from Content-Length: for example,
        // a 200 with 16000 bytes and position 1000 leaves 15000. An unknown length stays unset,
        // and read then runs until the stream ends.
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            bytesRemaining = contentLength != -1 ? contentLength - (response.code() == 200 ? dataSpec.position : 0)
                    : C.LENGTH_UNSET;
        }
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request returns 0 before any end-of-input check. With a known remainder
        // the read is capped, so it never runs past the requested range.
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        // The count only goes down when the total is known; an unset remainder stays unset.
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return response != null ? Uri.parse(response.request().url().toString()) : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response != null ? response.headers().toMultimap() : Collections.emptyMap();
    }

    @Override
    public void close() {
        // After a failed open that never reached a stream, the response is still released but no
        // ended transfer is reported.
        boolean opened = stream != null;
        closeQuietly();
        if (opened) {
            transferEnded();
        }
    }

    /**
     * Clears both fields, so a second close or a later getUri or getResponseHeaders sees no
     * response.
     */
    private void closeQuietly() {
        if (response != null) {
            response.close();
        }
        response = null;
        stream = null;
    }
}
