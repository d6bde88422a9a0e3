package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.SiteFormat;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for NewPipe Extractor's PlaylistInfo (not served here): the first page of a playlist. */
public class PlaylistInfo {
    private final List<InfoItem> relatedItems;
    private final Page nextPage;

    private PlaylistInfo(List<InfoItem> relatedItems, Page nextPage) {
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
    }

    /**
     * This stub ignores the service and fetches the URL's items through SiteFormat, where the
     * library asks the service's playlist extractor.
     */
    public static PlaylistInfo getInfo(StreamingService service, String url) throws IOException {
        ListExtractor.InfoItemsPage<StreamInfoItem> page = SiteFormat.fetchItems(url);
        return new PlaylistInfo(new ArrayList<>(page.getItems()), page.getNextPage());
    }

    /**
     * This stub ignores both service and url and fetches only the page's own URL.
     */
    public static ListExtractor.InfoItemsPage<StreamInfoItem> getMoreItems(StreamingService service, String url,
                                                                          Page page) throws IOException {
        return SiteFormat.fetchItems(page.getUrl());
    }

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }

    public boolean hasNextPage() {
        return nextPage != null;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
