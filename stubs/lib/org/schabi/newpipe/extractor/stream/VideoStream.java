package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** Stand-in for NewPipe Extractor's VideoStream (not served here). */
public class VideoStream extends Stream {
    private final String resolution;

    public VideoStream(String content, MediaFormat format, String resolution) {
        super(content, format);
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
