/*
 * A for statement node that stores the header's init variables, init values, condition and update
 * values. It writes them as a for header before delegating to OperationBag for the braced body.
 * Searches look at the header parts before the body: find returns the first header match, testing
 * only the header items themselves, while findAll adds matches and then recurses into each item.
 */
package dev.dralaria.parser.java.operation;

import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.Value;
import dev.dralaria.parser.java.Variable;

import java.util.List;
import java.util.function.Function;

public class ForOperation extends OperationBag {


	private List<Variable> init_vars;
	private List<Value> init_values;
	private Value condition;
	private List<Value> updates;


	public ForOperation(List<Variable> init_vars, List<Value> init_values, Value condition, List<Value> updates) {
		this.init_vars = init_vars;
		this.init_values = init_values;
		this.condition = condition;
		this.updates = updates;
	}


	public List<Variable> initVars() {
		return init_vars;
	}


	public List<Value> initValues() {
		return init_values;
	}


	public Value getCondition() {
		return condition;
	}


	public List<Value> getUpdates() {
		return updates;
	}


	@Override
	public void build(ElementBuilder.Builder builder) throws Exception {
		builder.append("for (");
		// Variables and then values are each written as one list; no separator is appended between
		// the two lists.
		buildAll(builder, init_vars, ", ");
		buildAll(builder, init_values, ", ");
		builder.append("; ");
		// A null condition leaves the header as "for (init; ; updates) ".
		if (condition != null) {
			condition.build(builder);
		}
		builder.append("; ");
		buildAll(builder, updates, ", ");
		builder.append(") ");
		// The body, its braces and its closing token are written by OperationBag.
		super.build(builder);
	}


	@Override
	public <E extends JavaElement> E find(Function<JavaElement,Boolean> finder) {
		if (init_vars != null) {
			for (Variable var : init_vars) {
				if (finder.apply(var)) {
					return (E) var;
				}
			}
		}
		if (init_values != null) {
			for (Value val : init_values) {
				if (finder.apply(val)) {
					return (E) val;
				}
			}
		}
		// The finder is called with the condition even when it is null, so it must accept a null
		// argument.
		if (finder.apply(condition)) {
			return (E) condition;
		}
		if (updates != null) {
			for (Value val : updates) {
				if (finder.apply(val)) {
					return (E) val;
				}
			}
		}
		return super.find(finder);
	}


	@Override
	public <E extends JavaElement> void findAll(Function<JavaElement,Boolean> finder, List<E> values) {
		if (init_vars != null) {
			for (Variable var : init_vars) {
				if (finder.apply(var)) {
					values.add((E) var);
				}
				var.findAll(finder, values);
			}
		}
		if (init_values != null) {
			for (Value val : init_values) {
				if (finder.apply(val)) {
					values.add((E) val);
				}
				val.findAll(finder, values);
			}
		}
		if (finder.apply(condition)) {
			values.add((E) condition);
		}
		if (condition != null) {
			condition.findAll(finder, values);
		}
		if (updates != null) {
			for (Value val : updates) {
				if (finder.apply(val)) {
					values.add((E) val);
				}
				val.findAll(finder, values);
			}
		}
		super.findAll(finder, values);
	}


}
