/*
 * Stand-in for the Amazon in-app purchasing SDK v1 (a billing service, not served by any
 * registry here). It holds only what LJAmazonObserver and LJNativeActivity use.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Answers on the registered observer, on the main thread as the store does. The stand-in has
 * one local user who owns nothing: it never answers paid. A test delivers any other answer itself, on getObserver().
 */
public final class PurchasingManager {
    public static final String LOCAL_USER = "local-user";

    private static BasePurchasingObserver observer;

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        answer(() -> observer.onSdkAvailable(true));
    }

    public static BasePurchasingObserver getObserver() {
        return observer;
    }

    public static void initiateGetUserIdRequest() {
        answer(() -> observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, LOCAL_USER)));
    }

    public static void initiatePurchaseUpdatesRequest(Offset offset) {
        answer(() -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(LOCAL_USER,
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
                Collections.<Receipt>emptySet(), Collections.<String>emptySet())));
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
