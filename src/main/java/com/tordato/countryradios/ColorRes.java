/*
 * Static int IDs with the prefix 0x7f06: color_7f060417 holds 2130706432 + 0x060417 (394263) =
 * 2131100695.
 */
package com.tordato.countryradios;

public abstract class ColorRes
{

	public static int color_7f060410 = 2131100688;
	public static int color_7f060411 = 2131100689;
	public static int color_7f060413 = 2131100691;
	public static int color_7f060414 = 2131100692;
	public static int color_7f060415 = 2131100693;
	public static int color_7f060417 = 2131100695;

}
