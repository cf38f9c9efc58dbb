/*
 * Subclass of the shimmerlayout library's ShimmerLayout that adds no behaviour, only the
 * two-argument constructor that layout inflation calls.
 */
package com.seltetra.theme_keyboard.fallove.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout whose children a shimmer sweeps over once startShimmerAnimation is called.
 */
public class ShimmerLayout extends io.supercharge.shimmerlayout.ShimmerLayout {

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
