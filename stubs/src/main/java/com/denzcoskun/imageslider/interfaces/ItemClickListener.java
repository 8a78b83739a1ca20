// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here): shows one slide's image and title.
package com.denzcoskun.imageslider.interfaces;

/** Told which slide was tapped. */
public interface ItemClickListener {
    void onItemSelected(int position);
}
