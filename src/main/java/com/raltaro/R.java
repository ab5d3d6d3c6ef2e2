package com.raltaro;

public final class R {
	public static final class drawable {
		public static final int item_divider_horizontal = 0x7f02003d;
		public static final int item_divider_vertical = 0x7f02003e;
	}
}
