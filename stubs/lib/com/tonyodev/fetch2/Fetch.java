package com.tonyodev.fetch2;

/** Stand-in for Fetch2's Fetch (not served here): a handle on the shared download engine. */
public class Fetch {
    final FetchEngine engine;

    /**
     * No download calls here, unlike Fetch2's Fetch, which has enqueue, pause and the rest.
     */
    Fetch(FetchEngine engine) {
        this.engine = engine;
    }

    public static final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(FetchEngine.get(configuration));
        }
    }
}
