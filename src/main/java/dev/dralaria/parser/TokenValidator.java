package dev.dralaria.parser;

/**
 * Set by the parser once it has read a whole file: MAX_VALIDATE is the number of tokens the file
 * holds, TOKENS how many of them were taken.
 */
public class TokenValidator {

	public static int TOKENS;

	public static int MAX_VALIDATE;

}
