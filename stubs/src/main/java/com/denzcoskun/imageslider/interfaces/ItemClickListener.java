// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here).
package com.denzcoskun.imageslider.interfaces;

/** Told which slide was tapped. */
public interface ItemClickListener {
    void onItemSelected(int position);
}
