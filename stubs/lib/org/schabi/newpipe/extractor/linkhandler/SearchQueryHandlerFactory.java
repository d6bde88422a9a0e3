package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** Stand-in for NewPipe Extractor's SearchQueryHandlerFactory (not served here). */
public class SearchQueryHandlerFactory {
    private final String baseUrl;

    public SearchQueryHandlerFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * This factory is concrete and takes a base URL, while the library's one is abstract and each
     * service supplies its URLs.
     */
    public SearchQueryHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
        return new SearchQueryHandler(baseUrl, query, contentFilters, sortFilter);
    }
}
