/*
 * A braced block of statements. Variables and operations are kept in insertion order and written
 * between an opening brace and a closing token. The block is searched either shallowly (find) or
 * depth-first (findAll).
 */
package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.Operation;
import dev.dralaria.parser.java.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class OperationBag extends Operation implements Variable.VariableContainer, Operation.OperationContainer {


	private List<JavaElement> elements;

	/**
	 * At position 0,0 the default brace is written directly after the preceding text, since
	 * Builder.build pads only toward positions ahead of its cursor.
	 */
	private Token end = new Token(0, 0, "}", null);

	public OperationBag() {
		this.elements = new ArrayList<>();
	}

	@Override
	public void addVariable(Variable var) {
		this.elements.add(var);
	}

	@Override
	public void addOperation(Operation operation) {
		this.elements.add(operation);
	}


	public List<JavaElement> getElements() {
		return elements;
	}


	/**
	 * The closing brace, where a parsed one stood.
	 */
	public void setEnd(Token end) {
		this.end = end;
	}


	/**
	 * Writes the braces and each element from where it starts; a variable gets its semicolon here.
	 */
	@Override
	public void build(ElementBuilder.Builder builder) throws Exception {
		builder.append("{");
		for (JavaElement element : this.elements) {
			// Each element's start token positions the element; a null start makes Builder.append
			// throw.
			builder.append(element.getStart());
			element.build(builder);
			if (element instanceof Variable) {
				builder.append(";");
			}
		}
		builder.append(end);
	}


	@Override
	public <E extends JavaElement> E find(Function<JavaElement, Boolean> finder) {
		if (this.elements != null) {
			for (JavaElement element : this.elements) {
				if (finder.apply(element)) {
					return (E) element;
				}
			}
		}
		return null;
	}


	@Override
	public <E extends JavaElement> void findAll(Function<JavaElement,Boolean> finder, List<E> values) {
		if (this.elements != null) {
			for (JavaElement element : this.elements) {
				if (finder.apply(element)) {
					values.add((E) element);
				}
				element.findAll(finder, values);
			}
		}
	}


}
