// Stand-in for the image-slider library com.smarteist.autoimageslider (not served here): the
// indicator animations the app names. This stand-in draws no indicator.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
