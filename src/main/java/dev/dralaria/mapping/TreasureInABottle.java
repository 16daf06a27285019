/*
 * Holds one public static int, context, that all code in the process shares.
 */
package dev.dralaria.mapping;

public class TreasureInABottle {
	
	public static int context;
	
}
