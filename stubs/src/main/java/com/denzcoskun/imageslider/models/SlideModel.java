// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here).
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

/** One slide: an image address and a title. */
public class SlideModel {
    private final String imageUrl;
    private final String title;

    /**
     * scaleType is dropped here.
     */
    public SlideModel(String imageUrl, String title, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
