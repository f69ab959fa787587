/*
 * Holds one static int ID, 0x7f0703e8, written in decimal as 2131166184.
 */
package com.tordato.countryradios;

public abstract class DimenRes
{

	public static int dimen_7f0703e8 = 2131166184;

}
