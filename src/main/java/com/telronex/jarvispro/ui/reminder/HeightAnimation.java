/*
 * Animates a view's layout height up toward expandedHeight pixels when expanding, or down from it
 * toward zero when collapsing, never going below a floor given in dp and converted to pixels for
 * the screen density. Each frame writes the height into the view's layout params and requests
 * layout.
 */
package com.telronex.jarvispro.ui.reminder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
    final boolean expanding;
    final int expandedHeight;
    final int expandedDp;
    final Resources resources;
    final int collapsedDp;
    final View target;

    HeightAnimation(boolean expanding, int expandedHeight, int expandedDp, Resources resources, int collapsedDp, View target) {
        this.expanding = expanding;
        this.expandedHeight = expandedHeight;
        this.expandedDp = expandedDp;
        this.resources = resources;
        this.collapsedDp = collapsedDp;
        this.target = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        if (expanding) {
            // Example: expandedHeight 600 at interpolatedTime 0.25 gives 150; if expandedDp is 100
            // on a density-2 screen the floor is 200 px, so 200 is used.
            newHeight = (int) (expandedHeight * interpolatedTime);
            int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expandedDp, resources.getDisplayMetrics()));
            if (newHeight < minHeight) {
                newHeight = minHeight;
            }
        } else {
            // Collapsing runs the same ramp reversed and stops at the collapsedDp floor instead of
            // zero.
            newHeight = (int) (expandedHeight * (1 - interpolatedTime));
            int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, collapsedDp, resources.getDisplayMetrics()));
            if (newHeight < minHeight) {
                newHeight = minHeight;
            }
        }
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework that the view's bounds change on each
        // frame.
        return true;
    }

}
