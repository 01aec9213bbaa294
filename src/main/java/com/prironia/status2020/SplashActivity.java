/*
 * Shows a splash screen while it fetches ad unit ids, asks for storage write permission and
 * registers the push user with the backend, then opens MainActivity. onCreate enqueues the ads-id
 * request first. If permission is already granted, it moves to MainActivity after a 3000 ms timer;
 * otherwise the move happens in the permission callback, whether or not the user granted it. Each
 * onResume asks OneSignal for the user id, stores it and posts a registration with the device's
 * ANDROID_ID. Failures show an indefinite snackbar whose RETRY button resends the registration
 * built from the stored id.
 */
package com.prironia.status2020;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OneSignal;
import com.prironia.status2020.api.RegisterRequest;
import com.prironia.status2020.category.MainActivity;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.SharedPrefUtils;
import com.prironia.status2020.widget.BaseResponse;
import com.prironia.status2020.widget.BaseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements BaseView {

    /**
     * Matched in onRequestPermissionsResult; results with any other request code are ignored
     * there.
     */
    private static final int PERMISSION_REQUEST_CODE = 105;

    /**
     * Read once when the class loads, from the value an earlier doAdsIdRequest saved, so a banner
     * id is available before the new response arrives; "" if nothing was ever stored.
     */
    public static String mBannerId = SharedPrefUtils.getString(TheVideoStatusApp.getAppInstance(),"video_details","banner", "");
    public static String mInterstitialId = SharedPrefUtils.getString(TheVideoStatusApp.getAppInstance(),"video_details","interstitial", "");
    /**
     * Not persisted, so it stays "" in each process until a response carrying video_id arrives.
     */
    public static String mVideoId = "";

    @BindView(R.id.aSplash_rlMainView)
    RelativeLayout mASplashRlMainView;

    private String mRegisterId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, since a window feature can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binds mASplashRlMainView, the view every snackbar in noInternetConnection and apiError
        // is anchored to.
        ButterKnife.bind(this);

        // Enqueued before the permission check, so the ad ids are fetched whatever the permission
        // outcome.
        doAdsIdRequest();

        if (!checkPermission()) {
            requestPermission();
        }
        else {
            // The Handler is tied to the main thread's looper because onCreate runs there, so the
            // lambda also runs on the UI thread after 3000 ms.
            new Handler().postDelayed(() -> {
                // This method wil be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // Together with finish() below, this keeps the splash screen out of the back
                // stack, so Back in MainActivity does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // close this activity
                finish();
            }, 3000);
        }

    }

    /**
     * Fetches the ad unit ids asynchronously and stores them in the static fields; with no network
     * it only shows the no-internet snackbar.
     */
    public void doAdsIdRequest(){
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            mRestApis.requestAdsId().enqueue(new Callback<AdsIdResponse>() {
                @Override
                public void onResponse(Call<AdsIdResponse> call, Response<AdsIdResponse> response) {
                    // Retrofit gives a null body for a non-2xx reply or an empty body.
                    if (response.body() != null) {
                        if (response.body().getStatus()) {

                            // Each entry is matched by name, and unknown names are skipped. A
                            // later duplicate overwrites an earlier one: entries banner_id "A"
                            // then banner_id "B" leave mBannerId and the stored value as "B".
                            for (int i = 0 ; i < response.body().getData().size() ; i++) {

                                switch (response.body().getData().get(i).getIdName())
                                {
                                    case "banner_id":
                                        mBannerId = response.body().getData().get(i).getValue();
                                        // Saved under file "video_details", key "banner", which is
                                        // what the static initialiser reads on the next launch.
                                        SharedPrefUtils.setString(getApplicationContext(),"video_details","banner",mBannerId);
                                        break;
                                    case "interstitial_id":
                                        mInterstitialId = response.body().getData().get(i).getValue();
                                        SharedPrefUtils.setString(getApplicationContext(),"video_details","interstitial",mInterstitialId);
                                        break;
                                    case "video_id":
                                        mVideoId = response.body().getData().get(i).getValue();
                                        break;
                                }
                            }

                        } else {
                            // Event id 112 marks the ads request, and 111 marks registration;
                            // apiError shows the same snackbar for both.
                            apiError(112, response.body().getMessage());
                        }
                    } else {
                        apiError(112, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<AdsIdResponse> call, Throwable t) {
                    // Reached on I/O errors or when the reply cannot be converted, not on HTTP
                    // error codes.
                    apiError(112, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }

    }

    //Permission

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(SplashActivity.this, WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array counts as denied.
                boolean storagePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storagePermission) {
                    // Without it the app still browses; only downloads need it
                    showToast(getString(R.string.enable_permission));
                }
                // MainActivity opens at once, with no timer, whether or not the permission was
                // granted.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void showLoader(int eventId) {

    }

    @Override
    public void hideLoader() {

    }

    // Onesignal Register.

    public void doRegisterRequest(RegisterRequest registerRequest) {
        // Posts the registration; a successful reply with a true status triggers nothing further.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            mRestApis.requestRegister(registerRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null) {
                        // Only a false status is reported; a true one is accepted silently.
                        if (!response.body().getStatus()) {
                            apiError(111, response.body().getMessage());
                        }
                    } else {
                        apiError(111, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(111, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    /**
     * Opens MainActivity with the same flags as the other exits and removes the splash screen.
     */
    public void onRegisterSuccess(BaseResponse baseResponse) {

        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        finish();
    }

    @Override
    public void noInternetConnection() {
        Snackbar snackbar = Snackbar
                .make(mASplashRlMainView, R.string.error_network_no_internet, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuilds the request from the id stored in onResume and the ANDROID_ID;
                        // the id is "" if none was stored yet.
                        doRegisterRequest(new RegisterRequest(SharedPrefUtils.getString(getApplicationContext(), "register_id", "register_fid", ""), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                    }
                });
        // Changing action text color
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void apiError(int eventId, String message) {
        Snackbar snackbar = Snackbar
                .make(mASplashRlMainView, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RETRY always resends the registration, including when the failure came
                        // from the ads request (event 112).
                        doRegisterRequest(new RegisterRequest(SharedPrefUtils.getString(getApplicationContext(), "register_id", "register_fid", ""), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                    }
                });
        // Changing action text color
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the registration is sent again each time this activity returns
        // to the foreground.
        OneSignal.idsAvailable((userId, registrationId) -> {

            if (userId != null) {
                mRegisterId = userId;
                // Stored before the empty check, so the snackbar RETRY paths can rebuild the
                // request from it.
                SharedPrefUtils.setString(getApplicationContext(), "register_id", "register_fid", mRegisterId);

                // An empty user id ends here without any request.
                if (mRegisterId.equals("") || mRegisterId == null) {
                    return;
                }
                doRegisterRequest(new RegisterRequest(mRegisterId, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            }
        });
    }
}
