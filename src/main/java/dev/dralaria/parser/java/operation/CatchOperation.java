/*
 * Holds a catch clause's exception types and variable name, writes catch (A | B e), then lets
 * OperationBag write the block it collected.
 */
package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.Token;

import java.util.List;

/**
 * A catch clause, standing after its try or after another catch.
 */
public class CatchOperation extends OperationBag {

	private List<Token> types;

	private Token name;

	public CatchOperation(List<Token> types, Token name) {
		this.types = types;
		this.name = name;
	}

	@Override
	public void build(Builder builder) throws Exception {
		builder.append("catch (");
		for (int i = 0; i < types.size(); i++) {
			// A bar goes before every type except the first.
			builder.append(i > 0 ? " | " : "");
			builder.append(types.get(i));
		}
		builder.append(" ");
		builder.append(name);
		builder.append(") ");
		super.build(builder);
	}

}
