// Stand-in for the image-slider library com.smarteist.autoimageslider (not served here): one
// slide, an image loaded with Glide from its URL once the slide is on screen.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class SliderView extends FrameLayout {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    private final ImageView imageView;
    private String imageUrl;

    protected SliderView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (isAttachedToWindow()) {
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }

    /** The image is loaded once the slide is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageUrl != null) {
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setOnSliderClickListener(final OnSliderClickListener listener) {
        setOnClickListener(v -> listener.onSliderClick(this));
    }
}
