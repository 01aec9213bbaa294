/*
 * Request body for reporting a video together with the reporting device's id; Gson writes the
 * fields as "video_id" and "phone_id".
 */
package com.prironia.status2020.videodetails.model;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {

    @SerializedName("video_id")
    private int mVideoId;
    @SerializedName("phone_id")
    private String mPhoneId;

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public void setPhoneId(String phoneId) {
        mPhoneId = phoneId;
    }
}
