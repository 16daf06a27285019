package dev.dralaria.parser;

/**
 * Kept by the parser: MAX_VALIDATE is the number of tokens the file holds, TOKENS how many of them
 * were taken.
 */
public class TokenValidator {

	public static int TOKENS;

	public static int MAX_VALIDATE;

}
