/*
 * Elements append positioned tokens to a Builder, whose build renders them in list order, emitting
 * newlines and spaces to reach each token's line and column first.
 */
package dev.dralaria.parser;

import java.io.BufferedWriter;
import java.util.LinkedList;
import java.util.List;

public interface ElementBuilder {


	public void build(Builder builder) throws Exception;


	public static class Builder {

		private List<Token> tokens = new LinkedList<>();

		public Builder() {
			// Seed token at 1,1 keeps append(String) from indexing an empty list.
			tokens.add(new Token(1, 1, "", TokenType.GROUP));
		}

		public void append(Token token) {
			if (token == null) {
				throw new NullPointerException();
			}
			tokens.add(token);
		}

		public void append(String value) {
			Token last = tokens.get(tokens.size() - 1);
			this.append(new Token(last.getLineNumber(), last.getCharacterNumber() + last.getValue().length(), value, TokenType.GROUP));
		}

		public void build(BufferedWriter writer) throws Exception {
			int c = 1, l = 1;
			for (Token token : this.tokens) {
				for (; l < token.getLineNumber(); l++) {
					writer.write("\n");
					c = 1;
				}
				for (; c < token.getCharacterNumber(); c++) {
					writer.write(" ");
				}
				writer.write(token.getValue());
				c = c + token.getValue().length();
			}
		}
	}

}
