/*
 * Wraps a MethodCallValue so a call can stand in a body as a statement; build writes the call
 * followed by a semicolon, and children exposes the call so searches reach its base and arguments.
 */
package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.Operation;
import dev.dralaria.parser.java.Value;
import dev.dralaria.parser.java.Value.MethodCallValue;

import java.util.List;

/**
 * A call standing as a statement.
 */
public class MethodCallOperation extends Operation {

	private MethodCallValue call;

	public MethodCallOperation(Value base, Token name, List<Value> parameters) {
		// Builds the call without type arguments; a null parameter list writes base.name with no
		// parentheses.
		this(new MethodCallValue(base, null, name, parameters));
	}

	public MethodCallOperation(MethodCallValue call) {
		this.call = call;
	}

	@Override
	protected List<JavaElement> children() {
		return join(call);
	}

	@Override
	public void build(Builder builder) throws Exception {
		call.build(builder);
		builder.append(";");
	}

}
