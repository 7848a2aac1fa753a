/*
 * Stand-in for the app-store billing library (com.tellerex.billing): the purchases the store
 * holds for this user.
 */
package com.tellerex.billing;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private final List<Purchase> purchases;

	public Inventory(List<Purchase> purchases) {
		this.purchases = new ArrayList<Purchase>(purchases);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases);
	}
}
