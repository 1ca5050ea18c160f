/*
 * Drives the purchasing observer that the activity registers on start. The tests check what the
 * observer saves in the private "Registration" preferences and which result it passes to native
 * code. Each response goes straight into the observer, and the main looper is idled before the
 * recorded native calls are read. Entitled SKUs are stored as "1", revoked ones as "0", and
 * consumables are never stored.
 */
package com.midadex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nativestub.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LJAmazonObserverTest {
    private static final String USER = PurchasingManager.LOCAL_USER;
    private LJNativeActivity activity;
    private BasePurchasingObserver observer;

    @Before
    public void startActivity() {
        activity = TestSupport.startActivity();
        // Fetches the observer registered when the activity started, so every test talks to the
        // activity's own observer.
        observer = PurchasingManager.getObserver();
    }

    /**
     * The preferences file in which the observer records which SKUs are owned.
     */
    private SharedPreferences registration() {
        return activity.getSharedPreferences("Registration", Context.MODE_PRIVATE);
    }

    /**
     * Sends one purchase response, runs pending main-thread work, and returns the native calls
     * recorded meanwhile.
     */
    private List<String> purchase(String user, PurchaseRequestStatus status, Receipt receipt) {
        observer.onPurchaseResponse(new PurchaseResponse(user, status, receipt));
        TestSupport.idle();
        return NativeCalls.take();
    }

    /**
     * Same for an updates response. Receipts and revoked SKUs are put into sets, so duplicates
     * collapse and their order is not kept.
     */
    private List<String> updates(String user, PurchaseUpdatesRequestStatus status, Receipt[] receipts, String... revoked) {
        observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(user, status,
                new HashSet<>(Arrays.asList(receipts)), new HashSet<>(Arrays.asList(revoked))));
        TestSupport.idle();
        return NativeCalls.take();
    }

    @Test
    public void paidPurchaseIsSavedAndToldToNativeCode() {
        List<String> calls = purchase(USER, PurchaseRequestStatus.SUCCESSFUL, new Receipt("pro", Item.ItemType.ENTITLED));
        assertEquals("1", registration().getString("pro", null));
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(true)"), calls);
    }

    @Test
    public void purchaseStatusesDecideWhatIsSavedAndTold() {
        // ALREADY_ENTITLED counts as success and still saves the SKU. A successful consumable
        // reports true but is not saved. FAILED and INVALID_SKU report false and save nothing.
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(true)"),
                purchase(USER, PurchaseRequestStatus.ALREADY_ENTITLED, new Receipt("old", Item.ItemType.ENTITLED)));
        assertEquals("1", registration().getString("old", null));

        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(true)"),
                purchase(USER, PurchaseRequestStatus.SUCCESSFUL, new Receipt("coins", Item.ItemType.CONSUMABLE)));
        assertFalse(registration().contains("coins"));

        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(false)"),
                purchase(USER, PurchaseRequestStatus.FAILED, new Receipt("failed", Item.ItemType.ENTITLED)));
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(false)"),
                purchase(USER, PurchaseRequestStatus.INVALID_SKU, new Receipt("invalid", Item.ItemType.ENTITLED)));
        assertFalse(registration().contains("failed") || registration().contains("invalid"));

        // no receipt: incomplete data is a failure, not a crash
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(false)"),
                purchase(USER, PurchaseRequestStatus.SUCCESSFUL, null));
    }

    @Test
    public void purchaseForAnotherUserSwitchesUserAndAsksForTheirUpdates() {
        // The response names "other", so the observer makes it the current user. Two native calls
        // follow: the purchase result, then the result of the updates request that the switch set
        // off.
        List<String> calls = purchase("other", PurchaseRequestStatus.SUCCESSFUL, new Receipt("pro", Item.ItemType.ENTITLED));
        assertEquals("other", activity.getCurrentUser());
        // the stand-in store answers the updates request for its own user, no longer the current one
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseResult(true)", "nativeOnAmazonPurchaseUpdateResult(false)"), calls);
    }

    @Test
    public void itemDataReachesNativeCodeUnlessItFailed() {
        Map<String, Item> items = Collections.singletonMap("pro", new Item("pro", Item.ItemType.ENTITLED));
        // Successful item data reaches native code as the map from SKU to item. A FAILED response
        // carrying the same map reaches nothing.
        observer.onItemDataResponse(new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL, items));
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnAmazonItemDataResult({pro=pro:ENTITLED})"), NativeCalls.take());

        observer.onItemDataResponse(new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.FAILED, items));
        TestSupport.idle();
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void purchaseUpdatesSaveEntitlementsAndRevocations() {
        // The receipts mix an entitlement and a consumable; only "pro" is written, as "1".
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(true)"),
                updates(USER, PurchaseUpdatesRequestStatus.SUCCESSFUL,
                        new Receipt[] {new Receipt("pro", Item.ItemType.ENTITLED), new Receipt("coins", Item.ItemType.CONSUMABLE)}));
        assertEquals("1", registration().getString("pro", null));
        assertFalse(registration().contains("coins"));

        // a successful update for the current user also marks its revoked SKUs as not owned
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(true)"),
                updates(USER, PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt[0], "pro"));
        assertEquals("0", registration().getString("pro", null));
        // Set back to owned, so that the next two steps show whether they write "0".
        registration().edit().putString("pro", "1").commit();

        // A failed update reports false and leaves the revoked SKU owned.
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(false)"),
                updates(USER, PurchaseUpdatesRequestStatus.FAILED, new Receipt[0], "pro"));
        assertEquals("1", registration().getString("pro", null));

        // A successful update for a user other than the current one is reported to native code as
        // false, yet its revoked SKU is still saved as "0".
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(false)"),
                updates("other", PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt[0], "pro"));
        assertEquals("0", registration().getString("pro", null));
    }

    @Test
    public void purchaseUpdatesWithoutAUserFail() {
        // A null user in the response, or a null current user on the activity, makes the update
        // report false. In neither case is the receipt's SKU saved.
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(false)"),
                updates(null, PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt[] {new Receipt("pro", Item.ItemType.ENTITLED)}));
        activity.setCurrentUser(null);
        assertEquals(Arrays.asList("nativeOnAmazonPurchaseUpdateResult(false)"),
                updates(USER, PurchaseUpdatesRequestStatus.SUCCESSFUL, new Receipt[] {new Receipt("pro", Item.ItemType.ENTITLED)}));
        assertFalse(registration().contains("pro"));
    }
}
