/*
 * Gson request body for a view event, holding the phone id, type and numeric video id, serialised
 * as phone_id, type and video_id.
 */
package com.prironia.status2020.api;

import com.google.gson.annotations.SerializedName;

public class ViewRequest {

    @SerializedName("phone_id")
    private String mPhoneId;

    @SerializedName("type")
    private String mType;

    /**
     * An int, so an unset id is sent as 0, while unset String fields are left out by Gson's
     * default settings.
     */
    @SerializedName("video_id")
    private int mVideoId;

    public String getPhoneId() {
        return mPhoneId;
    }

    public void setPhoneId(String phoneId) {
        mPhoneId = phoneId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }
}
