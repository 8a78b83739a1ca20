// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here): shows the slides side by side.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A horizontal strip of slides, each as wide as the screen: its image (loaded with Picasso) with
 * the title over its bottom edge. A tap on a slide reports that slide's position.
 */
public class ImageSlider extends HorizontalScrollView {
    private final LinearLayout strip;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    /** Replaces the slides. */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        strip.removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            final int position = i;
            FrameLayout slide = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            // The scaleType argument is ignored here, and every slide is stretched with FIT_XY,
            // whereas the library's slider applies the ScaleTypes value it is given.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            slide.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView titleView = new TextView(getContext());
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(0x66000000);
            titleView.setPadding(16, 8, 16, 8);
            titleView.setText(imageList.get(i).getTitle());
            slide.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(position);
                    }
                }
            });
            strip.addView(slide, new LinearLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
            Picasso.get().load(imageList.get(i).getImageUrl()).into(imageView);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
