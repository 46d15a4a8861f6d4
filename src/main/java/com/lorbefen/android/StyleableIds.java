/*
 * Supplies the attribute id array that FButton passes to obtainStyledAttributes.
 */
package com.lorbefen.android;

// Styled attribute id arrays
public final class StyleableIds {
	/**
	 * Filled once by the static initializer with five attribute ids.
	 */
	public static final int[] FButton;

	static {
		int[] attrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
		FButton = new int[] { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		int[] main_intro = { 0x7f010008, 0x7f010009, 0x7f01000a };
		int[] main_logos = { 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
				0x7f010019, 0x7f01001a };
		int[] main_logos_small = { 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
				0x7f010028 };
		int[] main_main = { 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };
		int[] main_extras = { 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
				0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037 };
	}
}
