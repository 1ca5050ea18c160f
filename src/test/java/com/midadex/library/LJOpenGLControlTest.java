/*
 * Robolectric tests for LJOpenGLControl and LJOpenGLRenderer that check which native calls
 * surface, touch and draw events produce. control() attaches a 400 by 400 control whose
 * PAINT_CONTROL_PTR_KEY tag is 11, which is the pointer seen in the expected calls, and it empties
 * NativeCalls of the calls made while attaching. Touch calls are compared by the prefix that
 * TestSupport.names returns.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
public class LJOpenGLControlTest {
    private LJNativeActivity activity;
    private FrameLayout content;
    /**
     * Never assigned in this class, so every touch here uses a down time of 0.
     */
    private long downTime;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        content = new FrameLayout(activity);
        TestSupport.setContent(activity, content);
    }

    private LJOpenGLControl control() {
        LJOpenGLControl control = new LJOpenGLControl(activity);
        control.InitPaintControl(7);
        control.setTag(R.id.PAINT_CONTROL_PTR_KEY, 11);
        content.addView(control, new FrameLayout.LayoutParams(400, 400));
        TestSupport.idle();
        NativeCalls.take();
        return control;
    }

    private boolean touch(LJOpenGLControl control, int action) {
        return control.dispatchTouchEvent(TestSupport.event(downTime, action, 10, 10));
    }

    @Test
    public void surfaceChangesAndTouchesReachNativeCodeWithTheControlPointer() {
        LJOpenGLControl control = control();
        control.surfaceChanged(control.getHolder(), 1, 400, 400);
        assertEquals(Arrays.asList("nativeOnSurfaceChanged(11)"), NativeCalls.take());
        touch(control, MotionEvent.ACTION_DOWN);
        touch(control, MotionEvent.ACTION_UP);
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnTouch(11 ACTION_DOWN", "nativeOnTouch(11 ACTION_UP"), TestSupport.names(NativeCalls.take()));
    }

    @Test
    public void withoutEglPaintingDoesNothingAndDrawingStillReachesNativeCode() {
        LJOpenGLControl control = control();
        // startPaint and endPaint return normally, and the surface still reports as not valid.
        control.startPaint();
        control.endPaint();
        assertFalse(control.isSurfaceValid());
        control.surfaceDestroyed(control.getHolder());
        assertEquals(Arrays.asList("nativeOnSurfaceDestroyed(11)"), NativeCalls.take());
        control.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertTrue(NativeCalls.take().get(0).startsWith("nativeOnDraw(11, "));
        // Clearing the pointer tag makes the control report 0 to native code in place of 11.
        control.setTag(R.id.PAINT_CONTROL_PTR_KEY, null);
        control.surfaceChanged(control.getHolder(), 1, 10, 10);
        assertEquals(Arrays.asList("nativeOnSurfaceChanged(0)"), NativeCalls.take());
    }

    @Test
    public void touchesFollowThePaintControlRules() throws Exception {
        LJOpenGLControl control = control();
        // With no gesture listener, a move is consumed and reported as a plain touch.
        assertTrue(touch(control, MotionEvent.ACTION_MOVE));
        LJNativeOnGestureListener listener = new LJNativeOnGestureListener(20);
        control.setGestureListener(listener);
        touch(control, MotionEvent.ACTION_DOWN);
        touch(control, MotionEvent.ACTION_UP);
        TestSupport.idle();
        // Once the gesture listener is set, the tap's UP reaches listener 20 before the DOWN touch
        // call, which only arrives when the looper runs.
        assertEquals(Arrays.asList("nativeOnTouch(11 ACTION_MOVE", "nativeOnSingleTapUp(20 ACTION_UP", "nativeOnTouch(11 ACTION_DOWN"),
                TestSupport.names(NativeCalls.take()));

        touch(control, MotionEvent.ACTION_DOWN);
        // The DOWN touch is still pending while isTouchHandlerActive is true, and the empty list
        // at the end shows it was dropped.
        listener.isTouchHandlerActive = true;
        TestSupport.idle();
        listener.isTouchHandlerActive = false;
        control.setEnabled(false);
        // A disabled control returns false for the move and reports nothing.
        assertFalse(touch(control, MotionEvent.ACTION_MOVE));
        control.setEnabled(true);
        touch(control, MotionEvent.ACTION_DOWN);
        // After destroy, the move returns false, and the final idle delivers no pending native
        // call.
        TestSupport.destroy(control);
        assertFalse(touch(control, MotionEvent.ACTION_MOVE));
        TestSupport.idle();
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void rendererCallbacksReachNativeCode() {
        LJOpenGLRenderer renderer = new LJOpenGLRenderer();
        // The renderer reports control id 0 until SetControlID is called, then uses the new id for
        // size changes and draws; the first onDrawFrame records no call.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 640, 480);
        renderer.onDrawFrame(null);
        renderer.SetControlID(5);
        renderer.onSurfaceChanged(null, 320, 240);
        renderer.onDrawFrame(null);
        assertEquals(Arrays.asList("nativeOnSurfaceCreated()", "nativeOnSurfaceChanged(0, 640, 480)",
                "nativeOnSurfaceChanged(5, 320, 240)", "nativeOnDraw(5)"), NativeCalls.take());
    }
}
