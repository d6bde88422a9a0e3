/*
 * Declares the Room queries over media items, playlists and their join rows. Single methods run
 * their query on subscription and emit once. Plain return types run on the calling thread, which
 * Room refuses on the main thread unless its builder allows it.
 */
package com.nordelor.sounds.yeni.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.MediaModelWithPlaylistModels;
import com.nordelor.sounds.yeni.models.PlaylistModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface MediaDao {
    /**
     * The transaction makes each playlist and its joined songs, which Room loads in separate
     * queries, come from one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM PlaylistModel order by playlistId desc")
    Single<List<PlaylistModelWithMediaModels>> getPlaylistsWithSongs();

    @Transaction
    @Query("SELECT * FROM MediaModel order by id desc")
    Single<List<MediaModelWithPlaylistModels>> getSongsWithPlaylists();

    /**
     * Fails with EmptyResultSetException when no playlist has that id.
     */
    @Transaction
    @Query("SELECT * FROM PlaylistModel where playlistId ==:id order by playlistId desc")
    Single<PlaylistModelWithMediaModels> getPlaylistWithSongsById(int id);

    /**
     * With several matching rows, only the first is emitted.
     */
    @Query("SELECT * FROM MediaModel WHERE downloadId IS :id")
    Single<MediaModel> getMeidaByDownloadId(int id);

    @Query("SELECT * FROM MediaModel WHERE id IS NOT null")
    List<MediaModel> getAAllAudios();

    /**
     * REPLACE deletes any row with the same id and inserts the new one, so saving id "5" twice
     * leaves one row holding the later values.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(MediaModel... users);

    /**
     * Uses the default ABORT: a duplicate id throws, and because Room wraps the list in one
     * transaction, no item of the batch stays.
     */
    @Insert
    void insertAll(List<MediaModel> mediaModels);

    @Insert(onConflict = REPLACE)
    void insert(MediaModel user);

    @Insert(onConflict = REPLACE)
    void insert(PlaylistModel user);

    @Insert(onConflict = REPLACE)
    void insert(PlaylistModelMediaModelCrossRef user);

    @Update
    void update(MediaModel user);

    @Update
    void update(PlaylistModel user);

    @Delete
    void delete(MediaModel user);

    @Delete
    void delete(PlaylistModel user);

    @Delete
    void delete(PlaylistModelMediaModelCrossRef user);

    /**
     * Removes every row sharing that downloadId.
     */
    @Query("DELETE from MediaModel WHERE downloadId IS :id")
    void delete(int id);

    /**
     * id is TEXT, so descending order is by string: "9" comes before "10".
     */
    @Query("select * from MediaModel where format IS 'audio' order by id desc")
    Single<List<MediaModel>> getAllAudios();

    @Query("select * from MediaModel where format IS 'audio' AND isFavorite IS 1 order by id desc")
    Single<List<MediaModel>> getAllFavoriteAudios();

    @Query("select * from MediaModel where format IS 'video' order by id desc")
    Single<List<MediaModel>> getAllVideos();

    @Query("select * from MediaModel where format IS 'video' AND isFavorite IS 1 order by id desc")
    Single<List<MediaModel>> getAllFavoriteVideos();

    @Query("select * from MediaModel where format IS 'sound'  order by id desc")
    Single<List<MediaModel>> getAllSounds();

    @Query("select * from MediaModel where format IS 'sound'  AND isFavorite IS 1 order by id desc")
    Single<List<MediaModel>> getAllFavoriteSounds();

    /**
     * The limit applies after sorting, so at most ten favourites with the highest ids come back.
     */
    @Query("select * from MediaModel where (format IS 'audio' OR format IS 'video') AND isFavorite IS 1 order by id desc limit 10")
    Single<List<MediaModel>> getAllMainFavorites();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM MediaModel WHERE fileName IS :fileName")
    MediaModel getMediaByFileName(String fileName);

    @Query("SELECT * FROM MediaModel WHERE filePath IS :filePath")
    MediaModel getMediaByFilePath(String filePath);

    @Query("SELECT * FROM MediaModel WHERE downloadId IS :id")
    MediaModel getMMeidaByDownloadId(int id);

    /**
     * When no row has the id, the Single fails with EmptyResultSetException instead of emitting a
     * value.
     */
    @Query("SELECT id FROM MediaModel WHERE id IS :id")
    Single<Integer> isDownload(String id);

    @Query("SELECT isFavorite FROM MediaModel WHERE id IS :id")
    Single<Integer> isFavorite(String id);

    @Query("SELECT * FROM MediaModel")
    List<MediaModel> getAll();

    @Query("SELECT * FROM MediaModel")
    List<MediaModel> getAllMedia();

    @Query("SELECT * FROM MediaModel WHERE id IS NOT null")
    List<MediaModel> getAAllSounds();

}
