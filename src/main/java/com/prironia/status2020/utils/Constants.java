package com.prironia.status2020.utils;

public class Constants {

    /**
     * Largest video that may be uploaded, in megabytes.
     */
    public static final int UPLOAD_FILE_SIZE = 5;

    private Constants() {
    }
}
