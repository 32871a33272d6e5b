package com.pelvarex.android;

import android.util.Log;

import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This object manages the currently queued tracks as well as user votes
 */
public class TrackQueue {

    // Track List
    private List<Track> mTracks = new ArrayList<>();

    /**
     * Maps a user id to the ids of the tracks that user has voted for. addVote keeps each list
     * free of duplicates.
     */
    private HashMap<String, List<String>> mVotes = new HashMap<>();

    // Current Track
    private Track mCurrentTrack = null;

    // Update Callbacks
    private TrackQueueCallback mCallback = null;

    /**
     * The last timestamp handed out by addTrack. It only ever increases, so every addedAt it sets
     * is unique.
     */
    private Long lastModifiedAt;

    private JukeboxService service;


    /**
     * Define the callback interface
     */
    public interface TrackQueueCallback {
        void onTrackAdd(int index, Track track);
        void onTrackRemove(int index, Track track);
        void onTrackMoved(int oldIndex, int newIndex, Track track);
        void onTrackUpdate(int index, Track track);
        void onTrackRefresh();
        void onCurrentTrackUpdate(boolean endOfQueue);
    }

    /**
     * Constructor
     */
    public TrackQueue(JukeboxService service) {
        this.service = service;

        lastModifiedAt = System.currentTimeMillis();
    }

    /**
     * Set the callback interface
     */
    public void setUpdateCallback(TrackQueueCallback callback) {

        mCallback = callback;
    }

    public List<Track> getTracks() {
        return mTracks;
    }


    public Track getCurrentTrack() {
        return mCurrentTrack;
    }


    public Track getNextTrack() {

        // Reads the head without sorting, so it shows play order only if the list is sorted.
        return (mTracks.size() >= 1) ? mTracks.get(0) : null;
    }


    public void restoreTracks(Track currentTrack, List<Track> tracks) {

        mCurrentTrack = currentTrack;
        // The given list is adopted as is. Votes are left as they are, and no callbacks fire.
        mTracks = tracks;
    }


    public void clearTracks() {

        mCurrentTrack = null;

        mTracks.clear();
        mVotes.clear();

        if (mCallback != null) {
            mCallback.onCurrentTrackUpdate(false);
            mCallback.onTrackRefresh();
        }
    }


    /**
     * Make the next track in the queue the current track
     */
    public Track cycleTracks() {

        // Stays null only when the queue was empty.
        Track nextTrack = null;

        // If the current queue is empty
        if (mTracks.size() == 0) {

            // WHOLE LOT OF NOTHING
            mCurrentTrack = null;

            if (mCallback != null) {
                mCallback.onCurrentTrackUpdate(true);
            }

        } else {

            // Sort the queue to be sure
            sortTracks();

            // Make the top track the current track and pop it from the stack
            mCurrentTrack = mTracks.get(0);
            mTracks.remove(0);

            // The track is already out of the list, so row 0 here is the position it held before
            // removal.
            if (mCallback != null) {
                mCallback.onCurrentTrackUpdate(false);
                mCallback.onTrackRemove(0, mCurrentTrack);
            }

            // Clear user votes for the track
            clearTrackVotes(mCurrentTrack.id);

            // Tell the app about our new current track
			nextTrack = mCurrentTrack;
        }

        return nextTrack;
    }


    /**
     * Get track by list index
     */
    public Track getTrackByIndex(Integer index) {
        // Throws for an index out of range.
        return mTracks.get(index);
    }


    /**
     * Find a track in the list of tracks based on id
     *
     * @param id    a string id of the track
     * @return      the track object
     */
    public Track getTrackById(String id) {

        // If no id provided
        if (id == null) {

            return null;

        } else {

            // If the current track is the match
            if (getCurrentTrack() != null && getCurrentTrack().id.equals(id)) {

                // The current track is checked first, so an id still matches after its track has
                // left the list.
                return getCurrentTrack();

            } else {
                // Search for the id match in the track list
                for (Track track : mTracks) {

                    // If this track is the one
                    if (track.id.equals(id)) {
                        return track;
                    }
                }

                // We didn't find the track
                return null;
            }
        }
    }


