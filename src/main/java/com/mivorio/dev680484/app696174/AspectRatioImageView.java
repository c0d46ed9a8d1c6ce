package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An {@link ImageView} that can adjust it's dimensions to match the intrinsic dimension of the contained bitmap.
 * 
 * Dimension adjustment depends on the adjust type XML attribute flags. Flag {@code 1} adjusts the height to the
 * width, flag {@code 2} adjusts the width to the height, both flags together fit the bitmap into the available
 * space. By default nothing is adjusted.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final int ratioViewId;
    private final double widthRatio;
    private final double heightRatio;

    /**
     * Constructor of {@link AspectRatioImageView}.
     *
     * @param context   the current context
     * @param attrs     the attributes of the XML tag that is inflating the view
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor of {@link AspectRatioImageView}.
     *
     * @param context   the current context
     * @param attrs     the attributes of the XML tag that is inflating the view
     * @param defStyle  an attribute in the current theme that provide default attributes for the view
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The two flag bits are tested independently, so a value of 3 sets both fields and selects
        // the fit-inside branch in onMeasure.
        adjustWidth = ((a.getInt(0, 0) & 1) == 1);
        adjustHeight = ((a.getInt(0, 0) & 2) == 2);
        // -1 means no ratio view, and onMeasure then skips the ancestor search.
        ratioViewId = a.getResourceId(2, -1);
        // Both ratios default to 1.0, and two ratios of exactly 1.0 also skip the ancestor clamp,
        // even when an id is set.
        widthRatio = a.getFloat(3, 1.0f);
        heightRatio = a.getFloat(1, 1.0f);
        // The TypedArray must not be read after this recycle, so every attribute is copied into a
        // field first.
        a.recycle();
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compute padding
        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();
        // Initialize sizes
        double finalWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingW;
        // These are content sizes, the spec size minus padding. For example, a spec of 300 with 10
        // px padding on each side gives 280.
        double finalHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingH;

        // If we have a ratio view and the two ratio's are not both 1.0 ...
        if (ratioViewId != -1 && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
            // Travel up the parent chain until matching ratioViewId or until root
            View rootRatioView, parent;
            // The search starts at the direct parent, not this view. It ends with null when no
            // ancestor has the id.
            parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == ratioViewId) {
                    break;
                }
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            rootRatioView = parent;

            // If rootRatioView is null, do nothing; otherwise, override default final sizes from above
            if (rootRatioView != null) {
                ViewGroup.LayoutParams rootParams = rootRatioView.getLayoutParams();
                if (rootParams != null) {
                    // We need a scaling factor for both dimensions. If the initial width / height are already
                    // a subset of the root view's report dimensions, these values will be larger than the actual
                    // dimensions we should use to compute the final sizes. If the intital width / height are
                    // larger than the root view's reported dimensions, we will use the root view's reported
                    // dimensions as the final sizes. We just need to check both and choose the smaller of the two
                    // in either dimension

                    // Compute the root view's usable dimensions
                    double rootUsableW = rootParams.width > 0 ? rootParams.width : rootRatioView.getMeasuredWidth();
                    // A positive layout width wins. Otherwise the ancestor's last measured width
                    // is used, since MATCH_PARENT and WRAP_CONTENT are negative. For example, 600
                    // at ratio 0.5 with 20 px padding gives 280.
                    rootUsableW = (rootUsableW * widthRatio) - paddingW;
                    double rootUsableH =
                            rootParams.height > 0 ? rootParams.height : rootRatioView.getMeasuredHeight();
                    rootUsableH = (rootUsableH * heightRatio) - paddingH;

                    // If root view is valid size, just override the width / height if needed
                    if (rootUsableW > 0.0) finalWidth = finalWidth > rootUsableW ? rootUsableW : finalWidth;
                    // A non-positive usable size leaves that dimension unclamped; this covers an
                    // ancestor not yet measured and padding larger than the scaled size. Otherwise
                    // the smaller of the spec size and the ancestor size is kept.
                    if (rootUsableH > 0.0) finalHeight = finalHeight > rootUsableH ? rootUsableH : finalHeight;
                }
            }
        }

        // Get drawable and stop if no drawable
        Drawable d = getDrawable();
        if (d == null) {
            // With no drawable the original specs are passed through, so any ancestor clamp
            // computed above is discarded.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Both dimensions should be adjusted
        if (adjustWidth && adjustHeight) {
            double dWidth = d.getIntrinsicWidth();
            double dHeight = d.getIntrinsicHeight();

            // If either dimension is <= 0, then this is a "dynamic" bitmap; ignore
            if (dWidth <= 0.0 || dHeight <= 0.0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Compute the ratio to the width and height
            double wRatio = Math.abs(finalWidth / dWidth);
            double hRatio = Math.abs(finalHeight / dHeight);
            // Take the smaller of the two ratios
            double scalingRatio = Math.min(wRatio, hRatio);

            // Compute final width / height
            finalWidth = (dWidth * scalingRatio) + .5;
            // Adding .5 before the int cast rounds to nearest. For example, a 280 by 400 box with
            // a 1000 by 500 drawable scales by 0.28 to 280 by 140.
            finalHeight = (dHeight * scalingRatio) + .5;
            // Set the measurements and return
            super.onMeasure(MeasureSpec.makeMeasureSpec(((int)finalWidth + paddingW), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(((int)finalHeight + paddingH), MeasureSpec.EXACTLY));
        }
        // Only width should be adjusted
        else if (adjustWidth) {
            double dWidth = d.getIntrinsicWidth();

            // If dWidth <= 0, then this is a "dynamic" bitmap; ignore
            if (dWidth <= 0.0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            double dHeight = d.getIntrinsicHeight();
            // Height follows the width through the drawable's aspect ratio, and the width spec is
            // passed on unchanged. For example, width 280 with a 1000 by 500 drawable gives height
            // 140 plus vertical padding, as EXACTLY.
            finalHeight = (finalWidth * dHeight) / dWidth;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (finalHeight + .5) + paddingH,
                            MeasureSpec.EXACTLY));
        }
        // Only height should be adjusted
        else if (adjustHeight) {
            double dHeight = d.getIntrinsicHeight();

            // If dHeight <= 0, then this is a "dynamic" bitmap; ignore
            if (dHeight <= 0.0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            double dWidth = d.getIntrinsicWidth();
            // Width follows the height through the drawable's aspect ratio, and the height spec is
            // passed on unchanged.
            finalWidth = (finalHeight * dWidth) / dHeight;
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (finalWidth + .5) + paddingW, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
        // Ignore any adjustments
        else {
            // With neither flag set, this measures like a plain ImageView and ignores any ancestor
            // clamp.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
