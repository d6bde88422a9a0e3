package com.tonyodev.fetch2core;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Fetch2's Extras (fetch2core, not served here): string key/value pairs kept with a download. */
public class Extras {
    private final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    /**
     * Fetch2's Extras also has typed getters; only getString is here.
     */
    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }
}
