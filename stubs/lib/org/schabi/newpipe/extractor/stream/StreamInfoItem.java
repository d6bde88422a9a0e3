package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;

import java.util.List;

/** Stand-in for NewPipe Extractor's StreamInfoItem (not served here): a video in a result list. */
public class StreamInfoItem extends InfoItem {
    private final String shortDescription;

    /**
     * This constructor takes no service id or stream type, unlike the library's.
     */
    public StreamInfoItem(String url, String name, String shortDescription, List<Image> thumbnails) {
        super(InfoType.STREAM, url, name, thumbnails);
        this.shortDescription = shortDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
