package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link android.support.v7.widget.RecyclerView} that drops its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
    /**
     * Constructor of {@link DetachingRecyclerView}.
     * 
     * @param context the current context
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    /**
     * Constructor of {@link DetachingRecyclerView}.
     * 
     * @param context the current context
     * @param attrs attributes of the XML tag that is inflating the view.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor of {@link DetachingRecyclerView}.
     * 
     * @param context the current context
     * @param attrs the attributes of the XML tag that is inflating the view.
     * @param defStyle an attribute in the current theme that provide default attributes for the view.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After detach the adapter is swapped for null, and because removeAndRecycleExistingViews is
     * true the current views are recycled. Once reattached, the view shows nothing until an
     * adapter is set again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Swap the adapter for null when the view is detached from the window
        swapAdapter(null, true);
    }
}
