package com.tonyodev.fetch2;

/** Stand-in for Fetch2's Error (not served here): why a download failed. */
public enum Error {
    /**
     * Only a few of Fetch2's Error values.
     */
    NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
