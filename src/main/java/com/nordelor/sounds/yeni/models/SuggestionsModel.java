/*
 * Gson adapter factory that wraps the default adapter for whatever type it is asked for, since
 * create never checks the type. Writing passes straight through to the default adapter. Reading
 * first parses the whole value into a JSON tree and logs it, then may replace it with an inner
 * array before the default adapter binds it.
 */
package com.nordelor.sounds.yeni.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SuggestionsModel implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // getDelegateAdapter skips this factory and returns the next adapter in the chain, so the
        // wrapper does not call itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {

                JsonElement jsonElement = elementAdapter.read(in);
                Log.e("SuggestionsModelAdapte", jsonElement.toString());
                // Responses shaped like [query, [suggestions...]] are unwrapped to the inner array
                if (jsonElement.isJsonArray()) {
                    JsonArray array = jsonElement.getAsJsonArray();
                    Log.e("SuggestionsModelAdapte2", jsonElement.toString());

                    // Only a first element that is a primitive followed by an array qualifies,
                    // e.g. ["rock", ["rock music", "rocky"]] becomes the inner array, while
                    // ["rock"] or [["a"], ["b"]] are left as they are.
                    if (array.size() > 1 && array.get(0).isJsonPrimitive() && array.get(1).isJsonArray()) {
                        jsonElement = array.get(1);
                        Log.e("SuggestionsModelAdapte3", jsonElement.toString());
                    }
                }

                // Binds the tree, which may have been replaced, using the default adapter.
                return delegate.fromJsonTree(jsonElement);
            }
        };
    }
}
