/*
 * Holds a parsed server reply carrying a list of categories and a list of languages, on top of
 * whatever BaseResponse supplies. Gson fills each private field from the JSON key named in its
 * SerializedName annotation. That means the Java field names can change freely, but the keys must
 * match the server's. The getters and setters only pass values through.
 */
package com.prironia.status2020.category.model;

import com.google.gson.annotations.SerializedName;
import com.prironia.status2020.widget.BaseResponse;

import java.util.List;

public class CategoryResponse extends BaseResponse {

    @SerializedName("category")
    private List<Category> mCategory;
    @SerializedName("language")
    private List<Language> mLanguage;

    public List<Category> getCategory() {
        return mCategory;
    }

    public void setCategory(List<Category> category) {
        mCategory = category;
    }

    public List<Language> getLanguage() {
        return mLanguage;
    }

    public void setLanguage(List<Language> language) {
        mLanguage = language;
    }

    /**
     * Category is an inner, non-static class, so each instance belongs to an enclosing
     * CategoryResponse, unlike the static Language class below.
     */
    public class Category {

        @SerializedName("id")
        private int mCId;
        @SerializedName("logo")
        private String mCLogo;
        @SerializedName("name")
        private String mCName;

        public int getCId() {
            return mCId;
        }

        public void setCId(int cId) {
            mCId = cId;
        }

        public String getCLogo() {
            return mCLogo;
        }

        public void setCLogo(String cLogo) {
            mCLogo = cLogo;
        }

        public String getCName() {
            return mCName;
        }

        public void setCName(String cName) {
            mCName = cName;
        }
    }

    public static class Language {

        @SerializedName("id")
        private int mLId;
        /**
         * The JSON key "value" feeds the language name field.
         */
        @SerializedName("value")
        private String mLName;

        public int getLId() {
            return mLId;
        }

        public void setLId(int lId) {
            mLId = lId;
        }


        public String getLName() {
            return mLName;
        }

        public void setLName(String lName) {
            mLName = lName;
        }
    }
}
