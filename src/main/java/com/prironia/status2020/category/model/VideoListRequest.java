/*
 * Holds the parameters of a video list request as int fields with getters and setters. Gson's
 * SerializedName annotations map each field to its JSON key, such as mOrderBy to order_by, so
 * renaming a Java field leaves the JSON unchanged.
 */
package com.prironia.status2020.category.model;

import com.google.gson.annotations.SerializedName;

public class VideoListRequest {

    @SerializedName("c_id")
    private int mCId;
    @SerializedName("l_id")
    private int mLId;
    @SerializedName("order_by")
    private int mOrderBy;
    @SerializedName("sort")
    private int mSort;
    /**
     * Unset fields keep Java's default of 0, and Gson writes zero-valued primitive ints.
     */
    @SerializedName("page")
    private int mPage;

    public int getCId() {
        return mCId;
    }

    public void setCId(int cId) {
        this.mCId = cId;
    }

    public int getLId() {
        return mLId;
    }

    public void setLId(int lId) {
        this.mLId = lId;
    }

    public int getOrderBy() {
        return mOrderBy;
    }

    public void setOrderBy(int orderBy) {
        this.mOrderBy = orderBy;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }
}
