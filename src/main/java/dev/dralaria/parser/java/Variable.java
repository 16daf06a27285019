/*
 * Holds one declared variable: its annotations, modifier bits, type and name tokens, a varargs
 * flag and an optional initializer Value. It writes them through declare as annotations,
 * modifiers, type, name and = value, and leaves any semicolon or separator to the caller. children
 * covers the annotations and the initializer, since the type and name are tokens.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;

import java.util.List;

/**
 * A field, parameter or local variable; a container writes the semicolon.
 */
public class Variable extends JavaElement {

	private List<Annotation> annotations;

	private int modifiers;

	private Token type;

	private Token name;

	private boolean varargs;

	private Value value;

	public Variable(List<Annotation> annotations, int modifiers, Token type, Token name, boolean varargs, Value value) {
		this.annotations = annotations;
		this.modifiers = modifiers;
		this.type = type;
		this.name = name;
		this.varargs = varargs;
		this.value = value;
	}

	@Override
	protected List<JavaElement> children() {
		return join(annotations, value);
	}

	@Override
	public void build(Builder builder) throws Exception {
		declare(builder, annotations, modifiers, name);
		builder.append(type);
		// Varargs puts the dots right after the type, as in String... args.
		builder.append(varargs ? "... " : " ");
		builder.append(name);
		if (value != null) {
			builder.append(" = ");
			value.build(builder);
		}
	}

	public interface VariableContainer {

		public void addVariable(Variable var);

	}

}
