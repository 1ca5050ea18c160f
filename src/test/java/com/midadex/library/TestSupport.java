package com.midadex.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Runs everything posted to the main thread, and what that posts in turn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
