/*
 * Robolectric tests that draw an LJSegmentedControlButton laid out at 200 by 120 and check the
 * text, border and image painted for its checked and unchecked states. drawnCanvas reads the draw
 * calls Robolectric records on the canvas, while drawn returns the bitmap so tests can check pixel
 * colours.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.midadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class LJSegmentedControlButtonTest {
    private static Bitmap drawn(LJSegmentedControlButton button, boolean checked) {
        button.setChecked(checked);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static LJSegmentedControlButton button() {
        LJSegmentedControlButton button = new LJSegmentedControlButton(TestSupport.startActivity());
        button.setText("Mode");
        button.layout(0, 0, 200, 120);
        TestSupport.idle();
        return button;
    }

    private static ShadowCanvas drawnCanvas(LJSegmentedControlButton button, boolean checked) {
        button.setChecked(checked);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void drawsTheLookOfItsState() {
        LJSegmentedControlButton button = button();
        for (boolean checked : new boolean[] {true, false}) {
            ShadowCanvas canvas = drawnCanvas(button, checked);
            ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
            assertEquals("Mode", text.text);
            // The text is drawn at x 100, the middle of the 200-pixel width.
            assertEquals(100f, text.x, 0.01f);
            assertEquals(checked ? Color.BLACK : 0xFFCCCCCC, text.paint.getColor());
            ShadowCanvas.RectPaintHistoryEvent border = canvas.getLastDrawnRect();
            assertEquals(Paint.Style.STROKE, border.paint.getStyle());
            // The border's right edge sits at 199, one pixel inside the 200-pixel width.
            assertEquals(199f, border.right, 0.01f);
        }
    }

    @Test
    public void drawsTheImageOfItsStateCentred() {
        LJSegmentedControlButton button = button();
        button.setImage(R.drawable.gallery_no_thumbnail);
        button.setImageSelected(R.drawable.gallery_placeholder);
        Bitmap checked = drawn(button, true);
        // The centre pixel shows the checked image while (20, 60) stays at 0, so the image is
        // drawn in the middle and does not fill the width.
        assertEquals(0xFFCCCCCC, checked.getPixel(100, 60));
        assertEquals(0, checked.getPixel(20, 60));
        // Unchecked draws the other image at the same centre point, giving a different pixel
        // colour.
        assertEquals(0xFF546E7A, drawn(button, false).getPixel(100, 60));
    }
}
