// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here).
package com.denzcoskun.imageslider.constants;

/** How a slide's image is fitted into the slider. */
public enum ScaleTypes {
    /**
     * Only FIT, unlike the library, which has more types.
     */
    FIT
}
