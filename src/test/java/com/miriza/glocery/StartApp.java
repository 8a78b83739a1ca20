/*
 * Runs the launcher screen headless and reports what it shows. It takes MarketActivity through its
 * lifecycle and pumps the main looper so database callbacks and image loads can land. It then
 * walks the view tree, printing visible text and list sizes, and renders the window to a PNG.
 */
package com.miriza.glocery;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.glocery.activities.MarketActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): launches the launcher activity under Robolectric, the app's
 * host here, on the stand-in database seeded from the file named by -Dglocery.db.seed, prints what
 * the home screen shows and writes target/home.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registers Picasso's content provider so that Picasso.get(), called from the adapters,
        // has a context to start from.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Twenty rounds of running 100 ms of queued main-thread work plus a 50 ms real sleep let
        // callbacks posted from other threads arrive. That comes to about 2 s of looper time and 1
        // s of wall time.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A final idle flushes anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== Home screen ==");
        print(root, "");
        // @Config sets the screen to 360dp by 1400dp at xhdpi's 2x density, which is 720 by 2800
        // pixels; the bitmap takes the decor view's measured size within it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * A depth-first walk. A view that is not VISIBLE returns at once, so none of its descendants
     * are printed either.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // A list prints its adapter's item count because rows off screen are not child views. A
        // list with no adapter yet prints as a list of 0.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            System.out.println(indent + "[list of " + (adapter == null ? 0 : adapter.getItemCount()) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Indentation grows by two spaces only when stepping into a RecyclerView's rows,
                // so nested lists indent further.
                print(group.getChildAt(i), indent + (view instanceof RecyclerView ? "  " : ""));
            }
        }
    }
}
