package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.Collections;

/** Stand-in for NewPipe Extractor's Downloader (not served here): the app supplies how requests are sent. */
public abstract class Downloader {
    /**
     * Only get and execute; NewPipe Extractor's Downloader also has head and post.
     */
    public Response get(String url) throws IOException {
        return execute(new Request("GET", url, Collections.emptyMap(), null));
    }

    public abstract Response execute(Request request) throws IOException;
}
