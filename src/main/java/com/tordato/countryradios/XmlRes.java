/*
 * Holds three IDs under the prefix 0x7f15, such as 0x7f150150 stored as 2132083024.
 */
package com.tordato.countryradios;

public abstract class XmlRes
{

	public static int xml_7f150150 = 2132083024;
	public static int xml_7f150155 = 2132083029;
	public static int xml_7f1501ea = 2132083178;

}
