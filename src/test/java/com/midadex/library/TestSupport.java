package com.midadex.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import nativestub.NativeCalls;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

final class TestSupport {
    private TestSupport() {
    }

    /** Clears the native calls and answers, and runs AsyncTask work at once when it is executed. */
    static void reset() {
        NativeCalls.take();
        NativeCalls.setAnswer(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the app's activity after a reset, its store handshake done and its native calls taken. */
    static LJNativeActivity startActivity() {
        reset();
        LJNativeActivity activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
        idle();
        NativeCalls.take();
        return activity;
    }

    /** Shows content as the activity's content view, laid out, its native calls taken. */
    static void setContent(LJNativeActivity activity, View content) {
        activity.setContentView(content);
        idle();
        NativeCalls.take();
    }

    /** Runs everything posted to the main thread, and what that posts in turn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch event with one pointer per x, y pair, pointer ids counting from 0. */
    static MotionEvent event(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Each call cut to its name and first argument, with the action of its first event, if any. */
    static List<String> names(List<String> calls) {
        List<String> names = new ArrayList<>();
        for (String call : calls) {
            names.add(call.substring(0, call.indexOf(',')) + (call.contains("action=") ? " " + call.split("action=")[1].split(",")[0] : ""));
        }
        return names;
    }

    /** Calls a control's private DestroyPaintControl, as native code does through JNI. */
    static void destroy(Object control) throws Exception {
        Method destroy = control.getClass().getDeclaredMethod("DestroyPaintControl");
        destroy.setAccessible(true);
        destroy.invoke(control);
    }
}
