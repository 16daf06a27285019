package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;

public class Annotation extends JavaElement {

	private Token name;

	private Token arguments;

	/**
	 * The name comes without its @; the arguments, when there are any, are one token as written.
	 */
	public Annotation(Token name, Token arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public Token getName() {
		return name;
	}

	@Override
	public void build(Builder builder) throws Exception {
		builder.append(new Token(name.getLineNumber(), name.getCharacterNumber() - 1, "@", null));
		builder.append(name);
		if (arguments != null) {
			builder.append(arguments);
		}
		builder.append(" ");
	}

}
