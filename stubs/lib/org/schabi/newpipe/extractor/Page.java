package org.schabi.newpipe.extractor;

/** Stand-in for NewPipe Extractor's Page (not served here): where the next part of a list is. */
public class Page {
    private final String url;

    /**
     * URL only; NewPipe Extractor's Page also holds an id, ids, cookies and body.
     */
    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
