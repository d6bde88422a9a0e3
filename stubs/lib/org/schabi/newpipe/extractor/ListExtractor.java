package org.schabi.newpipe.extractor;

import java.util.List;

/** Stand-in for NewPipe Extractor's ListExtractor (not served here): its page of items. */
public final class ListExtractor {
    private ListExtractor() {
    }

    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;
        private final Page nextPage;

        /**
         * No errors list, unlike NewPipe Extractor's InfoItemsPage with getErrors.
         */
        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }

        public boolean hasNextPage() {
            return nextPage != null;
        }
    }
}
