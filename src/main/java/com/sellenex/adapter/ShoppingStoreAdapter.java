package com.sellenex.adapter;

/**
 * Named only as a field type by ShoppingStore, ShoppingStoreFragment1 and ServiceOrder, which
 * never create one.
 */
public class ShoppingStoreAdapter {
}
