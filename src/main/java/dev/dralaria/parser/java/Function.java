/*
 * Models a method or constructor declaration: its annotations, its modifier bits, optional
 * type-parameter, return-type and throws tokens, the name, the parameter Variables and an
 * OperationBag body. build writes these in Java order through declare and buildAll and ends with
 * the body. children lists the annotations, then the parameters, then the body elements, so find
 * and findAll walk into all three.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.operation.OperationBag;

import java.util.List;

/**
 * A method, or a constructor when the return type is null.
 */
public class Function extends JavaElement {

	private List<Annotation> annotations;

	private int modifiers;

	private Token typeParameters;

	private Token returnType;

	private Token name;

	private List<Variable> parameters;

	private Token exceptions;

	private OperationBag body = new OperationBag();

	public Function(List<Annotation> annotations, int modifiers, Token typeParameters, Token returnType, Token name, List<Variable> parameters) {
		// With no throws clause, build writes only a space between the closing parenthesis and the
		// body.
		this(annotations, modifiers, typeParameters, returnType, name, parameters, null);
	}

	/**
	 * The exceptions are the throws clause as written.
	 */
	public Function(List<Annotation> annotations, int modifiers, Token typeParameters, Token returnType, Token name, List<Variable> parameters, Token exceptions) {
		this.annotations = annotations;
		this.modifiers = modifiers;
		this.typeParameters = typeParameters;
		this.returnType = returnType;
		this.name = name;
		this.parameters = parameters;
		this.exceptions = exceptions;
	}

	public Token getReturnType() {
		return returnType;
	}

	public Token getName() {
		return name;
	}

	public List<Variable> getParameters() {
		return parameters;
	}

	public OperationBag getBody() {
		return body;
	}

	public List<JavaElement> getElements() {
		return body.getElements();
	}

	public void addOperation(Operation operation) {
		body.addOperation(operation);
	}

	@Override
	protected List<JavaElement> children() {
		return join(annotations, parameters, getElements());
	}

	@Override
	public void build(Builder builder) throws Exception {
		declare(builder, annotations, modifiers, name);
		if (typeParameters != null) {
			builder.append(typeParameters);
			builder.append(" ");
		}
		// A null return type marks a constructor, so build goes straight from the modifiers or
		// type parameters to the name.
		if (returnType != null) {
			builder.append(returnType);
			builder.append(" ");
		}
		builder.append(name);
		builder.append("(");
		// Parameters are separated by a comma and a space with none after the last; a null list
		// writes empty parentheses, because buildAll stops on null.
		buildAll(builder, parameters, ", ");
		builder.append(")");
		if (exceptions != null) {
			builder.append(" ");
			builder.append(exceptions);
		}
		builder.append(" ");
		body.build(builder);
	}

}
