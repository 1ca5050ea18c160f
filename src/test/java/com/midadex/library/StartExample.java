package com.midadex.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import nativestub.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app under Robolectric, gives its store handshake a second to run on
 * the main thread and AsyncTask's threads, and prints each call the native stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws InterruptedException {
        Robolectric.buildActivity(LJNativeActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (String call : NativeCalls.take()) {
            System.out.println("native call: " + call);
        }
    }
}
