/*
 * Robolectric tests of CircleProgress, drawn with native graphics so real pixels can be read back.
 * The ring helper builds the view from layout attributes inside a fresh Activity at 100 by 100 px,
 * and pixel renders it into a bitmap and samples one point by polar position. The main looper is
 * paused, so idle advances the clock by hand, and the tests read the animated progress and drawn
 * colours at chosen times.
 */
package com.qualanex.yuecaishiguang.views;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.qualanex.yuecaishiguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProgressTest {
    /**
     * The arc colour the drawing tests expect.
     */
    private static final int MAIN = Color.rgb(0xFF, 0x66, 0x00);

    /** A 100 px ring in an Activity, strokeWidth 10: disc radius 40, arc over radius 35 to 45. */
    private static CircleProgress ring(String allPro, String progress, String radio, String startDegress) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgress view = new CircleProgress(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.allPro, allPro).addAttribute(R.attr.progress, progress)
                .addAttribute(R.attr.strokeWidth, "10px").addAttribute(R.attr.progressBarRadio, radio)
                .addAttribute(R.attr.startDegress, startDegress).build());
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        // Runs tasks already due without moving the clock, so setup finishes before any timing
        // count starts.
        idle(0);
        return view;
    }

    /** The drawn pixel at the radius and the angle, clockwise from 3 o'clock. */
    private static int pixel(CircleProgress view, double degrees, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        double rad = Math.toRadians(degrees);
        // Angles grow clockwise because bitmap y points down; 90 degrees at radius 37 samples (50,
        // 87).
        return bitmap.getPixel((int) Math.round(50 + radius * Math.cos(rad)),
                (int) Math.round(50 + radius * Math.sin(rad)));
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(ms, MILLISECONDS);
    }

    @Test
    public void layoutAttributesSetTheRingAndProgressIsHeldAtAllPro() {
        // A progress of 300 with allPro 200 reads back as 200.
        CircleProgress view = ring("200", "300", "0.5", "90");
        assertEquals(200f, view.getProgress(), 0f);
        // 360 * 0.5 * 200 / 200 = 180 degrees, turned by 90: from 6 o'clock through 9 to 12.
        assertEquals(MAIN, pixel(view, 135, 37));
        assertEquals(MAIN, pixel(view, 180, 37));
        assertEquals(Color.WHITE, pixel(view, 0, 37));
        assertEquals(Color.WHITE, pixel(view, 315, 37));
    }

    @Test
    public void setProgressAnimatesFromTheLastReachedValueAndIsHeldAtAllPro() {
        CircleProgress view = ring("0", "0", "1", "0");
        view.setAllPro(100);
        view.setProgress(3);
        // The first step lands only at 300 ms: at 299 ms the value is still 0, and one more
        // millisecond gives 1.
        idle(299);
        assertEquals(0f, view.getProgress(), 0f);
        idle(1);
        assertEquals(1f, view.getProgress(), 0f);
        idle(1000);
        assertEquals(3f, view.getProgress(), 0f);
        // Starts from the 3 already reached, so 300 ms later it reads 4, and it finally stops at
        // allPro 100.
        view.setProgress(150);
        idle(300);
        assertEquals(4f, view.getProgress(), 0f);
        idle(10000);
        assertEquals(100f, view.getProgress(), 0f);
        // A lower target is reached as well, ending at 30.
        view.setProgress(30);
        idle(10000);
        assertEquals(30f, view.getProgress(), 0f);
    }

    @Test
    public void targetsAbove100StepByAHundredthThenByOne() {
        CircleProgress view = ring("500", "0", "1", "0");
        view.setProgress(500);
        // For a target of 500 each step adds 5, a hundredth of it: 5 at 300 ms, then 98 steps 20
        // ms apart reach 495.
        idle(300 + 98 * 20);
        assertEquals(495f, view.getProgress(), 0f);
        // Near the target the step shrinks to 1, giving 496.
        idle(20);
        assertEquals(496f, view.getProgress(), 0f);
        idle(10000);
        assertEquals(500f, view.getProgress(), 0f);
    }

    @Test
    public void drawsAWhiteDiscAndAnArcSweptByProgress() {
        // A progress of -1 draws no arc, so radius 37 shows only the white disc, and radius 47
        // lies outside the 40 px disc, where nothing is drawn.
        CircleProgress view = ring("100", "-1", "1", "0");
        assertEquals(Color.WHITE, pixel(view, 45, 37));
        assertEquals(Color.TRANSPARENT, pixel(view, 225, 47));
        view.setProgress(25);
        idle(10000);
        // 360 * 25 / 100 = 90 degrees, from 3 o'clock to 6.
        assertEquals(MAIN, pixel(view, 45, 37));
        assertEquals(Color.WHITE, pixel(view, 135, 37));
    }
}
