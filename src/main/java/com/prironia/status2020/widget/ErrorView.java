/*
 * A vertically centred error panel, inflated from a layout, with an image, title, subtitle and
 * retry button that callers fill through setters. All three constructors go through init, so the
 * child views exist whether the view is built in code or from XML. The text setters hide their
 * TextView whenever the text is null or empty, and the retry button hands its clicks to whatever
 * listener is set at that moment.
 */
package com.prironia.status2020.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.status2020.R;

public class ErrorView extends LinearLayout {

    private ImageView mIvImage;
    private TextView mTxtTitle;
    private TextView mTxtSubtitle;
    private Button mBtnRetry;
    /**
     * Read at click time, so it can be set or replaced after the view is built; while it is null,
     * taps on the retry button do nothing.
     */
    private RetryListener mRetryListener;

    public interface RetryListener {
        void onRetry();
    }

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflates the error layout into this view, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);

        mIvImage = findViewById(R.id.errorView_ivImage);
        mTxtTitle = findViewById(R.id.errorView_txtTitle);
        mTxtSubtitle = findViewById(R.id.errorView_txtSubtitle);
        mBtnRetry = findViewById(R.id.errorView_btnRetry);

        mBtnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    /**
     * Setting an image also shows it, which undoes an earlier setImageVisibility(GONE).
     */
    public void setImage(int drawableRes) {
        mIvImage.setImageResource(drawableRes);
        mIvImage.setVisibility(VISIBLE);
    }

    public void setImageVisibility(int visibility) {
        mIvImage.setVisibility(visibility);
    }

    /**
     * Resolves the string and goes through the String overload, so the same hide-when-empty rule
     * applies.
     */
    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void setTitle(String title) {
        mTxtTitle.setText(title);
        mTxtTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setSubtitle(String subtitle) {
        mTxtSubtitle.setText(subtitle);
        mTxtSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setRetryButtonText(int textRes) {
        mBtnRetry.setText(textRes);
    }

    public void showRetryButton(boolean show) {
        mBtnRetry.setVisibility(show ? VISIBLE : GONE);
    }
}
