// Stand-in for ImageSlider (com.denzcoskun.imageslider, not served here): shows one slide's image and title.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first slide of its list: the image (loaded with Picasso) with the title over its
 * bottom edge. A tap reports the position of the slide shown.
 */
public class ImageSlider extends FrameLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final List<SlideModel> slides = new ArrayList<>();
    private int shown = 0;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !slides.isEmpty()) {
                    itemClickListener.onItemSelected(shown);
                }
            }
        });
    }

    /** Replaces the slides and shows the first one, fitted as scaleType says. */
    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        if (imageList != null) {
            slides.addAll(imageList);
        }
        imageView.setScaleType(toImageScale(scaleType));
        shown = 0;
        if (slides.isEmpty()) {
            imageView.setImageDrawable(null);
            titleView.setText(null);
            titleView.setVisibility(GONE);
            return;
        }
        SlideModel slide = slides.get(0);
        String title = slide.getTitle();
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        String url = slide.getImageUrl();
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            Picasso.get().load(url).into(imageView);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private static ImageView.ScaleType toImageScale(ScaleTypes scaleType) {
        if (scaleType == ScaleTypes.CENTER_CROP) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (scaleType == ScaleTypes.CENTER_INSIDE) {
            return ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.FIT_XY;
    }
}
