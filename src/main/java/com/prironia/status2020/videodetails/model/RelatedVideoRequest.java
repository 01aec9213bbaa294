/*
 * Request body naming a video by id and its category for the related-videos call, serialised by
 * Gson as "video_id" and "category_name".
 */
package com.prironia.status2020.videodetails.model;

import com.google.gson.annotations.SerializedName;

public class RelatedVideoRequest {

    @SerializedName("video_id")
    private int mVideoId;
    @SerializedName("category_name")
    private String mCategoryName;

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }
}
