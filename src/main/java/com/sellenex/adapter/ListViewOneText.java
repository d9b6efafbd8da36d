package com.sellenex.adapter;

/**
 * Named only as a field type by SideDiscountActivity, which never creates one.
 */
public class ListViewOneText {
}
