/*
 * Stand-in for the Amazon in-app purchasing SDK v1 (a billing service, not served by any
 * registry here). It holds only what LJAmazonObserver and LJNativeActivity use.
 */
package com.amazon.inapp.purchasing;

public class Item {
    public enum ItemType { CONSUMABLE, ENTITLED }

    private final String sku;
    private final ItemType itemType;

    public Item(String sku, ItemType itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return sku + ":" + itemType;
    }
}
