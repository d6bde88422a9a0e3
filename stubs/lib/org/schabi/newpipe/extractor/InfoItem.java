package org.schabi.newpipe.extractor;

import java.util.List;

/** Stand-in for NewPipe Extractor's InfoItem (not served here): one entry of a result list. */
public abstract class InfoItem {
    public enum InfoType {
        STREAM, PLAYLIST, CHANNEL, COMMENT
    }

    private final InfoType infoType;
    private final String url;
    private final String name;
    private final List<Image> thumbnails;

    /**
     * No service id, unlike NewPipe Extractor's InfoItem constructor and getServiceId.
     */
    protected InfoItem(InfoType infoType, String url, String name, List<Image> thumbnails) {
        this.infoType = infoType;
        this.url = url;
        this.name = name;
        this.thumbnails = thumbnails;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
