/*
 * Holds the metadata sent as JSON in the upload_data form part. Gson writes each field under its
 * SerializedName key, so the server receives u_video_language, u_video_title, u_video_size and
 * u_video_category.
 */
package com.prironia.status2020.upload_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadRequest {

    @SerializedName("u_video_language")
    @Expose
    private String mVLanguage;
    @SerializedName("u_video_title")
    @Expose
    private String mVTitle;
    @SerializedName("u_video_size")
    @Expose
    private String mVSize;
    /**
     * The category is sent as the numeric id from CId, while UploadActivity sends the language as
     * its display name from LName.
     */
    @SerializedName("u_video_category")
    @Expose
    private int mVCategory;

    public String getVLanguage() {
        return mVLanguage;
    }

    public void setVLanguage(String vLanguage) {
        this.mVLanguage = vLanguage;
    }

    public String getVTitle() {
        return mVTitle;
    }

    public void setVTitle(String vTitle) {
        this.mVTitle = vTitle;
    }

    public String getVSize() {
        return mVSize;
    }

    public void setVSize(String vSize) {
        this.mVSize = vSize;
    }

    public int getVCategory() {
        return mVCategory;
    }

    public void setVCategory(int vCategory) {
        this.mVCategory = vCategory;
    }
}
