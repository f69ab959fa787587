/*
 * Holds static int IDs under the 0x7f14 prefix, the field name giving each value in hex. After
 * style_7f1402a3 the declarations alternate between a low run (0x43 to 0xe2) and a high run (0x2f7
 * to 0x44a). This ordering changes nothing, since each initializer is an independent literal. The
 * fields are not final, so they are read at run time and can be reassigned.
 */
package com.tordato.countryradios;

public abstract class StyleRes
{

	/**
	 * 0x7f140000 is 2132017152; adding 0xef (239) gives 2132017391.
	 */
	public static int style_7f1400ef = 2132017391;
	public static int style_7f1400f1 = 2132017393;
	public static int style_7f1400f2 = 2132017394;
	public static int style_7f1400f7 = 2132017399;
	public static int style_7f140123 = 2132017443;
	public static int style_7f14012a = 2132017450;
	public static int style_7f14012c = 2132017452;
	public static int style_7f14012e = 2132017454;
	public static int style_7f140130 = 2132017456;
	public static int style_7f140136 = 2132017462;
	public static int style_7f140137 = 2132017463;
	public static int style_7f14014d = 2132017485;
	public static int style_7f140152 = 2132017490;
	public static int style_7f140153 = 2132017491;
	public static int style_7f1401b5 = 2132017589;
	public static int style_7f1401c0 = 2132017600;
	public static int style_7f1401c1 = 2132017601;
	public static int style_7f1401c2 = 2132017602;
	public static int style_7f1401c3 = 2132017603;
	public static int style_7f1401c4 = 2132017604;
	public static int style_7f1401c5 = 2132017605;
	public static int style_7f1401c6 = 2132017606;
	public static int style_7f1401c8 = 2132017608;
	/**
	 * 0x227 is 551, so 2132017152 + 551 = 2132017703.
	 */
	public static int style_7f140227 = 2132017703;
	public static int style_7f140228 = 2132017704;
	public static int style_7f1402a3 = 2132017827;
	/**
	 * Here the low and high runs start alternating line by line: 0x43 (67) gives 2132017219, while
	 * the next line's 0x2f7 (759) gives 2132017911.
	 */
	public static int style_7f140043 = 2132017219;
	public static int style_7f1402f7 = 2132017911;
	public static int style_7f140044 = 2132017220;
	public static int style_7f1402f8 = 2132017912;
	public static int style_7f14004a = 2132017226;
	/**
	 * High-run values pass 0x400: 0x412 is 1042, giving 2132018194; the 0x7f top byte keeps every
	 * such value below 2^31, so it stays a positive int.
	 */
	public static int style_7f140412 = 2132018194;
	public static int style_7f14005a = 2132017242;
	public static int style_7f140415 = 2132018197;
	public static int style_7f140060 = 2132017248;
	public static int style_7f140416 = 2132018198;
	public static int style_7f140063 = 2132017251;
	public static int style_7f140417 = 2132018199;
	public static int style_7f140076 = 2132017270;
	public static int style_7f140418 = 2132018200;
	public static int style_7f14007c = 2132017276;
	public static int style_7f140419 = 2132018201;
	public static int style_7f140082 = 2132017282;
	public static int style_7f14041a = 2132018202;
	public static int style_7f140083 = 2132017283;
	public static int style_7f14041c = 2132018204;
	public static int style_7f140084 = 2132017284;
	public static int style_7f14041d = 2132018205;
	public static int style_7f140099 = 2132017305;
	public static int style_7f140420 = 2132018208;
	public static int style_7f14009e = 2132017310;
	public static int style_7f140421 = 2132018209;
	public static int style_7f1400a0 = 2132017312;
	public static int style_7f140422 = 2132018210;
	public static int style_7f1400b7 = 2132017335;
	public static int style_7f140424 = 2132018212;
	public static int style_7f1400b8 = 2132017336;
	public static int style_7f140425 = 2132018213;
	public static int style_7f1400b9 = 2132017337;
	public static int style_7f140431 = 2132018225;
	public static int style_7f1400ba = 2132017338;
	public static int style_7f140436 = 2132018230;
	public static int style_7f1400bc = 2132017340;
	public static int style_7f140447 = 2132018247;
	public static int style_7f1400bd = 2132017341;
	public static int style_7f140448 = 2132018248;
	public static int style_7f1400ca = 2132017354;
	public static int style_7f140449 = 2132018249;
	public static int style_7f1400d0 = 2132017360;
	public static int style_7f14044a = 2132018250;
	/**
	 * After the high run ends at 0x44a, the last four lines finish the low run: 0xdc (220) gives
	 * 2132017372 and 0xe2 (226) gives 2132017378.
	 */
	public static int style_7f1400dc = 2132017372;
	public static int style_7f1400dd = 2132017373;
	public static int style_7f1400e1 = 2132017377;
	public static int style_7f1400e2 = 2132017378;

}
