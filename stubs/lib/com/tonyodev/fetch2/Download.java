package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

/** Stand-in for Fetch2's Download (not served here): a snapshot of one entry of the download list. */
public interface Download {
    int getId();

    String getUrl();

    String getFile();

    Uri getFileUri();

    String getTag();

    Status getStatus();

    Error getError();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();

    Extras getExtras();

    long getCreated();
}
