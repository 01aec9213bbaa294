/*
 * Request body carrying the search keyword, which Gson serialises under the "keyword" key.
 */
package com.prironia.status2020.search.model;

import com.google.gson.annotations.SerializedName;

public class SearchVideoRequest {

    @SerializedName("keyword")
    private String mKeyword;

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
