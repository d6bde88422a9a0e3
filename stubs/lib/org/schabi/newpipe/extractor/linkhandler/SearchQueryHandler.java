package org.schabi.newpipe.extractor.linkhandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** Stand-in for NewPipe Extractor's SearchQueryHandler (not served here): a search and the URL of its first page. */
public class SearchQueryHandler {
    private final String url;
    private final String searchString;
    private final List<String> contentFilters;
    private final String sortFilter;

    SearchQueryHandler(String baseUrl, String searchString, List<String> contentFilters, String sortFilter) {
        this.searchString = searchString;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
        try {
            // The URL here always adds an encoded search_query parameter to the base URL and never
            // uses the filters; in the library, each service's handler factory builds the URL and
            // can use them.
            this.url = baseUrl + "/results?search_query=" + URLEncoder.encode(searchString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public String getSearchString() {
        return searchString;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }
}
