// Stand-in for the image-slider library com.smarteist.autoimageslider (not served here): the
// slide transformations the app names.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    FADETRANSFORMATION
}
