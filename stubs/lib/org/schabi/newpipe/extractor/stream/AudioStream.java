package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** Stand-in for NewPipe Extractor's AudioStream (not served here). */
public class AudioStream extends Stream {
    public AudioStream(String content, MediaFormat format) {
        super(content, format);
    }
}
