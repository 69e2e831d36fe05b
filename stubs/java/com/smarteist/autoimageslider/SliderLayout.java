// Stand-in for the image-slider library com.smarteist.autoimageslider (not served here): shows
// its slides one at a time and moves to the next every few seconds while it is on screen.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SliderLayout extends FrameLayout {

    private int scrollTimeInSec = 2;
    private int current;
    private boolean fade;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                show((current + 1) % getChildCount());
            }
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The chosen animation is dropped here, unlike the library, which applies it to the page
     * indicator it draws under the slides.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        fade = animation == SliderAnimations.FADETRANSFORMATION;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void addSliderView(SliderView sliderView) {
        sliderView.setVisibility(getChildCount() == current ? VISIBLE : GONE);
        addView(sliderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void show(int position) {
        getChildAt(current).setVisibility(GONE);
        current = position;
        View slide = getChildAt(current);
        slide.setVisibility(VISIBLE);
        if (fade) {
            slide.setAlpha(0f);
            slide.animate().alpha(1f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
