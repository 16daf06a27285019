/*
 * Models a class declaration: its annotations, its modifier bits, a name token, an optional header
 * token and an OperationBag body that holds the members in source order. build writes the
 * annotations and modifiers through declare, then class, the name, the header and the body.
 * children returns the annotations followed by the members, so find and findAll descend into both.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.operation.OperationBag;

import java.util.List;

public class Class extends JavaElement {

	private List<Annotation> annotations;

	private int modifiers;

	private Token name;

	private Token header;

	private OperationBag body = new OperationBag();

	public Class(List<Annotation> annotations, Token name) {
		// With no modifiers and no header, build writes only the annotations, class and the name
		// before the body.
		this(annotations, 0, name, null);
	}

	/**
	 * The header is what stands between the name and the body as written: type parameters, extends
	 * and implements.
	 */
	public Class(List<Annotation> annotations, int modifiers, Token name, Token header) {
		this.annotations = annotations;
		this.modifiers = modifiers;
		this.name = name;
		this.header = header;
	}

	public Token getName() {
		return name;
	}

	public OperationBag getBody() {
		return body;
	}

	/**
	 * Fields and functions, in the order they stand.
	 */
	public List<JavaElement> getElements() {
		return body.getElements();
	}

	/**
	 * Appended after the existing members, so build writes it last.
	 */
	public void addFunction(Function function) {
		body.getElements().add(function);
	}

	@Override
	protected List<JavaElement> children() {
		return join(annotations, getElements());
	}

	@Override
	public void build(Builder builder) throws Exception {
		declare(builder, annotations, modifiers, name);
		builder.append("class ");
		builder.append(name);
		if (header != null) {
			builder.append(" ");
			builder.append(header);
		}
		builder.append(" ");
		body.build(builder);
	}

}
