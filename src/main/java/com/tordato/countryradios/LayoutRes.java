/*
 * Holds six consecutive layout IDs, 0x7f0b0056 through 0x7f0b005b, stored as the decimals
 * 2131427414 through 2131427419.
 */
package com.tordato.countryradios;

public abstract class LayoutRes
{

	public static int layout_7f0b0056 = 2131427414;
	public static int layout_7f0b0057 = 2131427415;
	public static int layout_7f0b0058 = 2131427416;
	public static int layout_7f0b0059 = 2131427417;
	public static int layout_7f0b005a = 2131427418;
	public static int layout_7f0b005b = 2131427419;

}
