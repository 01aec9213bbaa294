/*
 * Plain holder pairing a path string with a name string; both stay null until their setters are
 * called.
 */
package com.prironia.status2020.utils;

public class FileModel {

    private String mPath;
    private String mName;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
