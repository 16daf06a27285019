package dev.dralaria.parser.java;

/**
 * A statement in a body.
 */
public abstract class Operation extends JavaElement {

	public interface OperationContainer {

		public void addOperation(Operation operation);

	}

}
