// Stand-in for an in-app billing purchase: only its product id (sku).
package com.briletia.inapp;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