    /**
     * Gives the admin the ability to override all tracks and play a track now
     */
    public void playTrackNow(String trackId) {

        // Move it to the next position
        playTrackNext(trackId, false);

        // Play it now
        cycleTracks();
    }

    /**
     * Gives the admin the ability to override all queued tracks to play another track next
     *
     * @param trackId     A string matching the track's id
     */
    public void playTrackNext(String trackId) {

        playTrackNext(trackId, true);
    }

    /**
     * Gives the admin the ability to override all queued tracks to play another track next
     *
     * @param trackId     A string matching the track's id
     * @param callbacks   Do or don't give callbacks
     */
    public void playTrackNext(String trackId, Boolean callbacks) {

        // Set when another track loses isNext. More than one row then moves, so a single move
        // callback cannot describe the change.
        Boolean override = false;

        // Try to find the chosen track
        Track track = getTrackById(trackId);

        // If we found it
        if (track != null) {

            Log.d("playTrackNext", track.name);

            // Make sure all other tracks are not marked as chosen
            for (Track i_track : mTracks) {

                // If this track is not the one we want to play now
                if (! track.id.equals(i_track.id)) {

                    // If the track was set to play next
                    if (i_track.isNext) {
                        i_track.isNext = false;
                        override = true;
                    }
                }
            }

            // Find that track's current position
            int oldIndex = mTracks.indexOf(track);

            // Mark our chosen track as isNext
            track.isNext = true;

            // Sort the queue now that the track is chosen
            sortTracks();

            // Find that track's new position after sorting
            int newIndex = mTracks.indexOf(track);


            // With override set, a full refresh replaces the single move notification.
            if (callbacks && mCallback != null) {

                if (override) {
                    mCallback.onTrackRefresh();
                } else {
                    // Tell the app our track has moved position in the list
                    mCallback.onTrackMoved(oldIndex, newIndex, track);
                }
            }
        }
    }


    /**
     * Removes the requested track from the queue
     */
    public void removeTrack(String id) {

        // Try to find the chosen track
        Track track = getTrackById(id);

        // If we found it
        if (track != null) {

            // Clear user votes for the track
            clearTrackVotes(track.id);

            // The index is taken before removal, so the callback reports the row the track held.
            int index = mTracks.indexOf(track);

            // Remove the track from the stack
            if (index >= 0) {
                mTracks.remove(index);

                // Tell the app which track to remove
                if (mCallback != null) {
                    mCallback.onTrackRemove(index, track);
                }
            }
        }
    }


    /**
     * Add the track list from a Spotify playlist
     *
     * @param playlistTracks    the playlist entries to queue
     */
    public void addPlaylistTrackList(List<PlaylistTrack> playlistTracks) {

        for (PlaylistTrack playlistTrack : playlistTracks) {

            // Skips null entries and ids that are already queued or playing.
            if (playlistTrack.track != null && getTrackById(playlistTrack.track.id) == null) {

                // Marked up to date so that updateTrack makes no API request for it.
                playlistTrack.track.upToDate = true;

                // Added with 0 votes and no per-track callbacks. One refresh after the loop covers
                // them all.
                addTrack(playlistTrack.track, 0, null, false);

            }
        }

        if (mCallback != null) {
            mCallback.onTrackRefresh();
        }
    }

