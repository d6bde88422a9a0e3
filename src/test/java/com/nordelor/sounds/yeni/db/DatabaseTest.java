/*
 * Room database tests under Robolectric. One test round-trips media, a playlist and the link
 * between them through MediaDao. The others write an older schema's database file by hand, then
 * check through TapSoundApp's database that the row survives the migration and that the playlist
 * tables work. createOldDatabase reads the exported schema JSON for a version. It runs that
 * version's create statements, indices and setup queries, inserts one MediaModel row and stamps
 * the version number into the file.
 */
package com.nordelor.sounds.yeni.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void mediaPlaylistAndLinkRoundTrip() {
        MediaDao dao = TapSoundApp.getInstance().getDatabase().mediaDao();
        MediaModel media = new MediaModel();
        media.setId("SOUND_1");
        media.setTitle("Rain");
        // Tags are stored as a list, and the read-back below compares them in order.
        media.setTags(Arrays.asList("rain", "nature"));
        media.setDownloadId(42);
        dao.insert(media);
        // Looked up by downloadId rather than id. blockingGet waits for the single result.
        assertEquals("SOUND_1", dao.getMeidaByDownloadId(42).blockingGet().getId());
        PlaylistModel playlist = new PlaylistModel();
        playlist.setPlaylistName("Mine");
        dao.insert(playlist);
        // The playlist id is assigned on insert, so it is read back from the only playlist for the
        // link to use.
        int playlistId = dao.getPlaylistsWithSongs().blockingGet().get(0).playlistModel.playlistId;
        PlaylistModelMediaModelCrossRef link = new PlaylistModelMediaModelCrossRef();
        link.playlistId = playlistId;
        link.id = "SOUND_1";
        // The cross-ref joins playlist id to media id. Both playlist queries return the media
        // through this link.
        dao.insert(link);

        PlaylistModelWithMediaModels one = dao.getPlaylistWithSongsById(playlistId).blockingGet();
        assertEquals("Mine", one.playlistModel.getPlaylistName());
        assertEquals(1, one.mediaModels.size());
        assertEquals("Rain", one.mediaModels.get(0).getTitle());
        assertEquals(Arrays.asList("rain", "nature"), one.mediaModels.get(0).getTags());
        List<PlaylistModelWithMediaModels> all = dao.getPlaylistsWithSongs().blockingGet();
        assertEquals(1, all.size());
        assertEquals("SOUND_1", all.get(0).mediaModels.get(0).getId());
    }

    @Test
    public void version2DatabaseMigratesWithItsRow() throws Exception {
        createOldDatabase(2);
        assertMigratedRowKept();
    }

    @Test
    public void version5DatabaseMigratesWithItsRow() throws Exception {
        createOldDatabase(5);
        assertMigratedRowKept();
    }

    private void assertMigratedRowKept() {
        MediaDao dao = TapSoundApp.getInstance().getDatabase().mediaDao();
        // The non-Rx lookup by the downloadId that createOldDatabase wrote.
        MediaModel kept = dao.getMMeidaByDownloadId(7);
        assertNotNull(kept);
        assertEquals("OLD_1", kept.getId());
        assertEquals("Old song", kept.getTitle());
        // the playlist tables of version 6 are there and usable
        PlaylistModel playlist = new PlaylistModel();
        playlist.setPlaylistName("After");
        dao.insert(playlist);
        assertEquals(1, dao.getPlaylistsWithSongs().blockingGet().size());
    }

    /** Writes the app's database file as the shipped schema of that version describes it. */
    private static void createOldDatabase(int version) throws Exception {
        // Read relative to the test's working directory. A schema JSON must exist there for each
        // version a test asks for.
        String json = new String(Files.readAllBytes(Paths.get(
                "schemas/com.nordelor.sounds.yeni.db.AppDatabase/" + version + ".json")), StandardCharsets.UTF_8);
        JsonObject database = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("database");
        File file = TapSoundApp.getInstance().getDatabasePath("database");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (JsonElement entity : database.getAsJsonArray("entities")) {
            JsonObject e = entity.getAsJsonObject();
            String table = e.get("tableName").getAsString();
            // The exported SQL names its table as ${TABLE_NAME}, which is replaced with the
            // entity's tableName before running.
            db.execSQL(e.get("createSql").getAsString().replace("${TABLE_NAME}", table));
            for (JsonElement index : e.getAsJsonArray("indices")) {
                db.execSQL(index.getAsJsonObject().get("createSql").getAsString().replace("${TABLE_NAME}", table));
            }
        }
        for (JsonElement query : database.getAsJsonArray("setupQueries")) {
            db.execSQL(query.getAsString());
        }
        // Only these columns are set. Every other column takes its default from that version's
        // SQL, so a NOT NULL column without a default would make insertOrThrow fail.
        ContentValues row = new ContentValues();
        row.put("id", "OLD_1");
        row.put("downloadId", 7);
        row.put("title", "Old song");
        row.put("isFavorite", 0);
        db.insertOrThrow("MediaModel", null, row);
        // Stamps the SQLite user version, which Room compares with its own version to choose
        // migrations. The file is closed before the app opens it.
        db.setVersion(version);
        db.close();
    }
}
