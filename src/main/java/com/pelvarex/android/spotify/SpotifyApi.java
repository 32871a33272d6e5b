/*
 * Declares the Retrofit endpoints for fetching tracks, playlists and the current user, plus the
 * classes their response bodies are mapped into. Methods that take a Callback return void and
 * deliver their result or error through it, while getSearchResults returns its response directly.
 * The Cache-Control headers ask for responses to be cached for 3600, 300 or 60 seconds, that is
 * one hour, five minutes or one minute.
 */
package com.pelvarex.android.spotify;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SpotifyApi {
    @GET("/users/spotify/playlists/4hOKQuZbraPDIfaGbM3lKI/tracks")
    @Headers("Cache-Control: public, max-age=3600")
    void getPopularTracks(
            Callback<PlaylistTracksResponse> callback
    );

    @GET("/browse/categories/party/playlists?limit=50")
    @Headers("Cache-Control: public, max-age=3600")
    void getPopularPlaylists(
            @Query("country") String country,
            Callback<PlaylistBrowseResponse> cb
    );

    /**
     * Carries no Cache-Control header, unlike the other endpoints.
     */
    @GET("/me")
    void getUserData(Callback<User> cb);

    @GET("/tracks/{track}")
    @Headers("Cache-Control: public, max-age=3600")
    void getTrack(@Path("track") String track, Callback<Track> cb);

    @GET("/users/{user}/playlists/{playlist}")
    @Headers("Cache-Control: public, max-age=300")
    void getPlaylist(@Path("user") String user, @Path("playlist") String playlist, Callback<Playlist> cb);

    /**
     * Pages hold at most 100 items: offsets 0, 100 and 200 cover a 250-track playlist, and total
     * in PlaylistTracksResponse gives the full count.
     */
    @GET("/users/{user}/playlists/{playlist}/tracks?limit=100")
    @Headers("Cache-Control: public, max-age=300")
    void getPlaylistTracks(
            @Path("user") String user, @Path("playlist") String playlist,
            @Query("offset") Integer offset,
            Callback<PlaylistTracksResponse> cb
    );

    @GET("/users/{user}/playlists")
    @Headers("Cache-Control: public, max-age=300")
    void getUserPlaylists(@Path("user") String user, Callback<PlaylistListResponse> cb);

    // This is a blocking method! Call from a background thread!
    @GET("/search?type=track")
    @Headers("Cache-Control: public, max-age=60")
    public SearchTracksResponse getSearchResults(
            @Query("country") String country,
            @Query("q") String q,
            @Query("limit") Integer limit
    );

    class SearchTracksInnerResponse {
        public Integer total;
        public Integer limit;
        public Integer offset;
        public List<Track> items;
    }

    /**
     * Search results arrive nested under tracks, so the list is reached as response.tracks.items.
     */
    class SearchTracksResponse {
        public SearchTracksInnerResponse tracks;
    }

    class PlaylistTracksResponse {
        public Integer total;
        public Integer limit;
        public Integer offset;
        public List<PlaylistTrack> items;
    }

    class PlaylistListResponse {
        public List<Playlist> items;
    }

    class PlaylistBrowseResponse {
        public PlaylistListResponse playlists;
    }
}
