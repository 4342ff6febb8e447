package com.cn.zenrinix.play.util;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases that a query found, by SKU. */
public class Inventory {
	/**
	 * One purchase per SKU; with duplicates, the last one read wins.
	 */
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
