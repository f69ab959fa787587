/*
 * Holds static int IDs under the 0x7f0d prefix, each field named after the hex form of its decimal
 * value. The class is abstract and has no instance members, so the fields are reached as
 * StringRes.name. They are not final, so reads are not inlined by the compiler and see any
 * reassignment made at run time.
 */
package com.tordato.countryradios;

public abstract class StringRes
{

	/**
	 * Worked value: 0x7f0d0000 is 2131558400, and adding 0x67 (103) gives 2131558503.
	 */
	public static int string_7f0d0067 = 2131558503;
	public static int string_7f0d0068 = 2131558504;
	public static int string_7f0d0069 = 2131558505;
	public static int string_7f0d006a = 2131558506;
	public static int string_7f0d006b = 2131558507;
	public static int string_7f0d006c = 2131558508;
	public static int string_7f0d0081 = 2131558529;
	public static int string_7f0d0082 = 2131558530;
	public static int string_7f0d0083 = 2131558531;
	public static int string_7f0d008b = 2131558539;
	public static int string_7f0d008c = 2131558540;
	public static int string_7f0d00a3 = 2131558563;
	public static int string_7f0d012e = 2131558702;
	public static int string_7f0d0136 = 2131558710;
	public static int string_7f0d0137 = 2131558711;
	public static int string_7f0d014f = 2131558735;
	public static int string_7f0d015a = 2131558746;
	public static int string_7f0d015b = 2131558747;
	public static int string_7f0d016a = 2131558762;
	public static int string_7f0d016b = 2131558763;
	public static int string_7f0d016c = 2131558764;
	public static int string_7f0d016d = 2131558765;
	/**
	 * Declaration order drops back from 0x16d to 0x20 here; order has no effect, as every
	 * initializer is a literal. 0x20 is 32, giving 2131558432.
	 */
	public static int string_7f0d0020 = 2131558432;
	public static int string_7f0d0021 = 2131558433;
	public static int string_7f0d0022 = 2131558434;
	public static int string_7f0d0023 = 2131558435;
	public static int string_7f0d004d = 2131558477;
	public static int string_7f0d004f = 2131558479;
	public static int string_7f0d0050 = 2131558480;
	public static int string_7f0d0051 = 2131558481;
	public static int string_7f0d0052 = 2131558482;
	public static int string_7f0d0053 = 2131558483;
	public static int string_7f0d0054 = 2131558484;
	public static int string_7f0d0055 = 2131558485;
	public static int string_7f0d0056 = 2131558486;
	public static int string_7f0d0057 = 2131558487;
	public static int string_7f0d0058 = 2131558488;
	public static int string_7f0d0059 = 2131558489;
	public static int string_7f0d005a = 2131558490;
	public static int string_7f0d005b = 2131558491;
	public static int string_7f0d005c = 2131558492;
	public static int string_7f0d005d = 2131558493;
	public static int string_7f0d005e = 2131558494;
	public static int string_7f0d005f = 2131558495;
	/**
	 * The sequence skips 0x60 here and 0x64 to 0x65 next; nothing in these classes assumes the IDs
	 * are contiguous.
	 */
	public static int string_7f0d0061 = 2131558497;
	public static int string_7f0d0062 = 2131558498;
	public static int string_7f0d0063 = 2131558499;
	public static int string_7f0d0066 = 2131558502;

}
