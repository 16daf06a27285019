package dev.dralaria.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of tokens the model does not read, written back as they were.
 */
public class Bag implements ElementBuilder {

	private List<Token> tokens = new ArrayList<>();

	public void set(Token token) {
		tokens.add(token);
	}

	@Override
	public void build(Builder builder) throws Exception {
		for (Token token : tokens) {
			builder.append(token);
		}
	}

}
