package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The reference is weak so this manager never keeps a detached RecyclerView alive. It starts
     * empty, so computeSpanCount returns the default until the manager is attached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    /**
     * This field is kept in step by setSpanCount and is the base count for every recomputation.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int defaultSpanCount) {
        // Get the recyclerView reference and it's context
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return defaultSpanCount;

        // If the view has no width yet, set a global layout listener to adjust span count once it has been computed
        if (recyclerView.getWidth() == 0) {
            // A width of 0 means the view has not been laid out yet. The listener recomputes once
            // after layout and then removes itself.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultSpanCount;
        }

        // Get the context and width of view
        Context context = recyclerView.getContext();
        int width = recyclerView.getWidth();

        // Adjust for tablet devices only
        boolean isTablet = DisplayUtils.isTablet(context);
        if (isTablet) {
            // If we are on a tablet we have to figure out the optimal column widths. To do that in a robust way we iterate over spans from the defaultSpanCount up to +8. We check what the resulting column width would be using each span number. The best is determined by a score which is the absolute difference between the computed optimal column width and the computed column width. Smaller is always better. The result is the best scoring span count.
            
            // Set initial values
            int columnWidth; 
            // defaultSpanCount must be positive here and in the loop, because both divide by it.
            int targetColumnWidth = DisplayUtils.getScreenWidth(context) / defaultSpanCount;
            int bestScore = Integer.MAX_VALUE;
            int lastScore = Integer.MAX_VALUE;
            int bestSpanCount = defaultSpanCount;

            for (int m = 0; m < 9; m++) {
                // Column width only shrinks as m grows, so once the score rises it cannot improve
                // again and the loop breaks. For example, width 1200 with a target of 600: m=0
                // scores 0, m=1 scores 200, so the result stays 2.
                columnWidth = width / (defaultSpanCount + m);
                int score = Math.abs(columnWidth - targetColumnWidth);
                if (score < bestScore) {
                    bestScore = score;
                    bestSpanCount = defaultSpanCount + m;
                }
                else if (score > lastScore) break;
                lastScore = score;
            }

            return bestSpanCount;
        }
        else {
            return defaultSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Create a new weak reference on attach
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Set the spanCount
        int newSpanCount = computeSpanCount(spanCount);
        setSpanCount(newSpanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        // Set referenced view to null
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        // The field is stored after super so later recomputations start from the count actually
        // applied.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * The listener unregisters itself before recomputing, so it runs once per registration.
         */
        @Override
        public final void onGlobalLayout() {
            // Remove the view listener; compatibility
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // Set the span count
            GridLayoutManager glm = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // The recomputation starts from the current span count, not from the count first given
            // to the constructor.
            int newSpanCount = computeSpanCount(spanCount);
            glm.setSpanCount(newSpanCount);
        }
    }
}
