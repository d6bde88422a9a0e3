package com.tonyodev.fetch2;

import android.net.Uri;

import com.tonyodev.fetch2core.Extras;

import java.io.File;

/** Part of the Fetch2 stand-in: one entry of the download list, as kept in the list file. */
class DownloadInfo implements Download {
    /**
     * Holds fewer fields than Fetch2's DownloadInfo, which also keeps request headers, the network
     * type and more.
     */
    int id;
    String url;
    String file;
    String tag;
    Priority priority;
    Status status = Status.NONE;
    Error error = Error.NONE;
    long downloaded;
    long total = -1;
    long created;
    Extras extras;

    DownloadInfo copy() {
        DownloadInfo c = new DownloadInfo();
        c.id = id;
        c.url = url;
        c.file = file;
        c.tag = tag;
        c.priority = priority;
        c.status = status;
        c.error = error;
        c.downloaded = downloaded;
        c.total = total;
        c.created = created;
        c.extras = extras;
        return c;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public Uri getFileUri() {
        return Uri.fromFile(new File(file));
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public Extras getExtras() {
        return extras;
    }

    @Override
    public long getCreated() {
        return created;
    }
}
