/*
 * Stand-in for SpinKit's animated spinner, which is not served here: a plain view that the layout
 * shows and hides while a VPN connection comes up.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SpinKitView extends View {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }
}
