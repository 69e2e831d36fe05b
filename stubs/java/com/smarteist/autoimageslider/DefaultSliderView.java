// Stand-in for the image-slider library com.smarteist.autoimageslider (not served here): the
// plain image slide.
package com.smarteist.autoimageslider;

import android.content.Context;

public class DefaultSliderView extends SliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }
}
