// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here): shows one slide's image and title.
package com.denzcoskun.imageslider.constants;

/** How a slide's image is fitted into the slider. */
public enum ScaleTypes {
    FIT,
    CENTER_CROP,
    CENTER_INSIDE
}
