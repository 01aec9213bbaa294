/*
 * Request body for device registration; Gson writes the push user id as register_id and the device
 * id as device_id.
 */
package com.prironia.status2020.api;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("register_id")
    String mRegId;

    @SerializedName("device_id")
    String mDeviceId;

    public RegisterRequest(String regId, String deviceId) {
        mRegId = regId;
        mDeviceId = deviceId;
    }
}
