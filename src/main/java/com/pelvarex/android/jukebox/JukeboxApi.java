/*
 * Declares a Retrofit endpoint that posts a host's status as form fields to the cluster ping
 * route. The parsed reply is delivered asynchronously to a callback.
 */
package com.pelvarex.android.jukebox;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface JukeboxApi {

    /* Response body */

    class Device {
        public String hostSlug;
        public String hostId;
        public String hostIp;
        public String hostExtIp;
        public String hostPort;
        public String hostType;
        public String lastPing;
        public String wifiSsid;
        public String wifiPassword;
        public String status;
    }

    /**
     * Reply body holding a success flag and the device record. Both are object types, so either
     * can be null.
     */
    class PingResponse {
        public Boolean success;
        public Device device;
    }

    /**
     * The method returns void and takes a Callback last, so Retrofit runs the request
     * asynchronously and reports the result or the failure through that callback. Each annotated
     * argument becomes one form field.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=3600")
    @POST("/cluster/ping")
    void ping(
            @Field("hostId") String hostId,
            @Field("hostIp") String hostIp,
            @Field("hostPort") String hostPort,
            @Field("hostType") String hostType,
            @Field("hostVersion") String hostVersion,
            @Field("wifiSsid") String wifiSsid,
            @Field("isPlaying") Boolean isPlaying,
            @Field("userId") String userId,
            @Field("userName") String userName,
            @Field("userEmail") String userEmail,
            @Field("userCountry") String userCountry,
            Callback<PingResponse> cb);
}
