/*
 * Robolectric tests for LJPaintControl that check which native calls touches, draws, gestures and
 * pinches produce, and in what order, and how capture and an LJScrollView parent change that
 * routing. The content FrameLayout records the last requestDisallowInterceptTouchEvent value in
 * disallowed, so capture tests can see whether the control kept its parent from intercepting. The
 * touch helper resets downTime on each ACTION_DOWN so later events share the gesture's down time,
 * and paintControl attaches a 400 by 400 control whose pointer tag 11 appears in every onTouch and
 * onDraw call.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.midadex.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LJPaintControlTest {
    private LJNativeActivity activity;
    private FrameLayout content;
    private final boolean[] disallowed = new boolean[1];
    private long downTime;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        content = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        TestSupport.setContent(activity, content);
    }

    private boolean touch(View view, int action, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        return view.dispatchTouchEvent(TestSupport.event(downTime, action, xy));
    }

    private LJPaintControl paintControl() {
        LJPaintControl control = new LJPaintControl(activity);
        control.InitPaintControl(7);
        control.setTag(R.id.PAINT_CONTROL_PTR_KEY, 11);
        content.addView(control, new FrameLayout.LayoutParams(400, 400));
        TestSupport.idle();
        return control;
    }

    @Test
    public void touchesReachNativeCodeWithTheControlPointer() {
        LJPaintControl control = paintControl();
        assertTrue(touch(control, MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(touch(control, MotionEvent.ACTION_MOVE, 20, 20));
        assertTrue(touch(control, MotionEvent.ACTION_UP, 20, 20));
        TestSupport.idle();
        // The expected order is MOVE, DOWN, UP, not the order the events were sent in, and the
        // assertion fixes that order.
        assertEquals(Arrays.asList("nativeOnTouch(11 ACTION_MOVE", "nativeOnTouch(11 ACTION_DOWN", "nativeOnTouch(11 ACTION_UP"),
                TestSupport.names(NativeCalls.take()));
    }

    @Test
    public void drawingAndTouchNeedALiveEnabledControl() throws Exception {
        LJPaintControl control = paintControl();
        // Drawing a live control reports pointer 11.
        control.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList("nativeOnDraw(11"), TestSupport.names(NativeCalls.take()));

        control.setEnabled(false);
        assertFalse(touch(control, MotionEvent.ACTION_MOVE, 1, 1));
        control.setEnabled(true);

        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        // The DOWN touch is still pending at destroy: the later move returns false, and neither
        // that touch nor the draw reaches native code.
        TestSupport.destroy(control);
        assertFalse(touch(control, MotionEvent.ACTION_MOVE, 1, 1));
        control.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        TestSupport.idle();
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void gesturesThatNativeCodeTakesStopThere() throws Exception {
        LJPaintControl control = paintControl();
        LJNativeOnGestureListener listener = new LJNativeOnGestureListener(20);
        control.setGestureListener(listener);
        LJNativeOnScaleGestureListener scaleListener = new LJNativeOnScaleGestureListener(30);
        control.setScaleGestureListener(scaleListener);

        // For a tap, gesture listener 20 sees the UP first, and the DOWN touch call arrives when
        // the looper runs.
        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        touch(control, MotionEvent.ACTION_UP, 10, 10);
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnSingleTapUp(20 ACTION_UP", "nativeOnTouch(11 ACTION_DOWN"), TestSupport.names(NativeCalls.take()));

        // With native code answering false, the scroll from (10, 10) to (200, 200) is reported to
        // listener 20 and is not taken, so the MOVE and DOWN still reach nativeOnTouch.
        NativeCalls.setAnswer(false);
        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        touch(control, MotionEvent.ACTION_MOVE, 200, 200);
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnScroll(20 ACTION_DOWN", "nativeOnTouch(11 ACTION_MOVE", "nativeOnTouch(11 ACTION_DOWN"),
                TestSupport.names(NativeCalls.take()));

        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding the DOWN for two seconds of looper time gives a long press after the DOWN touch
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("nativeOnTouch(11 ACTION_DOWN", "nativeOnLongPress(20 ACTION_DOWN"), TestSupport.names(NativeCalls.take()));
        touch(control, MotionEvent.ACTION_UP, 10, 10);

        // a posted touch is dropped while the native gesture handler is busy
        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        listener.isTouchHandlerActive = true;
        TestSupport.idle();
        assertEquals(Collections.emptyList(), NativeCalls.take());
        listener.isTouchHandlerActive = false;

        TestSupport.destroy(control);
        // After destroy, both listeners return false without calling native code.
        assertFalse(listener.onSingleTapUp(TestSupport.event(downTime, MotionEvent.ACTION_UP, 10, 10)));
        assertFalse(scaleListener.onScaleBegin(null));
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    private void pinch(View target) {
        touch(target, MotionEvent.ACTION_DOWN, 100, 200);
        // The second pointer goes down with index 1 packed into the action bits; the moves then
        // spread the two fingers from 100 pixels apart to 250 and then 380, which makes a scale
        // gesture.
        touch(target, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        touch(target, MotionEvent.ACTION_MOVE, 50, 200, 300, 200);
        touch(target, MotionEvent.ACTION_MOVE, 10, 200, 390, 200);
        touch(target, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 390, 200);
        touch(target, MotionEvent.ACTION_UP, 10, 200);
    }

    private static List<String> scaleCalls(List<String> calls) {
        List<String> scale = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith("nativeOnScale")) {
                // Keeps the call name and first argument only, for example "nativeOnScale(30", by
                // cutting at the first comma.
                scale.add(call.substring(0, call.indexOf(',')));
            }
        }
        return scale;
    }

    @Test
    public void aPinchReachesNativeCodeAsScaleGestures() {
        LJPaintControl control = paintControl();
        control.setScaleGestureListener(new LJNativeOnScaleGestureListener(30));
        pinch(control);
        TestSupport.idle();
        List<String> scale = scaleCalls(NativeCalls.take());
        // The sequence must begin with ScaleBegin, hold at least one Scale step and end with
        // ScaleEnd; non-scale calls were filtered out.
        assertEquals("nativeOnScaleBegin(30", scale.get(0));
        assertTrue(scale.contains("nativeOnScale(30"));
        assertEquals("nativeOnScaleEnd(30", scale.get(scale.size() - 1));
    }

    @Test
    public void insideAScrollViewTheScrollViewFeedsTheScaleDetector() {
        LJScrollView scrollView = new LJScrollView(activity);
        LJPaintControl control = new LJPaintControl(activity);
        control.InitPaintControl(7);
        control.setTag(R.id.PAINT_CONTROL_PTR_KEY, 11);
        scrollView.addView(control, new FrameLayout.LayoutParams(400, 400));
        content.addView(scrollView, new FrameLayout.LayoutParams(400, 400));
        control.setScaleGestureListener(new LJNativeOnScaleGestureListener(30));
        TestSupport.idle();

        // Events sent straight to the child give no scale calls; only events sent through the
        // scroll view reach the scale listener.
        pinch(control);
        TestSupport.idle();
        assertEquals(Collections.emptyList(), scaleCalls(NativeCalls.take()));

        pinch(scrollView);
        TestSupport.idle();
        assertEquals("nativeOnScaleBegin(30", scaleCalls(NativeCalls.take()).get(0));
    }

    @Test
    public void captureSendsEverythingToNativeCodeAndKeepsTheParentOut() {
        LJPaintControl control = paintControl();
        control.setGestureListener(new LJNativeOnGestureListener(20));
        // With capture on, the control stops its parent from intercepting and sends DOWN and UP as
        // plain touches, with no tap call for gesture listener 20.
        control.setCapture(true);
        // Reset so that a true value at the end must come from this gesture.
        disallowed[0] = false;
        touch(control, MotionEvent.ACTION_DOWN, 10, 10);
        touch(control, MotionEvent.ACTION_UP, 10, 10);
        TestSupport.idle();
        assertTrue(disallowed[0]);
        assertEquals(Arrays.asList("nativeOnTouch(11 ACTION_DOWN", "nativeOnTouch(11 ACTION_UP"), TestSupport.names(NativeCalls.take()));
    }
}
