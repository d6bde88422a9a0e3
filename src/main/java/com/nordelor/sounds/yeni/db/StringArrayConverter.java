/*
 * Stores string lists in a single text column as a JSON array, for example ["a","b"], and reads
 * them back.
 */
package com.nordelor.sounds.yeni.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StringArrayConverter {
    @TypeConverter
    public static List<String> toDate(String timestamp) {
        // Malformed text yields an empty list, while a null column comes back as null because Gson
        // returns null for null input.
        try {
            return new Gson().fromJson(timestamp, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @TypeConverter
    public static String toTimestamp(List<String> date) {
        Gson gson = new Gson();
        try {

            return gson.toJson(date);
        } catch (Exception e) {
            // If serialising fails, an empty array "[]" is stored instead.
            return gson.toJson(new ArrayList<String>());
        }

    }

    // Reads a text id column as a presence count: 1 for a stored id (MediaDao.isDownload).
    @TypeConverter
    public static Integer toCount(String id) {
        return id == null ? 0 : 1;
    }
}
