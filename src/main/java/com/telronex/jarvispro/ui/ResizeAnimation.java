package com.telronex.jarvispro.ui;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the target view's height between zero and targetHeight pixels, with a separate dp floor
 * for expanding and for collapsing.
 */
final class ResizeAnimation extends Animation
{
    final boolean expanding;
    final int targetHeight;
    final int expandedDp;
    final Resources resources;
    final int collapsedDp;
    final View targetView;
    
    ResizeAnimation(final boolean expanding, final int targetHeight, final int expandedDp, final Resources resources, final int collapsedDp, final View targetView) {
        this.expanding = expanding;
        this.targetHeight = targetHeight;
        this.expandedDp = expandedDp;
        this.resources = resources;
        this.collapsedDp = collapsedDp;
        this.targetView = targetView;
    }
    
    // The height follows the animation but never drops below the minimum given in dp
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        int newHeight;
        if (this.expanding) {
            // interpolatedTime runs from 0 to 1, so a targetHeight of 400 at 0.25 gives 100 px
            // before the floor is applied.
            newHeight = (int)(this.targetHeight * interpolatedTime);
            // At density 2.0 an expandedDp of 50 becomes 100 px.
            final int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.expandedDp, this.resources.getDisplayMetrics()));
            if (newHeight < minHeight) {
                newHeight = minHeight;
            }
        }
        else {
            // The collapse mirrors the expand: at 0.25 a 400 px target gives 300 px.
            newHeight = (int)(this.targetHeight * (1.0f - interpolatedTime));
            final int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.collapsedDp, this.resources.getDisplayMetrics()));
            if (newHeight < minHeight) {
                newHeight = minHeight;
            }
        }
        this.targetView.getLayoutParams().height = newHeight;
        // Changing the layout params alone does not re-measure the view, so the new height would
        // not show.
        this.targetView.requestLayout();
    }
    
    public boolean willChangeBounds() {
        return true;
    }
}
