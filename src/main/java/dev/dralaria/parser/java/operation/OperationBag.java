package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.Operation;
import dev.dralaria.parser.java.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Variables and operations share one list, kept in insertion order.
 */
public class OperationBag extends Operation implements Variable.VariableContainer, Operation.OperationContainer {


	private List<JavaElement> elements;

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


	@Override
	public void build(ElementBuilder.Builder builder) throws Exception {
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
