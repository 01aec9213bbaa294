/*
 * Gson model of a search reply: BaseResponse status and message, plus a "data" list of SearchModel
 * entries with an id and a title.
 */
package com.prironia.status2020.search.model;

import com.google.gson.annotations.SerializedName;
import com.prironia.status2020.widget.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchResponse extends BaseResponse {

    @SerializedName("data")
    private List<SearchModel> mSearchData;

    public List<SearchModel> getSearchData() {
        return mSearchData;
    }

    /**
     * Serializable, so an entry can be put in an Intent extra or a Bundle; only the title has a
     * getter, and the id can only be set.
     */
    public static class SearchModel implements Serializable {

        @SerializedName("id")
        private int mTId;
        @SerializedName("title")
        private String mTTitle;

        public SearchModel() {
        }

        public void setTId(int tId) {
            mTId = tId;
        }

        public String getTTitle() {
            return mTTitle;
        }

        public void setTTitle(String tTitle) {
            mTTitle = tTitle;
        }
    }
}
