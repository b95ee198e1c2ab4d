/*
 * Holds three static integer constants that other game classes can read.
 */
package com.zalrinex.dontsteptile;

public class CONSTANT {

	public static final int ANIMTIME = 500;
	public static final int DURATION = 30;
	public static final int POOLCOUNT = 10;

}
