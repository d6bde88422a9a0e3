package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** Stand-in for NewPipe Extractor's Stream (not served here): one playable file of a video. */
public abstract class Stream {
    private final String content;
    private final MediaFormat format;

    protected Stream(String content, MediaFormat format) {
        this.content = content;
        this.format = format;
    }

    /** The stream's URL. */
    public String getContent() {
        return content;
    }

    public String getUrl() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
