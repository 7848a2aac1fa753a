/*
 * Stand-in for the app-store billing library (com.tellerex.billing): one purchase of a product,
 * with the developer payload it was bought with and the store's purchase token.
 */
package com.tellerex.billing;

public class Purchase {

	private final String product;
	private final String developerPayload;
	private final String token;

	public Purchase(String product, String developerPayload, String token) {
		this.product = product;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getProduct() {
		return product;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}
}
