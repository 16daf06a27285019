/*
 * Holds the value of a return statement and writes return, then a space and the value when there
 * is one, then the semicolon.
 */
package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.Operation;
import dev.dralaria.parser.java.Value;

import java.util.List;

public class ReturnOperation extends Operation {

	private Value value;

	/**
	 * A null value is a bare return.
	 */
	public ReturnOperation(Value value) {
		this.value = value;
	}

	public Value getValue() {
		return value;
	}

	@Override
	protected List<JavaElement> children() {
		// join drops a null value, so a bare return has no children.
		return join(value);
	}

	@Override
	public void build(Builder builder) throws Exception {
		builder.append("return");
		if (value != null) {
			builder.append(" ");
			value.build(builder);
		}
		builder.append(";");
	}

}
