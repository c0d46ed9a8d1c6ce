/*
 * Records into the static TextureLimits fields the largest bitmap size that a hardware-accelerated
 * canvas accepts. The constructors turn drawing on so that onDraw runs. onDraw turns it off again
 * after its first pass, whether or not it recorded anything, so the measurement happens at most
 * once per view.
 */
package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attribSet) {
        super(context, attribSet);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attribSet, int defStyle) {
        super(context, attribSet, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isHardwareAccelerated exists only from Ice Cream Sandwich. Software canvases leave TextureLimits
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }
}
