package com.tonyodev.fetch2;

/** Stand-in for Fetch2's Status (not served here): the states of a download. */
public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
