package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;

/** Stand-in for NewPipe Extractor's StreamingService (not served here): a video site and its base URL. */
public class StreamingService {
    private final int serviceId;
    private final String baseUrl;

    StreamingService(int serviceId, String baseUrl) {
        this.serviceId = serviceId;
        this.baseUrl = baseUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Base URL and search factory only; NewPipe Extractor's StreamingService also hands out
     * extractors.
     */
    public SearchQueryHandlerFactory getSearchQHFactory() {
        return new SearchQueryHandlerFactory(baseUrl);
    }
}