    /**
     * Add a new track to the queue
     */
    public Track addTrack(Track newTrack, Integer votes, String userId, Boolean triggerCallbacks) {

        // If the track has no ID then we don't care about it
        if (newTrack.id == null) {

            return null;

        } else {

            Track matchedTrack;

            // Example: two adds in the same millisecond 1000 get 1000 and 1001.
            Long dateCreated = System.currentTimeMillis();

            // Keep the date stamps strictly increasing
            if (dateCreated <= lastModifiedAt) {
                dateCreated = lastModifiedAt + 1;
            }

            lastModifiedAt = dateCreated;

            // Try to match the new track with one present in the list
            matchedTrack = getTrackById(newTrack.id);


            // If the track does not yet exist
            if (matchedTrack == null) {

                Log.d("SERVER", "New Track: " + newTrack.name);

                // Set other non-json values
                newTrack.isNext = false;
                newTrack.votes = votes;
                newTrack.addedAt = dateCreated;

                // If the creation includes upvotes
                if (votes != null && votes > 0) {

                    // Set the date of the vote to now
                    newTrack.lastVotedAt = dateCreated;

                    // User-caused track creation clears all old votes
                    clearTrackVotes(newTrack.id);

                    // Then adds the vote to the user only
                    addVote(userId, newTrack.id);
                }

                // Add the track to the queue
                mTracks.add(newTrack);

                matchedTrack = newTrack;

                // Update Track
                updateTrack(matchedTrack);

                // Sorted before indexOf, so the callback reports the sorted position.
                sortTracks();

                int index = mTracks.indexOf(matchedTrack);

                // A repeat upvote by the same user returns earlier and reaches neither this
                // callback nor the move below.
                if (mCallback != null && triggerCallbacks) {

                    mCallback.onTrackAdd(index, matchedTrack);
                }

                // If the track already exists
            } else {

                // And the user is trying to upvote the track
                if (votes != null && votes > 0) {

                    // If the user has already liked the track
                    if (hasVoted(userId, matchedTrack.id)) {

                        // No reason to refresh the queue
                        return matchedTrack;
                    }
                }

                // User is trying to upvote the track
                if (votes != null && votes > 0) {

                    // Set the last voted date to now
                    matchedTrack.lastVotedAt = dateCreated;

                    // Add the vote to the user's locally list
                    addVote(userId, matchedTrack.id);
                }

                // Add the requested number of votes to the track
                matchedTrack.votes += votes;

                int oldIndex = mTracks.indexOf(matchedTrack);

                sortTracks();

                int newIndex = mTracks.indexOf(matchedTrack);

                if (mCallback != null && triggerCallbacks) {

                    mCallback.onTrackMoved(oldIndex, newIndex, matchedTrack);

                }
            }

            // Is there is no active track and there are tracks in the queue
            if (mCurrentTrack == null && mTracks.size() >= 1) {
                // A track added to an idle queue becomes current at once and fires cycleTracks'
                // own callbacks.
                cycleTracks();
            }

            return matchedTrack;
        }
    }


    public boolean hasVoted(String userId, String trackId) {

        // Just give up if you didn't provide both
        if (userId == null || trackId == null) {
            // A null user or track never counts as voted.
            return false;
        }

        // The user's votes, if any
        List<String> userVotes = mVotes.get(userId);

        if (userVotes == null) {
            return false;
        }

        // Does the user like this track?
        return userVotes.contains(trackId);
    }

    public List<String> getUserVotes(String userId) {
        // Returns null for an unknown user. Otherwise it returns the stored list itself.
        return mVotes.get(userId);
    }

    public List<Track> getUserVotedTracks(String userId) {
        List<Track> userVotedTracks = new ArrayList<>();

        List<String> userVotes = getUserVotes(userId);

        if (userVotes == null) {
            userVotes = new ArrayList<>();
        }

        for (String id : userVotes) {
            // An id found in neither the queue nor the current track adds null to the result.
            Track track = service.trackQueue.getTrackById(id);

            userVotedTracks.add(track);
        }

        return userVotedTracks;
    }

