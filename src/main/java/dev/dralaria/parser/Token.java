package dev.dralaria.parser;

/**
 * A piece of source text and where it starts: line and column count from 1, and 0,0 marks a token
 * made in code.
 */
public class Token {

	private int line;

	private int character;

	private String value;

	private TokenType type;

	public Token(int line, int character, String value, TokenType type) {
		this.line = line;
		this.character = character;
		this.value = value;
		this.type = type;
	}

	public int getLineNumber() {
		return line;
	}

	public int getCharacterNumber() {
		return character;
	}

	public String getValue() {
		return value;
	}

	public TokenType getType() {
		return type;
	}

}
