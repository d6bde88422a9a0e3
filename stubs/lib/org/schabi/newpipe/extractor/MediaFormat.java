package org.schabi.newpipe.extractor;

/** Stand-in for NewPipe Extractor's MediaFormat (not served here): a stream's container. */
public enum MediaFormat {
    /**
     * Five formats only; NewPipe Extractor's list is longer, with OPUS among others.
     */
    MPEG_4("mp4"), WEBM("webm"), M4A("m4a"), MP3("mp3"), WEBMA("webm");

    private final String suffix;

    MediaFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    /** The format with this suffix, or null when there is none. */
    public static MediaFormat fromSuffix(String suffix) {
        for (MediaFormat format : values()) {
            if (format.suffix.equals(suffix)) {
                return format;
            }
        }
        return null;
    }
}
