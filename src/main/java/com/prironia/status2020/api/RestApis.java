/*
 * Declares the Retrofit service endpoints, resolved against the base URL of the Retrofit instance
 * that creates it. Each method returns a Call that the caller executes or enqueues. A @Body
 * parameter is serialized by the configured converter, and a POST without one sends an empty body.
 * Every endpoint is a POST except requestAdsId, which is a GET.
 */
package com.prironia.status2020.api;

import com.prironia.status2020.AdsIdResponse;
import com.prironia.status2020.BaseRequest;
import com.prironia.status2020.category.model.CategoryResponse;
import com.prironia.status2020.category.model.VideoListRequest;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.search.model.SearchResponse;
import com.prironia.status2020.search.model.SearchVideoRequest;
import com.prironia.status2020.videodetails.model.RelatedVideoRequest;
import com.prironia.status2020.videodetails.model.ReportRequest;
import com.prironia.status2020.widget.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RestApis {

    @POST("category-lang")
    Call<CategoryResponse> requestCategory();

    @POST("video-list")
    Call<VideoResponse> requestVideoList(@Body VideoListRequest videoListRequest);

    @POST("save-viewlike")
    Call<BaseResponse> requestView(@Body ViewRequest viewRequest);

    @POST("register-notificaton")
    Call<BaseResponse> requestRegister(@Body RegisterRequest registerRequest);

    @POST("search-list")
    Call<SearchResponse> requestSimpleSearch();

    @POST("trending-video")
    Call<VideoResponse> requestTrending();

    @POST("popular-video")
    Call<VideoResponse> requestPopularVideo(@Body BaseRequest popularVideoRequest);

    @POST("search-video")
    Call<VideoResponse> requestSearchVideo(@Body SearchVideoRequest searchVideoRequest);

    @GET("ids-list")
    Call<AdsIdResponse> requestAdsId();

    @POST("related-video")
    Call<VideoResponse> requestRelatedVideo(@Body RelatedVideoRequest relatedVideoRequest);

    /**
     * A raw RequestBody goes out unchanged, bypassing the converter, so the caller must assemble
     * the upload payload and its content type.
     */
    @POST("video-upload")
    Call<BaseResponse> uploadVideo(@Body RequestBody requestBody);

    @POST("reports")
    Call<BaseResponse> requestReportVideo(@Body ReportRequest reportRequest);
}
