/*
 * Holds the play order for the player as three lists: originalList keeps tracks as given, and
 * playList is what is actually played (originalList in order or shuffled, plus queued tracks).
 * insertedList holds the tracks queued by insertTrack to play next. currentIndex points into
 * playList. next and previous move it according to PlayMode and remove a queued track from both
 * lists once playback moves off it. indexOfTrack, extractTrack and selectTrack match tracks by
 * reference, while List contains, indexOf and remove use equals.
 */
package com.zenralix.youtunes.ui.playback;

import android.text.TextUtils;

import com.zenralix.youtunes.datasource.model.YTMusic.TrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * External access to {@link #playList} must be done within {@code synchronized()}
 */
public class PlayQueue {
    private List<TrackInfo> playList = new ArrayList<>();
    private List<TrackInfo> originalList = new ArrayList<>();
    private List<TrackInfo> insertedList = new ArrayList<>();
    /**
     * Index into playList, not originalList; it is 0 when playList is empty.
     */
    private int currentIndex;
    private PlayMode mode = PlayMode.LIST;


    PlayQueue() {
    }

    /**
     * Rebuilds playList from originalList only, so queued tracks drop out of playList and
     * currentIndex is left unchanged.
     */
    synchronized void refreshPlayList() {
        if (mode == PlayMode.RANDOM) {
            shuffleList();
        } else {
            playList.clear();
            playList.addAll(originalList);
        }
    }

    /**
     * <p><b>Do not hold or modify the list returned</b>
     */
    synchronized List<TrackInfo> getPlayList() {
        return playList;
    }

    synchronized int getPlayListSize() {
        return playList.size();
    }

    /**
     * In RANDOM mode the whole playList is reshuffled from originalList rather than having the new
     * tracks appended.
     */
    private synchronized void appendTracks(List<TrackInfo> tracks) {
        originalList.addAll(tracks);
        if (mode == PlayMode.RANDOM) {
            shuffleList();
        } else {
            playList.addAll(tracks);
        }
    }

    /**
     * Inserts the track after the current track, or after the last inserted track if there is one.
     */
    synchronized void insertTrack(TrackInfo track) {
        // For example, with [A,B,C], current A and nothing queued, X goes to index 1, giving
        // [A,X,B,C]. A later Y goes after X, giving [A,X,Y,B,C], so queued tracks play in
        // insertion order. If the last queued track is no longer in playList, indexOf gives -1 and
        // the track goes to index 0.
        int position;
        if (playList.size() > 0) {
            position = getCurrentIndex() + 1;
            if (insertedList.size() > 0) {
                position = playList.indexOf(insertedList.get(insertedList.size() - 1)) + 1;
            }
            playList.add(position, track);
        } else {
            // On an empty list currentIndex stays 0, so the inserted track becomes current.
            playList.add(track);
        }
        insertedList.add(track);
    }

    synchronized void setPlayList(List<TrackInfo> playList, TrackInfo trackToPlay) {

        // Worked out before the lists are rebuilt, while getCurrentTrack still reads the old
        // playList. Position stays 0 when nothing is queued or the current track is a queued one;
        // otherwise it is one past trackToPlay in the new list.
        int position = 0;
        if (insertedList.size() > 0 && insertedList.contains(getCurrentTrack())) {
            position = 0;
        } else if (insertedList.size() > 0) {
            position = playList.indexOf(trackToPlay) + 1;
        }

        originalList.clear();
        this.playList.clear();
        appendTracks(playList);

        if (insertedList.size() > 0) {
            // Example: new list [A,B,C], trackToPlay B, queued [X] and a current track that is not
            // queued give position 2, [A,B,X,C] and index 1. If the current track is queued,
            // position 0 gives [X,A,B,C] and X keeps playing.
            this.playList.addAll(position, insertedList);
        }
        // With inserted tracks, position 0 means the track to play is taken to be the first entry.
        int index = indexOfTrack(position == 0 && insertedList.size() > 0 ? this.playList.get(0) : trackToPlay);

        if (mode == PlayMode.RANDOM) {
            // In RANDOM mode the chosen track is moved to the front so the shuffled rest follows
            // it.
            TrackInfo current = this.playList.remove(index);
            this.playList.add(0, current);
            currentIndex = 0;
        } else {
            currentIndex = index;
        }
    }

    boolean isCurrentInserted() {
        return insertedList.contains(getCurrentTrack());
    }

    /**
     * Returns 0 both for a null track and when none matches, so callers cannot tell a miss from
     * the first slot.
     */
    private int indexOfTrack(TrackInfo trackToPlay) {
        int index = 0;
        if (trackToPlay != null) {
            for (TrackInfo track : playList) {
                if (track != null && track == trackToPlay) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    synchronized void removeTrack(TrackInfo track) {
        removeTrackAndAdjust(track, true);
    }

    /**
     * @param removeFromInserted if false, inserted track will be removed from playlist but not from inserted list
     */
    private synchronized void removeTrackAndAdjust(TrackInfo track, boolean removeFromInserted) {
        TrackInfo current = getCurrentTrack();
        extractTrack(track);
        if (insertedList.size() > 0 && insertedList.contains(track) && removeFromInserted) {
            insertedList.remove(track);
        }
        if (current == null || current == track) {
            if (currentIndex > playList.size() - 1) {
                currentIndex = playList.size() > 0 ? playList.size() - 1 : 0;
            }
        } else {
            currentIndex = indexOfTrack(current);
        }
    }

    /**
     * Removes from insertedList first, so removeTrack then only takes the track out of playList
     * and fixes currentIndex.
     */
    private synchronized void removeInserted(TrackInfo track) {
        if (insertedList.size() > 0 && insertedList
                .contains(track)) {
            insertedList.remove(track);
            removeTrack(track);
        }
    }

    /**
     * If trackToPlay is queued behind others, the tracks ahead of it are dropped from both lists;
     * for example, queue [X,Y,Z] with Z gives [Z]. If it is not queued, the queued tracks are
     * taken out of playList and put back right after currentIndex.
     */
    synchronized void prioritizeTrack(TrackInfo trackToPlay) {
        if (insertedList.size() > 0) {
            if (insertedList.contains(trackToPlay)) {
                if (insertedList.indexOf(trackToPlay) > 0) {
                    while (insertedList.get(0) != trackToPlay) {
                        removeTrack(insertedList.get(0));
                    }
                }
            } else {
                for (TrackInfo track : insertedList) {
                    // Passing false keeps insertedList unchanged, so iterating over it here does
                    // not hit a concurrent modification.
                    removeTrackAndAdjust(track, false);
                }
                playList.addAll(currentIndex + 1, insertedList);
            }
        }
    }

    /**
     * Extract track out of playList, but not insertedTrackList
     */
    private synchronized TrackInfo extractTrack(TrackInfo track) {
        if (track != null) {
            Iterator<TrackInfo> iterator = playList.iterator();
            while (iterator.hasNext()) {
                TrackInfo localTrack = iterator.next();
                if (localTrack != null && localTrack == track) {
                    // Returns right after removing, so the iterator is never advanced over the
                    // changed list.
                    playList.remove(localTrack);
                    return localTrack;
                }
            }
        }
        return null;
    }

    /**
     * @return next track; {@code null} if current track is last track in play list and
     * {@link PlayMode} is neither LIST_LOOP nor SINGLE_LOOP
     */
    synchronized TrackInfo next() {

        TrackInfo track = null;

        TrackInfo inserted = null;
        if (insertedList.size() > 0
                && insertedList.contains(getCurrentTrack())) {
            inserted = getCurrentTrack();
        }

        if (mode != PlayMode.SINGLE_LOOP) {
            if (currentIndex == (playList.size() - 1)) {
                if (mode != PlayMode.LIST_LOOP) {
                    return track;
                }
                currentIndex = 0;
            } else {
                currentIndex++;
            }
        }

        if (inserted != null && mode != PlayMode.SINGLE_LOOP) {
            removeInserted(inserted);
        }

        if (currentIndex >= 0 && currentIndex < playList.size()) {
            track = playList.get(currentIndex);
        }

        return track;
    }

    /**
     * @return current played track
     */
    public synchronized TrackInfo getCurrentTrack() {
        if (playList == null || playList.size() <= 0 || currentIndex < 0 || currentIndex >= playList
                .size()) {
            return null;
        }
        return playList.get(currentIndex);
    }

    /**
     * @return previous track
     */
    synchronized TrackInfo previous() {

        TrackInfo track = null;

        TrackInfo inserted = null;
        if (insertedList.size() > 0 && insertedList.contains(getCurrentTrack())) {
            inserted = getCurrentTrack();
        }

        if (playList != null && playList.size() > 0) {
            if (mode != PlayMode.SINGLE_LOOP) {
                currentIndex = currentIndex == 0 ? 0 : currentIndex - 1;
            }

            if (inserted != null && mode != PlayMode.SINGLE_LOOP) {
                removeInserted(inserted);
            }

            if (currentIndex >= playList.size()) {
                currentIndex = playList.size() - 1;
            }

            if (currentIndex < 0) {
                currentIndex = 0;
            }
            track = playList.get(currentIndex);
        }
        return track;
    }

    synchronized PlayMode getMode() {
        return mode;
    }

    /**
     * Entering RANDOM with a non-empty list takes the current track out, reshuffles originalList,
     * and puts the current track first with any other queued tracks right after it. Leaving RANDOM
     * restores originalList order and finds the current track again; queued tracks go right after
     * it, or at the front when it is itself queued. Example: originalList [A,B,C], queued [X] and
     * current X give [X,A,B,C] with index 0. Other changes only set the mode.
     */
    synchronized void setMode(PlayMode mode) {
        if (mode == PlayMode.RANDOM && playList.size() > 0) {
            TrackInfo current = playList.remove(currentIndex);
            // shuffle play list;
            shuffleList();
            // extract current track from play list
            extractTrack(current);
            // set current to first track
            playList.add(0, current);
            if (insertedList.size() > 0) {
                // Inserted tracks other than the current track follow the current track.
                List<TrackInfo> others = new ArrayList<>(insertedList);
                others.remove(current);
                playList.addAll(1, others);
            }
            currentIndex = 0;
        } else if (this.mode == PlayMode.RANDOM) {
            if (currentIndex >= 0 && currentIndex < playList.size()) {
                TrackInfo track = playList.get(currentIndex);
                playList.clear();
                playList.addAll(originalList);
                currentIndex = track != null ? indexOfTrack(track) : 0;
                int index = insertedList.contains(track) ? 0 : currentIndex + 1;
                playList.addAll(index, insertedList);
            } else if (playList == null || playList.size() == 0) {
                currentIndex = 0;
            }
        }
        this.mode = mode;
    }

    /**
     * Queued tracks are not in originalList, so they are absent from the result.
     */
    private void shuffleList() {
        playList.clear();
        playList.addAll(originalList);
        Collections.shuffle(playList);
    }

    /**
     * select an item in the playlist as current track
     */
    public synchronized void selectTrack(TrackInfo track) {
        if (track != null) {
            int index = 0;
            for (TrackInfo localTrack : playList) {
                if (localTrack != null && localTrack == track) {
                    currentIndex = index;
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Matches by vid with TextUtils.equals and replaces only the first match in playList; returns
     * whether one was found.
     */
    synchronized boolean replaceTrack(TrackInfo track) {
        int count = playList.size();
        for (int i = 0; i < count; i++) {
            String vid = playList.get(i).getVid();
            if (TextUtils.equals(vid, track.getVid())) {
                playList.set(i, track);
                return true;
            }
        }
        return false;
    }

    /**
     * Also resets the mode to LIST.
     */
    public synchronized void clear() {
        playList.clear();
        originalList.clear();
        insertedList.clear();
        currentIndex = 0;
        mode = PlayMode.LIST;
    }

    synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Each mode carries an int value; next cycles LIST, RANDOM, LIST_LOOP, SINGLE_LOOP and back to
     * LIST.
     */
    public enum PlayMode {
        LIST(0),
        RANDOM(1),
        LIST_LOOP(2),
        SINGLE_LOOP(3);
        private int defaultValue;

        private PlayMode(int defaultValue) {
            this.defaultValue = defaultValue;
        }

        public int getValue() {
            return defaultValue;
        }

        public PlayMode next() {
            if (this.defaultValue == SINGLE_LOOP.getValue()) {
                return fromValue(LIST.getValue());
            }
            return fromValue(this.defaultValue + 1);
        }

        /**
         * Falls back to LIST for any value that no mode carries.
         */
        public static PlayMode fromValue(int value) {
            PlayMode[] modes = values();
            int count = modes.length;
            for (int i = 0; i < count; i++) {
                PlayMode mode = modes[i];
                if (mode.getValue() == value) {
                    return mode;
                }
            }
            return LIST;
        }
    }
}
