/*
 * Serves as the root element the parser fills: an optional package Bag, plus imports and classes
 * kept together in one list in source order. build writes the file's start, the package, and then
 * each element preceded by its start token, so that each element is placed on its own source line.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Bag;

import java.util.ArrayList;
import java.util.List;

/**
 * A source file: its package, then its imports and classes in the order they stand.
 */
public class JavaFile extends JavaElement {

	private Bag pack;

	private List<JavaElement> elements = new ArrayList<>();

	public void setPackage(Bag pack) {
		this.pack = pack;
	}

	public void addImport(Import imp) {
		elements.add(imp);
	}

	public void addClass(Class clazz) {
		elements.add(clazz);
	}

	@Override
	protected List<JavaElement> children() {
		return elements;
	}

	@Override
	public void build(Builder builder) throws Exception {
		// The start is set only when a package is parsed; without one it stays 0,0.
		builder.append(getStart());
		if (pack != null) {
			builder.append("package ");
			pack.build(builder);
			builder.append(";");
		}
		for (JavaElement element : elements) {
			builder.append(element.getStart());
			element.build(builder);
		}
	}

}
