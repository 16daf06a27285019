package dev.dralaria.parser.java.operation;

/**
 * A try block; its catch clauses follow it as siblings.
 */
public class TryOperation extends OperationBag {

	@Override
	public void build(Builder builder) throws Exception {
		builder.append("try ");
		super.build(builder);
	}

}
