/*
 * Checks on Robolectric how LJAbsoluteLayout hands work to native code. It covers three things:
 * size changes reported after layout when a window value is tagged, background painting switched
 * by a painter value, and touches routed to a mouse handler, with capture deciding interception.
 * Each test reads the native calls recorded through NativeCalls.take().
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.midadex.R;

import java.util.Arrays;
import java.util.Collections;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LJAbsoluteLayoutTest {
    private LJNativeActivity activity;
    private FrameLayout content;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        content = new FrameLayout(activity);
        TestSupport.setContent(activity, content);
    }

    private static MotionEvent down() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
    }

    @Test
    public void aResizedLayoutTellsNativeCodeItsWindowAndSizes() {
        LJAbsoluteLayout layout = new LJAbsoluteLayout(activity);
        // The tag under SIZE_CHANGED_PTR supplies the window value. The first layout reports old
        // sizes 0, 0 because the layout had no size before.
        layout.setTag(R.id.SIZE_CHANGED_PTR, 7);
        content.addView(layout, new FrameLayout.LayoutParams(200, 100));
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnLayout()", "nativeOnSizeChanged(7, 200, 100, 0, 0)"), NativeCalls.take());

        // Without the tag, a resize still lays out but reports no size change.
        layout.setTag(R.id.SIZE_CHANGED_PTR, null);
        layout.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnLayout()"), NativeCalls.take());
    }

    @Test
    public void backgroundIsPaintedByNativeCodeOnlyWithAPainter() {
        LJAbsoluteLayout layout = new LJAbsoluteLayout(activity);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A nonzero painter turns drawing on. Zero turns it off again, after which draw makes no
        // native call.
        layout.setPaintBackground(3);
        assertFalse(layout.willNotDraw());
        layout.draw(canvas);
        assertTrue(NativeCalls.take().get(0).startsWith("nativeOnDraw(3, "));

        layout.setPaintBackground(0);
        assertTrue(layout.willNotDraw());
        layout.draw(canvas);
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void touchesGoToTheMouseHandlerAndCaptureTakesTheChildrens() {
        LJAbsoluteLayout layout = new LJAbsoluteLayout(activity);
        // With no mouse handler, neither touch nor interception reaches native code.
        assertFalse(layout.onTouchEvent(down()));
        assertFalse(layout.onInterceptTouchEvent(down()));
        assertEquals(Collections.emptyList(), NativeCalls.take());

        layout.SetMouseHandler(4);
        // The handler's native answer becomes onTouchEvent's result; without capture, interception
        // still returns false.
        NativeCalls.setAnswer(false);
        assertFalse(layout.onTouchEvent(down()));
        NativeCalls.setAnswer(true);
        assertTrue(layout.onTouchEvent(down()));
        assertFalse(layout.onInterceptTouchEvent(down()));
        assertEquals(2, NativeCalls.take().size());

        // Capture makes interception return true and hand the down event to handler 4.
        layout.SetCapture(true);
        assertTrue(layout.onInterceptTouchEvent(down()));
        assertTrue(NativeCalls.take().get(0).startsWith("nativeOnTouch(4, MotionEvent { action=ACTION_DOWN"));
    }
}
