/*
 * Room entity for one media item, keyed by a string id, that also carries a transient download
 * handle for the UI. Most members are plain accessors Room uses to read and write columns. The
 * copy constructor duplicates an item, and getFormat derives a display label from the file name
 * rather than reading a column.
 */
package com.nordelor.sounds.yeni.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.tonyodev.fetch2.Download;

import java.util.List;

@Entity
public class MediaModel {
    /**
     * Initialized so that a new instance never holds null. Rows are identified by this value
     * alone, so two items with the same id map to one row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    private String globalId;
    private int downloadId;
    private String title;
    private String playerId;
    private String desc;
    /**
     * Room cannot store a List directly, so this column depends on a type converter registered on
     * the database.
     */
    private List<String> tags;
    private String url;
    private String imageUrl;
    private String MP3Url;
    private String OGGUrl;
    private String fileName;
    private String filePath;
    private boolean isFavorite;
    private String type;
    // The "format" column holds the kind that the DAO's lists select by: "sound", "audio" or "video".
    @ColumnInfo(name = "format")
    private String kind;
    private String playType;
    // The download in progress for this row; not stored.
    @Ignore
    private Download download;

    public MediaModel() {
    }

    @Ignore
    public MediaModel(MediaModel other) {
        id = other.id;
        globalId = other.globalId;
        downloadId = other.downloadId;
        title = other.title;
        playerId = other.playerId;
        desc = other.desc;
        tags = other.tags;
        url = other.url;
        imageUrl = other.imageUrl;
        MP3Url = other.MP3Url;
        OGGUrl = other.OGGUrl;
        fileName = other.fileName;
        filePath = other.filePath;
        isFavorite = other.isFavorite;
        type = other.type;
        kind = other.kind;
        playType = other.playType;
        download = other.download;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMP3Url() {
        return MP3Url;
    }

    public void setMP3Url(String MP3Url) {
        this.MP3Url = MP3Url;
    }

    public String getOGGUrl() {
        return OGGUrl;
    }

    public void setOGGUrl(String OGGUrl) {
        this.OGGUrl = OGGUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /** The downloaded file's format, from its name: "MP3", "OGG", "M4A", "MP4", or "" without one. */
    public String getFormat() {
        // Takes the text after the last dot: for "mix.final.mp3" the index is 9 and the result is
        // "MP3". A null name or a name without a dot gives "", and a name ending in a dot also
        // yields an empty result. Locale.ROOT keeps upper-casing independent of the device
        // language. The stored format column is held by kind and is not read here.
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        return dot >= 0 ? fileName.substring(dot + 1).toUpperCase(java.util.Locale.ROOT) : "";
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    /**
     * Set at runtime while a download runs. Room ignores it, so rows read from the database have
     * it null until it is set again.
     */
    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
    }
}
