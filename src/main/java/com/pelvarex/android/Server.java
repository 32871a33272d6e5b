/*
 * Runs an HTTP and WebSocket server on the device so clients on the local network can read the
 * jukebox queue and add votes. The constructor starts the server on the first free port from 8001
 * to 8010 and subscribes to the service's queue and playback callbacks. Those callbacks push JSON
 * events to every WebSocket held in _sockets. Incoming socket messages of the form {event, data}
 * are sent to the ping, vote and sync handlers, while HTTP routes answer with JSON from org.json
 * serializers or Gson response classes. Playback progress is worked out from the last player-state
 * snapshot plus the wall time elapsed since it was taken.
 */
package com.pelvarex.android;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvarex.android.spotify.Album;
import com.pelvarex.android.spotify.Artist;
import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.SpotifyApi;
import com.pelvarex.android.spotify.Track;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.spotify.sdk.android.player.Metadata;
import com.spotify.sdk.android.player.PlaybackState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Server {
  /**
   * Set true just before listen and reset to false only by the server error callback.
   */
  private Boolean isRunning = false;
	/**
	 * Inclusive lower bound of the port probe in start; maxPort is the inclusive upper bound.
	 */
	private final Integer defaultPort = 8001;
  private final Integer maxPort = 8010;
  /**
   * Null until start finds a free port; getPort and the status route report this value.
   */
  private Integer port = null;
  /**
   * Written together with lastPlayerStateDate and metadata in onPlayback, so getProgress can add
   * the time elapsed since this snapshot.
   */
  private PlaybackState lastPlayerState;
  private Long lastPlayerStateDate;
  private Metadata metadata;

  AsyncHttpServer server;
  /**
   * Filled on WebSocket connect and emptied on close or restart; every push event iterates over
   * this list.
   */
  final List<WebSocket> _sockets = new ArrayList<WebSocket>();

  /**
   * The service must be assigned first because routes and callbacks dereference it. Callbacks are
   * registered after start, so queue changes reach clients only once the server is listening.
   */
  public Server(JukeboxService service) throws IOException {
    this.service = service;
    start(this.port);
    service.setServiceTrackQueueCallback(trackQueueCallback);
    service.setServicePlaybackCallback(playbackCallback);
  }

  public Integer getPort() {
    return this.port;
  }

  /**
   * Each call builds a new server and clears _sockets, so connections from an earlier call are no
   * longer pushed to. The port comes from the probe below, not from the argument.
   */
  public void start(Integer port) {
    server = new AsyncHttpServer();
    _sockets.clear();

    server.get("/", getWebApp);
    server.get("/status", getStatus);
    server.post("/api/ping", handleApiPing);
    server.get("/api/tracks", getTrackList);
    server.post("/api/tracks", addTrack);
    server.get("/api/song/featured", getFeaturedTrackList);
    server.websocket("/live", webSocketHandler);

    // Only flags the server as down and logs; nothing restarts it.
    server.setErrorCallback(new CompletedCallback() {
      @Override
      public void onCompleted(Exception ex) {
        isRunning = false;
        Log.e("SERVER", "Server Crashed " + ex);
      }
    });

    // Pick the first free port in the allowed range
    for (Integer p = defaultPort; p <= maxPort; p++) {
      try {
          // Binding succeeds only when the port is free, and closing at once releases it for
          // listen. For example, if 8001 and 8002 are taken, the IOExceptions skip them and 8003
          // is chosen.
          ServerSocket s = new ServerSocket(p, 0);
          s.close();
          this.port = p;
          Log.v("SERVER", "Selected Port " + this.port);
          break;
      } catch (IOException ex) {
        continue;
      } 
    }
    // Marked running before listen is called, so the flag does not reflect whether the bind
    // succeeded.
    isRunning = true;
    server.listen(this.port);
  }

  public Boolean isRunning() {
    return isRunning;
  }

  /**
   * Wraps data in a WsEvent envelope, giving text such as {"event":"pong","data":{...}}. The
   * runtime class of data is used for serialization, so data must be non-null. Gson leaves out
   * null fields by default, so unset response fields do not appear in the output.
   */
  public void sendEvent(String event, Object data, WebSocket webSocket) {
    Gson gson = new Gson();

    WsEvent wsEvent = new WsEvent();
    wsEvent.event = event;
    wsEvent.data = gson.toJsonTree(data, data.getClass());

    String response = gson.toJson(wsEvent, wsEvent.getClass());
    Log.v("WS", "Event Sent: " + response);
    webSocket.send(response);
  }

  /**
   * Sends the same event separately to each connected socket, with one serialization per socket.
   */
  public void broadcastEvent(String event, Object data) {
    for (WebSocket ws : _sockets) {
      sendEvent(event, data, ws);
    }
  }

  /**
   * eventData is the JSON text of the message's data object. A parse failure is logged and the
   * client gets no reply.
   */
  public void handlePing(String eventData, WebSocket webSocket) {
    Gson gson = new Gson();
    PingRequest ping;
    try {
      ping = gson.fromJson(eventData, PingRequest.class);
    } catch (Exception e) {
      Log.e("WS", "Ping Malformed");
      return;
    }
    // Called with a null track, the same as the HTTP ping route, before the pong lists this
    // client's voted tracks.
    service.trackQueue.addVote(ping.clientId, null);
    sendPong(ping, webSocket);
  }

  /**
   * Rejects the message silently unless clientId, fingerprint and track id are all non-empty. Only
   * the sender gets the trackReceived reply, while other clients learn of the change through the
   * queue callbacks.
   */
  public void handleVote(String eventData, WebSocket webSocket) {
    Gson gson = new Gson();
    VoteRequest vote;
    try {
      vote = gson.fromJson(eventData, VoteRequest.class);
    } catch (Exception e) {
      Log.e("WS", "Ping Malformed");
      return;
    }
    if (vote.clientId == null || vote.clientId.equals("") || vote.fingerprint == null || vote.fingerprint.equals("") || vote.track == null || vote.track.id == null || vote.track.id.equals("")) {
      return;
    }
    // Adds or votes for the track with weight 1 on behalf of clientId. The returned Track, which
    // may be an existing queue entry, is what gets echoed back.
    Track track = service.trackQueue.addTrack(new Track(vote.track.id, vote.track.name, vote.track.artist), 1, vote.clientId, true);
    Log.v("WS", "Vote for " + track.name);
    sendTrackReceived(track, webSocket);
  }

  public void handleSyncList(String eventData, WebSocket webSocket) {
    sendUpdateList(webSocket);
  }

  public void sendPong(PingRequest ping, WebSocket webSocket) {
    PongResponse response = new PongResponse();
    // Times are echoed only for a positive clientTime. Otherwise both stay null and Gson leaves
    // them out of the pong.
    if (ping.clientTime != null && ping.clientTime > 0) {
      response.clientTime = ping.clientTime;
      response.serverTime = System.currentTimeMillis();
    }
    response.votes = new ArrayList<SimpleTrack>();
    for (Track track : service.trackQueue.getUserVotedTracks(ping.clientId)) {
      response.votes.add(new SimpleTrack(track));
    }
    sendEvent("pong", response, webSocket);
  }

  /**
   * A null track from the queue gives no reply at all.
   */
  public void sendTrackReceived(Track track, WebSocket webSocket) {
    if (track == null) {
      return;
    }
    VoteResponse response = new VoteResponse();
    response.track = new SimpleTrack(track);
    sendEvent("trackReceived", response, webSocket);
  }

  /**
   * Full snapshot of the current track, playback state and queue. It is used for syncList requests
   * and queue refreshes.
   */
  public void sendUpdateList(WebSocket webSocket) {
    UpdateListResponse response = new UpdateListResponse();
    // With no current track, SimpleTrack keeps all its fields null and serializes as an empty
    // object.
    response.currentTrack = new SimpleTrack(service.trackQueue.getCurrentTrack());
    response.progress = getProgress();
    response.playing = isPlaying();
    response.tracks = new ArrayList<SimpleTrack>();
    for (Track track : service.trackQueue.getTracks()) {
      response.tracks.add(new SimpleTrack(track));
    }
    sendEvent("updateList", response, webSocket);
  }

  /**
   * action is one of "add", "remove" or "update" as chosen by the queue callbacks. Queue positions
   * are not sent.
   */
  public void sendUpdateTrack(String action, Track track, WebSocket webSocket) {
    UpdateTrackResponse response = new UpdateTrackResponse();
    response.action = action;
    response.track = new SimpleTrack(track);
    sendEvent("updateTrack", response, webSocket);
  }

  /**
   * Lighter than sendUpdateList because it leaves out the queue. It is sent on playback changes
   * and current-track changes.
   */
  public void sendUpdatePlayer(WebSocket webSocket) {
    UpdatePlayerResponse response = new UpdatePlayerResponse();
    response.currentTrack = new SimpleTrack(service.trackQueue.getCurrentTrack());
    response.progress = getProgress();
    response.playing = isPlaying();
    sendEvent("updatePlayer", response, webSocket);
  }

  /**
   * Position in milliseconds, or null without a snapshot or a track of positive duration. While
   * playing, the time since the snapshot is added. For example, positionMs 30000 taken 2500 ms ago
   * gives 32500.0. The result is not capped at the track duration.
   */
  public Double getProgress() {
    if (lastPlayerState == null || metadata == null || metadata.currentTrack == null || metadata.currentTrack.durationMs <= 0) {
      return null;
    } else if (isPlaying()) {
      return (lastPlayerState.positionMs + (System.currentTimeMillis() - lastPlayerStateDate)) * 1.0;
    } else {
      return lastPlayerState.positionMs * 1.0;
    }
  }

  /**
   * Returns a fraction, not a percentage. For example, 32500.0 over a durationMs of 200000 gives
   * 0.1625. It is null whenever getProgress is null.
   */
  public Double getProgressPercent() {
    Double progress = getProgress();
    if (progress == null || lastPlayerState == null || metadata == null || metadata.currentTrack == null || metadata.currentTrack.durationMs == 0) {
      return null;
    }
    return progress / metadata.currentTrack.durationMs;
  }

  /**
   * Uses the same guard as getProgress, so a missing snapshot, missing metadata or a non-positive
   * duration counts as not playing.
   */
  public Boolean isPlaying() {
    return lastPlayerState == null || metadata == null || metadata.currentTrack == null || metadata.currentTrack.durationMs <= 0 ? false : lastPlayerState.isPlaying;
  }

  /**
   * Stops listening but leaves isRunning and _sockets unchanged.
   */
  public void stop() {
    if (server != null) {
      server.stop();
    }
  }

  /**
   * Echoes the Origin header, falls back to Referer, and uses "*" only when both are absent.
   * Credentials are allowed in every case.
   */
  private void addOriginHeader(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
    String origin = request.getHeaders().get("origin");
    if (origin == null) {
      origin = request.getHeaders().get("referer");
    }
    response.getHeaders().add("Access-Control-Allow-Origin", origin != null ? origin : "*");
    response.getHeaders().add("Access-Control-Allow-Credentials", "true");
  }
  
	private JukeboxService service;

  /**
   * Returns null for null or empty input and otherwise returns GZIP bytes of the UTF-8 text. If
   * writing fails, the error is logged and whatever bytes were already written are returned.
   */
  private byte[] compress(String str, Boolean bestCompression) {
    if ((str == null) || (str.length() == 0)) {
      return null;
    }
    ByteArrayOutputStream obj = new ByteArrayOutputStream();
    try {
      OutputStream gzip;
      if (bestCompression) {
        // GZIPOutputStream has no constructor argument for the level, so an instance initializer
        // in an anonymous subclass sets it on the protected Deflater field def.
        gzip = new GZIPOutputStream(obj) {{ 
          def.setLevel(Deflater.BEST_COMPRESSION); 
        }};
      } else {
        gzip = new GZIPOutputStream(obj) {{ 
          def.setLevel(Deflater.BEST_SPEED); 
        }};
      }
      gzip.write(str.getBytes("UTF-8"));
      // close finishes the deflater and writes the GZIP trailer, so toByteArray must come after it
      // to get a complete stream.
      gzip.close();
    } catch(Exception e) {
      Log.e("GZIP", "OOPS");
    }
    return obj.toByteArray();
  }

  //  ------------------------------------------------------------
  //  ROUTES
  //  ------------------------------------------------------------
  
  private HttpServerRequestCallback handleApiPing = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
      // The cast assumes a form-encoded body, and fields are read from that multimap.
      Multimap form = (Multimap)request.getBody().get();
      String clientId = form.getString("clientId");
      String fingerprint = form.getString("fingerprint");
      Long clientTime = null;
      try {
        // A missing or non-numeric clientTime leaves it null, which the pong treats as "no
        // timing".
        clientTime = Long.parseLong(form.getString("clientTime"));
      } catch (Exception ex) {}

      // Missing identity is answered with 401 and an error body before anything reaches the queue.
      if (clientId == null || clientId.equals("") || fingerprint == null || fingerprint.equals("")) {
        response.code(401);
        addOriginHeader(request, response);
        response.send("text/json", "{\"error\": true}");
        return;
      }
      service.trackQueue.addVote(clientId, null);

      PongResponse pong = new PongResponse();
      // Builds the same content as sendPong, but it is serialized bare with no WsEvent envelope.
      if (clientTime != null && clientTime > 0) {
        pong.clientTime = clientTime;
        pong.serverTime = System.currentTimeMillis();
      }
      pong.votes = new ArrayList<SimpleTrack>();
      for (Track track : service.trackQueue.getUserVotedTracks(clientId)) {
        pong.votes.add(new SimpleTrack(track));
      }

      Gson gson = new Gson();
      String data = gson.toJson(pong, pong.getClass());

      addOriginHeader(request, response);
      response.send("text/json", data);
    }
  };

  public AsyncHttpServer.WebSocketRequestCallback webSocketHandler = new AsyncHttpServer.WebSocketRequestCallback() {
      @Override
      public void onConnected(final WebSocket webSocket, AsyncHttpServerRequest request) {
        Log.v("WS", "CONNECTED");
        // From here until close, the socket receives every queue and player push.
        _sockets.add(webSocket);

        webSocket.setClosedCallback(new CompletedCallback() {
          @Override
          public void onCompleted(Exception ex) {
              Log.v("WS", "CLOSED");
              // Removal sits in finally so the socket leaves the list even if logging throws.
              try {
                  if (ex != null) {
                    Log.e("WebSocket", "Error " + ex.toString());
                  }
              }
              finally {
                _sockets.remove(webSocket);
              }
          }
        });

        webSocket.setStringCallback(new WebSocket.StringCallback() {
          @Override
          public void onStringAvailable(String dataString) {
            Log.v("WS", dataString);

            String event;
            String data;
            try {
              // org.json get throws when "data" is absent, so such messages count as malformed. An
              // explicit null maps to a null payload, and a data value that is not an object also
              // fails as malformed.
              JSONObject jsonData = new JSONObject(dataString);
              event = jsonData.getString("event");
              if (jsonData.get("data") == null || jsonData.getString("data").equals("null")) {
                data = null;
              } else {
                data = jsonData.getJSONObject("data").toString();
              }
            } catch (JSONException ex) {
              Log.e("WS", "Malformed JSON: " + dataString);
              return;
            }

            // Unknown event names are ignored without a reply.
            switch (event) {
              case "ping": handlePing(data, webSocket); break;
              case "sendTrack": handleVote(data, webSocket); break;
              case "syncList": handleSyncList(data, webSocket); break;
            }
            
          }
        });

      }
  };

  /**
   * Relays each queue change to every connected socket. Moves are sent as "update" because clients
   * get no positions.
   */
  TrackQueue.TrackQueueCallback trackQueueCallback = new TrackQueue.TrackQueueCallback() {

    @Override
    public void onTrackAdd(int position, Track track) {
      for (WebSocket ws : _sockets) {
        sendUpdateTrack("add", track, ws);
      }
    }

    @Override
    public void onTrackRemove(int position, Track track) {
      for (WebSocket ws : _sockets) {
        sendUpdateTrack("remove", track, ws);
      }
    }

    @Override
    public void onTrackUpdate(int position, Track track) {
      for (WebSocket ws : _sockets) {
        sendUpdateTrack("update", track, ws);
      }
    }

    @Override
    public void onTrackMoved(int oldIndex, int newIndex, Track track) {
      for (WebSocket ws : _sockets) {
        sendUpdateTrack("update", track, ws);
      }
    }

    @Override
    public void onCurrentTrackUpdate(boolean endOfQueue) {
      for (WebSocket ws : _sockets) {
        sendUpdatePlayer(ws);
      }
    }

    @Override
    public void onTrackRefresh() {
      for (WebSocket ws : _sockets) {
        sendUpdateList(ws);
      }
    }
  };

  /**
   * The isPlaying argument is not read. State, metadata and timestamp are taken from the player
   * together so that getProgress extrapolates from a consistent snapshot.
   */
  JukeboxService.PlaybackCallback playbackCallback = new JukeboxService.PlaybackCallback() {
    @Override
    public void onPlayback(Boolean isPlaying) {
      // With no player there is nothing to snapshot, so the earlier state and the clients are left
      // as they were.
      if (service == null || service.spotifyPlayer == null) {
        return;
      }
      lastPlayerState = service.spotifyPlayer.getPlaybackState();
      metadata = service.spotifyPlayer.getMetadata();
      lastPlayerStateDate = System.currentTimeMillis();
      for (WebSocket ws : _sockets) {
        sendUpdatePlayer(ws);
      }
    }
    @Override
    public void onTrackUnavailable(Track track) {

    }
    @Override
    public void onPlaybackError() {

    }
    @Override
    public void onConnectionError() {
    }
    @Override
    public void onLostPermission() {

    }
  };

  //  ------------------------------------------------------------
  //  HTTP HANDLERS
  //  ------------------------------------------------------------
  
  /**
   * GET /
   *
   * Redirects to the web app for this jukebox host.
   */
  private HttpServerRequestCallback getWebApp = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
      // Sends a redirect to the web app URL with this host's slug appended.
      addOriginHeader(request, response);
      response.redirect(JukeboxApplication.WEB_APP_URL + service.jukeboxCluster.hostSlug);
    }
  };

  private HttpServerRequestCallback getStatus = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
      // The address comes from the Wi-Fi connection info, and formatIpAddress turns its int form
      // into dotted-quad text for the URLs below.
      WifiManager wm = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
      String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

      addOriginHeader(request, response);
      response.send("text/json", 
        "{ "+
          "\"jukebox\": true, " +
          "\"embedded\": true, " +
          "\"whitelist\": false, " +
          "\"country\": \"" + (service.authManager.getUser().country != null ? service.authManager.getUser().country : "") + "\", " + 
          "\"localUrl\": \"http://" + ip + ":" + service.appServer.getPort() + "/\", " + 
          "\"connectUrl\": \"http://" + ip + ":" + service.appServer.getPort() + "/\", " + 
          "\"apiUrl\": \"http://" + ip + ":" + service.appServer.getPort() + "/api/\", " + 
          "\"webSocketUrl\": \"ws://" + ip + ":" + service.appServer.getPort() + "/live\" " + 
        "}"
      );
    }
  };
  
  /**
   * GET /api/tracks
   *
   * Fetches the current track list.
   */
  private HttpServerRequestCallback getTrackList = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
      // org.json put drops a key when its value is null, so a missing current track or a null
      // progress leaves that key out instead of sending JSON null.
      JSONObject res = new JSONObject();
      JSONArray tracks = new JSONArray();

      try {
        res.put("currentTrack", serializeTrack(service.trackQueue.getCurrentTrack()));
        for (Track t : service.trackQueue.getTracks()) {
          tracks.put(serializeTrack(t));
        }
        res.put("count", service.trackQueue.getCount());
        res.put("tracks", tracks);
        res.put("progress", getProgress());
        res.put("playing", isPlaying());
      } catch(JSONException je) {
        // Any JSONException turns the whole reply into a 500 error body.
        response.code(500);
        addOriginHeader(request, response);
        response.send("text/json", "{\"error\": true}");
        return;
      }

      addOriginHeader(request, response);
      response.send("text/json", res.toString());
    }
  };
  
  /**
   * GET /api/song/featured
   *
   * Fetches the "featured track list" of popular tracks, at most 25.
   */
  private HttpServerRequestCallback getFeaturedTrackList = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {

      // The reply is sent asynchronously from the Retrofit callback, after onRequest has already
      // returned.
      service.spotifyApi.getPopularTracks(new Callback<SpotifyApi.PlaylistTracksResponse>() {
        @Override
        public void success(SpotifyApi.PlaylistTracksResponse playlistTracksResponse, Response apiResponse) {
          JSONObject res = new JSONObject();
          JSONArray tracks = new JSONArray();
          for (PlaylistTrack track : playlistTracksResponse.items) {
            // The check runs before each append, so the array stops at exactly 25 entries.
            if (tracks.length() >= 25) {
              break;
            }
            tracks.put(serializeTrack(track.track));
          }

          // An exception from this put is swallowed, so the reply could then be an empty object.
          try { res.put("tracks", tracks); } catch (Exception je) { }
          addOriginHeader(request, response);
          response.send("text/json", res.toString());
        }

        @Override
        public void failure(RetrofitError retrofitError) {
          response.code(500);
          addOriginHeader(request, response);
          response.send("text/json", "{\"error\": true}");
        }
      });
    }
  };

  /**
   * POST /api/tracks
   *
   * Add a song to the play queue.
   */
  private HttpServerRequestCallback addTrack = new HttpServerRequestCallback() {
    @Override
    public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
      // Track fields are checked first (400) and identity second (401), so a request missing both
      // gets 400.
      Multimap form = (Multimap)request.getBody().get();
      String id = form.getString("id");
      String name = form.getString("name");
      String artist = form.getString("artist");
      String clientId = form.getString("clientId");
      String fingerprint = form.getString("fingerprint");

      if (id == null || id.equals("") || name == null || name.equals("")) {
        response.code(400);
        addOriginHeader(request, response);
        response.send("text/json", "{\"error\": true}");
        return;
      }
      if (clientId == null || clientId.equals("") || fingerprint == null || fingerprint.equals("")) {
        response.code(401);
        addOriginHeader(request, response);
        response.send("text/json", "{\"error\": true}");
        return;
      }

      // name is already known to be non-empty here, and only artist can fall back to "...". The
      // queue is re-sorted after each HTTP add so the new vote affects the order.
      Track track = service.trackQueue.addTrack(new Track(id, name != null ? name : "...", artist != null ? artist : "..."), 1, clientId, true);
      service.trackQueue.sortTracks();

      addOriginHeader(request, response);
      response.send("text/json", serializeTrack(track).toString());
    }
  };

  //  ------------------------------------------------------------
  //  HELPERS
  //  ------------------------------------------------------------

  class SimpleTrack {
    /**
     * Flat Gson view of a Track for socket events. Field names become JSON keys as written, for
     * example duration_ms.
     */
    String id;
    String name;
    String artist;
    String cover;
    Integer votes;
    Integer duration_ms;
    Boolean isNext;
    Long addedAt;
    Long lastVotedAt;

    public SimpleTrack(Track track) {
      // A null track leaves every field null, which Gson writes as {}.
      if (track == null) {
        return;
      }
      id = track.id;
      name = track.name;
      // Only the first artist is kept, with "..." when there are none. serializeTrack uses null in
      // that case.
      artist = track.artists != null && track.artists.size() > 0 ? track.artists.get(0).name : "...";
      // Uses the album image requested with 300, and null when there is no album.
      cover = track.album != null ? track.album.getAlbumImage(300).url : null;
      votes = track.votes;
      duration_ms = track.duration_ms;
      isNext = track.isNext;
      addedAt = track.addedAt;
      lastVotedAt = track.lastVotedAt;
    }
  }
  /**
   * Payload of updateTrack events.
   */
  class UpdateTrackResponse {
    String action;
    SimpleTrack track;
  }
  class UpdateListResponse {
    SimpleTrack currentTrack;
    Double progress;
    Boolean playing;
    List<SimpleTrack> tracks;
  }
  class UpdatePlayerResponse {
    SimpleTrack currentTrack;
    Double progress;
    Boolean playing;
  }
  /**
   * Parsed by Gson from the data object of a ping message.
   */
  class PingRequest {
    String clientId;
    String fingerprint;
    Long clientTime;
  }
  class PongResponse {
    Long clientTime;
    Long serverTime;
    List<SimpleTrack> votes;
  }
  /**
   * Parsed by Gson from a sendTrack message. The nested track supplies the id, name and artist
   * used to build the queued Track.
   */
  class VoteRequest {
    class TrackVote {
      String id;
      String name;
      String artist;
      String queue;
    }
    String clientId;
    String fingerprint;
    TrackVote track;
  }
  class VoteResponse {
    SimpleTrack track;
  }
  /**
   * data holds the Gson tree built from the payload's runtime class.
   */
  class WsEvent {
    String event;
    Object data;
  }

  /**
   * Richer HTTP form of a Track. Null input gives null, and a JSONException partway through
   * returns the fields written up to that point.
   */
  private JSONObject serializeTrack(Track track) {
    if (track == null) {
      return null;
    } 
    JSONObject res = new JSONObject();
    try {
      res.put("id", track.id);
      res.put("name", track.name);
      res.put("votes", track.votes);
      res.put("addedAt", track.addedAt);
      res.put("lastVotedAt", track.lastVotedAt);
      res.put("isNext", track.isNext);
      // Both cover keys are guarded by a non-empty image list, asking for 600 and 300
      // respectively.
      res.put("cover", track.album != null && track.album.images != null && track.album.images.size() > 0 ? track.album.getAlbumImage(600).url : null);
      res.put("cover_lq", track.album != null && track.album.images != null && track.album.images.size() > 0 ? track.album.getAlbumImage(300).url : null);
      res.put("duration_ms", track.duration_ms);
      res.put("album", serializeAlbum(track.album));
      res.put("artist", track.artists != null && track.artists.size() > 0 ? track.artists.get(0).name : null);
      res.put("artists", serializeArtists(track.artists));
    } catch(JSONException je) {
    }
    return res;
  }

  /**
   * The image keys request sizes 600, 300 and 60. With no images, the null puts make org.json drop
   * those keys rather than write null.
   */
  private JSONObject serializeAlbum(Album album) {
    if (album == null) {
      return null;
    }
    JSONObject res = new JSONObject();
    try {
      res.put("id", album.id);
      res.put("name", album.name);
      res.put("type", album.type);
      if (album.images != null && album.images.size() > 0) {
        res.put("image640", album.getAlbumImage(600).url);
        res.put("image300", album.getAlbumImage(300).url);
        res.put("image64", album.getAlbumImage(60).url);
      } else {
        res.put("image640", null);
        res.put("image300", null);
        res.put("image64", null);
      }
    } catch(JSONException je) {
    }
    return res;
  }

  /**
   * Keeps the list order. A null list gives null, and a null artist becomes a null entry in the
   * array.
   */
  private JSONArray serializeArtists(List<Artist> artists) {
    if (artists == null) {
      return null;
    }
    JSONArray res = new JSONArray();
    for (Artist artist : artists) {
      res.put(serializeArtist(artist));
    }
    return res;
  }

  /**
   * Writes only id and name. A JSONException is swallowed and the partial object is returned.
   */
  private JSONObject serializeArtist(Artist artist) {
    if (artist == null) {
      return null;
    }
    JSONObject res = new JSONObject();
    try {
      res.put("id", artist.id);
      res.put("name", artist.name);
    } catch(JSONException je) {

    }
    return res;
  }
}
