/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit is not served): a plain
 * indeterminate progress view, which is all the layouts and code use of it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
