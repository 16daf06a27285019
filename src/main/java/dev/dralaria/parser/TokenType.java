package dev.dralaria.parser;

public enum TokenType {

	/** A name, keyword or literal. */
	WORD,

	/** An operator or punctuation. */
	SYMBOL,

	/** Text written between tokens, or the end of a file. */
	GROUP

}
