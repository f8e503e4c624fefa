package com.telronex.jarvispro.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class TutorialViewFactory implements ViewSwitcher.ViewFactory
{
    final TutorialActivity activity;
    
    TutorialViewFactory(final TutorialActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Called by the ViewSwitcher for each child it needs; every image fills the frame and scales to
     * fit without cropping.
     */
    public View makeView() {
        final ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
