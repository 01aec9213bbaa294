/*
 * Shows the library screen with entries for downloads and watch history, each opening its activity
 * through the host BaseActivity. When SplashActivity's shared banner id is not empty, a native ad
 * is requested with AdLoader and shown in the template view. It also keeps the search menu item
 * visible while this fragment is shown.
 */
package com.prironia.status2020.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.SplashActivity;
import com.prironia.status2020.local.DownloadActivity;
import com.prironia.status2020.local.WatchHistoryActivity;

public class LibraryFragment extends Fragment {
    Unbinder mUnbinder;

    public LibraryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        // Binding connects the click handler below; the unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);


        if (!SplashActivity.mBannerId.equals("")) {
            TemplateView template = rootView.findViewById(R.id.my_template);
            // The loaded native ad goes straight to the template through a method reference; the
            // request is a default AdRequest.
            AdLoader adLoader = new AdLoader.Builder(getActivity(), SplashActivity.mBannerId)
                    .forUnifiedNativeAd(template::setNativeAd)
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @OnClick({R.id.fLibrary_lblDownload, R.id.fLibrary_lblWatchHistory})
    public void onViewClicked(View view) {
        // Both entries share one handler that switches on the view id; the null check skips the
        // launch when the fragment has no activity.
        switch (view.getId()) {
            case R.id.fLibrary_lblDownload:
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).doIntentCall(DownloadActivity.class);
                }
                break;
            case R.id.fLibrary_lblWatchHistory:
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).doIntentCall(WatchHistoryActivity.class);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.main_search).setVisible(true);
    }
}
