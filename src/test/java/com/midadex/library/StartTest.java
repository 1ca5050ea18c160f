package com.midadex.library;

import static org.junit.Assert.assertEquals;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Arrays;

import nativestub.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRunsTheStoreHandshakeAndTellsNativeCode() {
        // Clears calls left by earlier tests, which would otherwise break the exact list check at
        // the end.
        TestSupport.reset();
        LJNativeActivity activity = Robolectric.buildActivity(LJNativeActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(PurchasingManager.LOCAL_USER, activity.getCurrentUser());
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(true)"), NativeCalls.take());
    }
}
