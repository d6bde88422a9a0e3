package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Download (com.tonyodev.fetch2, not served by any registry here): one entry
 * of the stand-in's download list.
 */
public interface Download {
    int getId();
}
