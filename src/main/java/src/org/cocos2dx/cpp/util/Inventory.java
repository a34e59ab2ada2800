/*
 * Maps each SKU to a purchase. A later purchase with the same SKU replaces the earlier one, and
 * unknown SKUs give null or false.
 */
package src.org.cocos2dx.cpp.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases that the user owns, by SKU. */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
