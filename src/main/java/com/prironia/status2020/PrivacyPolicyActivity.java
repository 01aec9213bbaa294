/*
 * Shows the privacy policy web page in a WebView after checking connectivity. The progress loader
 * stays visible from each load until the WebViewClient reports either a finished page or an error.
 * Errors and a missing network fill the ErrorView, whose retry button reruns the same load.
 */
package com.prironia.status2020;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.ErrorView;

public class PrivacyPolicyActivity extends BaseActivity implements BaseView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aPrivacy_wvPrivacy)
    WebView mAPrivacyWvPrivacy;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setToolbar(mToolbar, getString(R.string.privacy_policy));

        // The client must be set before loadUrl so that the finish and error callbacks reach this
        // activity; both paths end by hiding the loader.
        mAPrivacyWvPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoader();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                apiError(errorCode, description);
            }
        });
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                doLoadPolicy();
            }
        });
        doLoadPolicy();
    }

    /**
     * Hides any previous error before loading; without a network it shows the no-internet error
     * instead and never calls loadUrl.
     */
    private void doLoadPolicy() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            mErrorView.setVisibility(View.GONE);
            showLoader(R.string.please_wait);
            mAPrivacyWvPrivacy.loadUrl(getString(R.string.privacy_policy_url));
        } else {
            noInternetConnection();
        }
    }

    @Override
    public void showLoader(int messageId) {
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        mLoader.setVisibility(View.GONE);
    }

    @Override
    public void noInternetConnection() {
        apiError(0, getString(R.string.no_internet_connection));
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
    }

    @Override
    public void apiError(int errorCode, String message) {
        hideLoader();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImageVisibility(View.GONE);
        mErrorView.setTitle(R.string.something_went_wrong);
        mErrorView.setSubtitle(message);
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
    }
}
