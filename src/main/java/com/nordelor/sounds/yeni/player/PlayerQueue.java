/*
 * Holds the play queue shared through getInstance: a working list that may be shuffled, a copy in
 * insertion order that is restored when shuffle is turned off, a current index and a stack of
 * earlier indices for going back. Callers set or append lists, then move with next and prev.
 * Shuffle, removal and swap adjust the index so it keeps pointing at the same track.
 */
package com.nordelor.sounds.yeni.player;

import androidx.annotation.NonNull;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayerQueue {
    private static PlayerQueue instance;
    private final Random random = new Random();
    /**
     * Working order; setCurrentQueuePlay and setCurrentQueue store the caller's list itself rather
     * than a copy.
     */
    private List<MediaModel> currentQueue;
    /**
     * Insertion order kept apart from shuffling and restored by setShuffle(false); swap does not
     * change it.
     */
    private List<MediaModel> currentQueueOriginal;
    /**
     * Stack of indices pushed by next and popped by prev; setShuffle and setCurrentQueue clear it.
     */
    private List<Integer> played;
    private boolean shuffle;
    private boolean repeat;
    private int currentPosition;

    public PlayerQueue() {
        this.currentQueue = new ArrayList<>();
        this.currentQueueOriginal = new ArrayList<>();
        this.played = new ArrayList<>();
        this.shuffle = false;
        this.repeat = false;
        this.currentPosition = 0;
    }

    /**
     * Creates the shared instance on first call.
     */
    public static PlayerQueue getInstance() {
        if (instance == null) {
            instance = new PlayerQueue();
        }
        return instance;
    }

    /**
     * Matches by id; a track not yet queued is appended to both lists and becomes current, e.g.
     * with 3 tracks queued it gets index 3.
     */
    public void setCurrentPosition(@NonNull final MediaModel mediaModel) {
        final var position = findIndex(mediaModel);

        if (position == -1) {
            currentQueue.add(mediaModel);
            currentQueueOriginal.add(mediaModel);
            this.currentPosition = findIndex(mediaModel);
        } else
            this.currentPosition = position;
    }

    /**
     * Replaces the queue and starts at startWith, appending it if absent; shuffle is not applied
     * here.
     */
    public void setCurrentQueuePlay(final List<MediaModel> mediaModelList, @NonNull final MediaModel startWith) {
        this.currentQueue = mediaModelList;
        this.currentQueueOriginal = new ArrayList<>(mediaModelList);
        setCurrentPosition(startWith);
    }

    /**
     * Linear scan returning the first index whose getId equals the given id, or -1; queued ids
     * must be non-null because equals is called on them.
     */
    public int findIndex(@NonNull final MediaModel mediaModel) {
        for (int i = 0; i < currentQueue.size(); i++) {
            if (currentQueue.get(i).getId().equals(mediaModel.getId())) {
                return i;
            }
        }

        return -1;
    }

    private boolean isCurrentPositionOutOfBound(final int position) {
        return position >= currentQueue.size() || position < 0;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    /**
     * Shuffle and repeat exclude each other. The current track is read before reordering so that
     * the position keeps following it. Played history is cleared, as its indices are into the old
     * order.
     */
    public void setShuffle(final boolean shuffle) {
        this.shuffle = shuffle;
        this.played = new ArrayList<>();
        if (shuffle) {
            this.repeat = false;
            var current = getCurrentMusic();
            Collections.shuffle(currentQueue);
            this.currentPosition = findIndex(current);
        } else {
            final var current = getCurrentMusic();
            this.currentQueue = new ArrayList<>(this.currentQueueOriginal);
            this.currentPosition = findIndex(current);
        }
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(final boolean repeat) {
        this.repeat = repeat;
        if (repeat) {
            this.shuffle = false;
        }
    }

    public List<MediaModel> getCurrentQueue() {
        return currentQueue;
    }

    /**
     * Starts over at index 0. With shuffle on, the caller's list is shuffled in place, so index 0
     * is a random track while the copy keeps the given order.
     */
    public void setCurrentQueue(final List<MediaModel> currentQueue) {
        this.played = new ArrayList<>();
        this.currentQueue = currentQueue;
        this.currentQueueOriginal = new ArrayList<>(currentQueue);
        this.currentPosition = 0;
        if (shuffle) {
            Collections.shuffle(currentQueue);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * An out-of-range position, as with an empty queue, yields a placeholder with empty text
     * fields instead of throwing.
     */
    public MediaModel getCurrentMusic() {
        try {
            return currentQueue.get(currentPosition);
        } catch (Exception ignored) {

            MediaModel mediaModel = new MediaModel();
            mediaModel.setTitle("");
            mediaModel.setDesc("");
            mediaModel.setUrl("");
            mediaModel.setMP3Url("");
            mediaModel.setOGGUrl("");
            mediaModel.setType("");
            mediaModel.setImageUrl("");
            return mediaModel;
        }
    }

    public void addMusicListToQueue(final List<MediaModel> musicList) {
        currentQueue.addAll(musicList);
        currentQueueOriginal.addAll(musicList);
        // Appending resets the position to a random index when shuffled, else to 0; e.g. with 5
        // tracks shuffled, it is one of 0 to 4.
        this.currentPosition = this.shuffle && !currentQueue.isEmpty() ? random.nextInt(currentQueue.size()) : 0;
    }

    /**
     * Pushes the current index first so that prev can return to it. With repeat on, the index
     * stays put; past the last index it wraps, e.g. 3 of 4 tracks goes to 0.
     */
    public void next() {
        played.add(currentPosition);

        if (!repeat)
            currentPosition = isCurrentPositionOutOfBound(currentPosition + 1)
                    ? 0 : currentPosition + 1;
    }

    /**
     * After next at 2 and then at 3, prev returns 3, then 2, then 0 once the history is empty.
     */
    public void prev() {
        if (played.size() == 0) {
            currentPosition = 0;
            return;
        }

        var idx = played.size() - 1;
        currentPosition = played.get(idx);
        played.remove(idx);
    }

    /**
     * Removes the first equal entry from the copy. Later indices shift down, so a current index
     * after pos is decremented, and removing the current track leaves the index on the track that
     * followed it.
     */
    public void removeMusicFromQueue(final int pos) {
        if (isCurrentPositionOutOfBound(pos))
            return;

        currentQueueOriginal.remove(currentQueue.remove(pos));

        if (currentPosition > pos)
            currentPosition--;
    }

    /**
     * Keeps the index on the same track as it moves, e.g. swapping 1 and 4 while at 1 moves it to
     * 4.
     */
    public void swap(final int pos1, final int pos2) {
        if (isCurrentPositionOutOfBound(pos1) || isCurrentPositionOutOfBound(pos2))
            return;

        if (pos1 == currentPosition)
            currentPosition = pos2;
        else if (pos2 == currentPosition)
            currentPosition = pos1;

        Collections.swap(currentQueue, pos1, pos2);
    }
}
