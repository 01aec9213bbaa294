/*
 * Common reply envelope read by Gson: a "status" flag that is false when absent, and a "message"
 * string shown to users on errors.
 */
package com.prironia.status2020.widget;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("status")
    private boolean mStatus;

    @SerializedName("message")
    private String mMessage;

    public boolean getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
