/*
 * Progress bar that switches itself to indeterminate mode in every constructor, so views built
 * from XML or in code start out spinning instead of showing a progress value.
 */
package com.prironia.status2020.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class Loader extends ProgressBar {

    public Loader(Context context) {
        super(context);
        init();
    }

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Loader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(true);
    }
}
