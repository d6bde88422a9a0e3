package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the NewPipe Extractor stand-in: reads the plain format that the stand-in video site serves,
 * one tab-separated record a line ("stream", id, title, description, thumbnail; "next", URL of the
 * next page; and for a video "title", "audio"/"video" with URL, suffix and resolution). Extracting
 * from the real site is out of reach here.
 */
public final class SiteFormat {
    private SiteFormat() {
    }

    /** Fetches a page through the downloader that NewPipe.init was given. */
    public static List<String[]> fetch(String url) throws IOException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) {
            throw new IOException("NewPipe.init was not called");
        }
        Response response = downloader.get(url);
        if (response.responseCode() != 200) {
            throw new IOException("HTTP " + response.responseCode() + " for " + url);
        }
        List<String[]> records = new ArrayList<>();
        for (String line : response.responseBody().split("\n")) {
            if (!line.trim().isEmpty()) {
                // The -1 limit keeps trailing empty fields, so a stream record ending in a tab
                // still has five fields and an empty thumbnail.
                records.add(line.split("\t", -1));
            }
        }
        return records;
    }

    public static ListExtractor.InfoItemsPage<StreamInfoItem> fetchItems(String url) throws IOException {
        List<StreamInfoItem> items = new ArrayList<>();
        Page next = null;
        for (String[] record : fetch(url)) {
            // Other or short records are skipped; the last next line wins.
            if (record[0].equals("next") && record.length > 1) {
                next = new Page(record[1]);
            } else if (record[0].equals("stream") && record.length >= 5) {
                String watchUrl = ServiceList.YouTube.getBaseUrl() + "/watch?v=" + record[1];
                List<Image> thumbnails = record[4].isEmpty()
                        ? Collections.emptyList() : Collections.singletonList(new Image(record[4]));
                items.add(new StreamInfoItem(watchUrl, record[2], record[3], thumbnails));
            }
        }
        return new ListExtractor.InfoItemsPage<>(items, next);
    }
}
