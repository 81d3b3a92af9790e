/*
 * One product's details from a query; price is text, next to its currency code.
 */
package com.talveto.component.pay;

public class ProductInfo
{
	public String productId;
	public String price;
	public String priceCurrencyCode;
	public String title;
	public String description;
	public String extension;
}
