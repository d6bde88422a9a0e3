package com.tonyodev.fetch2core;

/** Stand-in for Fetch2's DownloadBlock (fetch2core, not served here): one downloaded part of a file. */
public interface DownloadBlock {
    /**
     * Two of Fetch2's DownloadBlock getters only.
     */
    int getDownloadId();

    long getDownloadedBytes();
}
