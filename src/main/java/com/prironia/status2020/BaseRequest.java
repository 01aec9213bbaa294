/*
 * Request body with a page number that Gson serialises under the "page" key.
 */
package com.prironia.status2020;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("page")
    private int mPage;

    public void setPage(int page) {
        mPage = page;
    }
}
