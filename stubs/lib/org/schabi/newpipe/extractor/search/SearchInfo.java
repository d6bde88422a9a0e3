package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.SiteFormat;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for NewPipe Extractor's SearchInfo (not served here): the first page of a search. */
public class SearchInfo {
    private final List<InfoItem> relatedItems;
    private final Page nextPage;

    private SearchInfo(List<InfoItem> relatedItems, Page nextPage) {
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
    }

    /**
     * This stub ignores the service and fetches the handler's URL through SiteFormat instead of
     * using the service's search extractor.
     */
    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler handler) throws IOException {
        ListExtractor.InfoItemsPage<StreamInfoItem> page = SiteFormat.fetchItems(handler.getUrl());
        return new SearchInfo(new ArrayList<>(page.getItems()), page.getNextPage());
    }

    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, SearchQueryHandler handler,
                                                                    Page page) throws IOException {
        // The service and handler are unused here, so the page's own URL alone decides which items
        // come next.
        ListExtractor.InfoItemsPage<StreamInfoItem> more = SiteFormat.fetchItems(page.getUrl());
        return new ListExtractor.InfoItemsPage<>(new ArrayList<>(more.getItems()), more.getNextPage());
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
