/*
 * Models a page of videos from the server as a list plus a count, and each VideoModel carries the
 * fields Gson maps from JSON keys. Beyond holding data, addAds rewrites the list in place by
 * inserting placeholder entries whose type is TYPE_AD, so a list view can pick a row layout by
 * getType(). Items built by Gson or by the no-argument constructor keep the default TYPE_LIST.
 * VideoModel implements Serializable, so whole instances can be written through Java
 * serialization.
 */
package com.prironia.status2020.category.model;

import com.google.gson.annotations.SerializedName;
import com.prironia.status2020.widget.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoResponse extends BaseResponse {

    @SerializedName("data")
    private List<VideoModel> mData;
    @SerializedName("count")
    private int mCount;

    public List<VideoModel> getData() {
        return mData;
    }

    public void setData(List<VideoModel> data) {
        this.mData = data;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * Iterates over a copy so that inserting into mData does not disturb the loop. The index
     * counts original items, while insertion positions already include earlier ads. With seven
     * videos v0 to v6, an ad goes in at position 3 and then at position 6, giving v0 v1 v2 AD v3
     * v4 AD v5 v6. A null or empty list is left unchanged.
     */
    public void addAds() {
        if (mData != null && mData.size() > 0) {
            int index = 0;
            for (VideoModel videoModel : new ArrayList<VideoModel>(mData)) {
                // Index zero is excluded, so the list never starts with an ad.
                if (index != 0 && index % 3 == 0) {
                    mData.add(index, new VideoModel(VideoModel.TYPE_AD));
                }
                index++;
            }
        }
    }

    public static class VideoModel implements Serializable {

        public static final int TYPE_LIST = 1;
        public static final int TYPE_LOAD = 2;
        public static final int TYPE_AD = 3;

        @SerializedName("id")
        private int mVId;
        @SerializedName("category_name")
        private String mVCategory;
        @SerializedName("size")
        private String mVSize;
        @SerializedName("language_id")
        private int mVLanguageId;
        @SerializedName("language_name")
        private String mVLanguage;
        @SerializedName("video_of_day")
        private int mVVideoOfDay;
        @SerializedName("path")
        private String mVPath;
        @SerializedName("thumbnail")
        private String mVThumbnail;
        @SerializedName("view")
        private String mVView;
        @SerializedName("title")
        private String mVTitle;

        /**
         * Not mapped from JSON; the default marks a normal video row, and only the int constructor
         * sets another type.
         */
        private int mType = TYPE_LIST;

        public VideoModel() {
        }

        /**
         * Used for placeholder rows; all video fields stay at their defaults of zero or null.
         */
        public VideoModel(int type) {
            this.mType = type;

        }

        public int getType() {
            return mType;
        }

        public String getVCategory() {
            return mVCategory;
        }

        public void setVCategory(String vCategory) {
            this.mVCategory = vCategory;
        }

        public int getVId() {
            return mVId;
        }

        public void setVId(int vId) {
            this.mVId = vId;
        }

        public String getVSize() {
            return mVSize;
        }

        public void setVSize(String vSize) {
            this.mVSize = vSize;
        }

        public String getVLanguage() {
            return mVLanguage;
        }

        public void setVLanguage(String vLanguage) {
            this.mVLanguage = vLanguage;
        }

        public int getVLanguageId() {
            return mVLanguageId;
        }

        public void setVLanguageId(int vLanguageId) {
            this.mVLanguageId = vLanguageId;
        }

        public String getVPath() {
            return mVPath;
        }

        public void setVPath(String vPath) {
            this.mVPath = vPath;
        }

        public String getVThumbnail() {
            return mVThumbnail;
        }

        public void setVThumbnail(String vThumbnail) {
            this.mVThumbnail = vThumbnail;
        }

        public String getVTitle() {
            return mVTitle;
        }

        public void setVTitle(String vTitle) {
            this.mVTitle = vTitle;
        }

        public int getVVideoOfDay() {
            return mVVideoOfDay;
        }

        public void setVVideoOfDay(int vVideoOfDay) {
            this.mVVideoOfDay = vVideoOfDay;
        }

        public String getVView() {
            return mVView;
        }

        public void setVView(String vView) {
            this.mVView = vView;
        }
    }

}
