/*
 * Static int IDs sharing the prefix 0x7f01; the name's hex 0x7f01000c is the value 2130771980.
 */
package com.tordato.countryradios;

public abstract class AttrRes
{

	public static int attr_7f01000c = 2130771980;
	public static int attr_7f01000d = 2130771981;
	public static int attr_7f010032 = 2130772018;
	public static int attr_7f01004a = 2130772042;
	public static int attr_7f01004d = 2130772045;

}
