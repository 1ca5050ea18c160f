package com.midadex.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import nativestub.NativeCalls;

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

    /** Runs everything posted to the main thread, and what that posts in turn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