    /**
     * Returns true when the user entry is created or the vote is added. Returns false for a null
     * user or a repeat vote. A null trackId only ensures the user entry exists.
     */
    public boolean addVote(String userId, String trackId) {

        if (userId != null) {

            // Only create the user's entry
            if (trackId == null) {

                // Create the user's like entry
                if (mVotes.get(userId) == null) {
                    mVotes.put(userId, new ArrayList<String>());
                }

                return true;
                // Add track to collection
            } else {

                // Make sure the user hasn't already liked this track
                if (!hasVoted(userId, trackId)) {

                    List<String> userVotes = mVotes.get(userId);

                    if (userVotes == null) {

                        // Create the user's like entry and add the track
                        userVotes = new ArrayList<String>();
                        userVotes.add(trackId);
                        mVotes.put(userId, userVotes);

                    } else {

                        // Add the track to the user's liked collection
                        userVotes.add(trackId);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    public void clearTrackVotes(String trackId) {

        // Remove the track id from all liked collections
        for (List<String> userVotes : mVotes.values()) {

            // Removes one occurrence, which is enough because addVote stores each id once per
            // user.
            userVotes.remove(trackId);
        }
    }

    /**
     * Only tracks not marked up to date are fetched. The response arrives later, so the track is
     * looked up again by id.
     */
    public void updateTrack(final Track newTrack) {

        // If the track is not yet up to date
        if (!newTrack.upToDate) {

            // Get track from Spotify API
            service.spotifyApi.getTrack(newTrack.id, new Callback<Track>() {
                @Override
                public void success(Track updatedTrack, Response response) {

                    Track oldTrack = getTrackById(updatedTrack.id);

                    // Availability is judged by the logged-in user's country, so spotifyUser must
                    // be set when the response arrives.
                    Boolean isAvailable = updatedTrack.available_markets.contains(service.authManager.spotifyUser.country);

                    Log.d("SERVER", "Updated Track: " + updatedTrack.name + ((isAvailable) ? "" : " - NOT AVAILABLE IN " + service.authManager.spotifyUser.country));

                    // If the track is already in the queue (the current track is not in mTracks)
                    if (oldTrack != null && mTracks.contains(oldTrack)) {

                        // The fetched object has no queue state of its own, so votes, dates and
                        // isNext are copied onto it.
                        updatedTrack.votes = oldTrack.votes;
                        updatedTrack.addedAt = oldTrack.addedAt;
                        updatedTrack.lastVotedAt = oldTrack.lastVotedAt;
                        updatedTrack.isNext = oldTrack.isNext;
                        updatedTrack.upToDate = true;

                        if (isAvailable) {

                            // Update this track object in the queue
                            Integer index = mTracks.indexOf(oldTrack);
                            // The old object is replaced, so later lookups return the fetched
                            // instance.
                            mTracks.set(index, updatedTrack);

                            if (mCallback != null) {
                                mCallback.onTrackUpdate(index, updatedTrack);
                            }
                        } else {
                            // Remove this track object from the queue
                            Integer index = mTracks.indexOf(oldTrack);
                            mTracks.remove(oldTrack);

                            if (mCallback != null) {
                                mCallback.onTrackRemove(index, updatedTrack);
                            }
                        }
                    }

                    // Is the track the same as the currently playing track?
                    else if (mCurrentTrack != null && mCurrentTrack.id.equals(updatedTrack.id)) {

                        updatedTrack.votes = mCurrentTrack.votes;
                        updatedTrack.addedAt = mCurrentTrack.addedAt;
                        updatedTrack.lastVotedAt = mCurrentTrack.lastVotedAt;
                        updatedTrack.isNext = mCurrentTrack.isNext;
                        updatedTrack.upToDate = true;

                        if (isAvailable) {

                            mCurrentTrack = updatedTrack;

                            if (mCallback != null) {
                                mCallback.onCurrentTrackUpdate(false);
                            }
                        } else {
                            // A current track that is unavailable in the user's country is skipped
                            // by advancing the queue.
                            cycleTracks();
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Log.d("PLAYLISTDEBUG", "" + error);
                }
            });
        }
    }

    /**
     * Manual track sorting functionality
     */
    public void sortTracks() {

        // Sorts in place. Callers compare indexOf before and after to report moves.
        Collections.sort(mTracks, new Comparator<Track>() {
            @Override
            public int compare(Track a, Track b) {

                int result;

                // Tracks with isNext true come first.
                result = b.isNext.compareTo(a.isNext);

                if (result == 0) {

                    // At equal isNext, more votes come first.
                    result = b.votes.compareTo(a.votes);

                    if (result == 0) {

                        if (a.lastVotedAt == null && b.lastVotedAt == null) {
                            result = 0;
                        } else if (a.lastVotedAt != null && b.lastVotedAt == null) {
                            // At equal votes, a track that was never voted on comes before one
                            // that was; among voted tracks, the earlier vote comes first.
                            result = 1;
                        } else if (a.lastVotedAt == null && b.lastVotedAt != null) {
                            result = -1;
                        } else {
                            result = a.lastVotedAt.compareTo(b.lastVotedAt);
                        }

                        if (result == 0) {

                            // The final tie-break is the earlier addedAt. addTrack keeps addedAt
                            // unique, so tracks it added never compare equal.
                            result = a.addedAt.compareTo(b.addedAt);
                        }
                    }
                }

                return result;
            }
        });
    }

    public Integer getCount() {

        return mTracks.size();
    }
}
