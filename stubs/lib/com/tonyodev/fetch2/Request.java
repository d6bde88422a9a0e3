/*
 * No headers, network type or group here, unlike Fetch2's Request, which has setters for all
 * three.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import java.util.HashMap;

/** Stand-in for Fetch2's Request (not served here): what to download and where to; its id is fixed by url and file. */
public class Request {
    private final String url;
    private final String file;
    private final int id;
    private Priority priority = Priority.NORMAL;
    private String tag;
    private Extras extras = new Extras(new HashMap<>());

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url.hashCode() * 31) + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }
}
