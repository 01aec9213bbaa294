/*
 * Gson maps a JSON reply into this shape: the inherited status and message, plus a "data" list of
 * AdsId name/value entries. The getters return the parsed fields, which stay null when a key is
 * absent.
 */
package com.prironia.status2020;

import com.google.gson.annotations.SerializedName;
import com.prironia.status2020.widget.BaseResponse;

import java.util.List;

public class AdsIdResponse extends BaseResponse {

    @SerializedName("data")
    private List<AdsId> mData;

    public List<AdsId> getData() {
        return mData;
    }

    public static class AdsId {

        @SerializedName("name")
        private String mIdName;
        @SerializedName("value")
        private String mValue;

        public String getIdName() {
            return mIdName;
        }

        public String getValue() {
            return mValue;
        }
    }
}
