package org.schabi.newpipe.extractor;

/** Stand-in for NewPipe Extractor's Image (not served here): a thumbnail. */
public class Image {
    private final String url;

    /**
     * URL only; NewPipe Extractor's Image also carries height, width and resolution level.
     */
    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
