/*
 * Holds static int IDs for drawables, all in the 0x7f08 range, each field named with the hex form
 * of the decimal it holds. The class is abstract and has no instance members, so the fields are
 * read as DrawableRes.name. They are not final, so the compiler does not inline them and reads at
 * run time see any reassignment.
 */
package com.tordato.countryradios;

public abstract class DrawableRes
{

	/**
	 * The value follows from the name: 0x7f080000 is 2131230720, and adding 0x1e1 (481) gives
	 * 2131231201.
	 */
	public static int drawable_7f0801e1 = 2131231201;
	public static int drawable_7f0801e2 = 2131231202;
	public static int drawable_7f0801e3 = 2131231203;
	public static int drawable_7f0801ed = 2131231213;
	public static int drawable_7f080335 = 2131231541;
	public static int drawable_7f080341 = 2131231553;
	public static int drawable_7f080344 = 2131231556;
	public static int drawable_7f080346 = 2131231558;
	public static int drawable_7f08034a = 2131231562;
	public static int drawable_7f08034c = 2131231564;
	public static int drawable_7f080350 = 2131231568;
	public static int drawable_7f080351 = 2131231569;
	public static int drawable_7f080352 = 2131231570;
	public static int drawable_7f080353 = 2131231571;
	public static int drawable_7f080354 = 2131231572;
	public static int drawable_7f080355 = 2131231573;
	public static int drawable_7f080359 = 2131231577;
	public static int drawable_7f08035b = 2131231579;
	public static int drawable_7f08035d = 2131231581;
	/**
	 * After 0x35d the IDs jump to 0x48b, which is 1163, so 2131230720 + 1163 = 2131231883; no
	 * field depends on another.
	 */
	public static int drawable_7f08048b = 2131231883;
	public static int drawable_7f08048c = 2131231884;
	public static int drawable_7f08048d = 2131231885;
	public static int drawable_7f080493 = 2131231891;
	public static int drawable_7f080494 = 2131231892;
	public static int drawable_7f0804ac = 2131231916;

}
