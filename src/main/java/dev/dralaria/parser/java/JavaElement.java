package dev.dralaria.parser.java;

import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.Token;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class JavaElement implements ElementBuilder {

	/**
	 * An empty token where a parsed element starts; its container writes it first, so the element
	 * starts on its own line. Elements made in code keep 0,0 and follow the previous text.
	 */
	private Token start = new Token(0, 0, "", null);

	public Token getStart() {
		return start;
	}

	public void setStart(Token token) {
		this.start = new Token(token.getLineNumber(), token.getCharacterNumber(), "", null);
	}

	/**
	 * The elements find and findAll look through: the direct children.
	 */
	protected List<JavaElement> children() {
		return new ArrayList<>();
	}

	public <E extends JavaElement> E find(Function<JavaElement, Boolean> finder) {
		for (JavaElement child : children()) {
			if (finder.apply(child)) {
				return (E) child;
			}
		}
		return null;
	}

	public <E extends JavaElement> void findAll(Function<JavaElement, Boolean> finder, List<E> values) {
		for (JavaElement child : children()) {
			if (finder.apply(child)) {
				values.add((E) child);
			}
			child.findAll(finder, values);
		}
	}

	/**
	 * Gathers elements and lists of elements into one list, leaving out nulls.
	 */
	protected static List<JavaElement> join(Object... parts) {
		List<JavaElement> elements = new ArrayList<>();
		for (Object part : parts) {
			if (part instanceof List) {
				elements.addAll((List<JavaElement>) part);
			} else if (part != null) {
				elements.add((JavaElement) part);
			}
		}
		return elements;
	}

	protected static void buildAll(Builder builder, List<? extends JavaElement> elements, String separator) throws Exception {
		for (int i = 0; elements != null && i < elements.size(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			elements.get(i).build(builder);
		}
	}

	/**
	 * Writes the annotations, then the modifiers on the line of the declared name.
	 */
	protected static void declare(Builder builder, List<Annotation> annotations, int modifiers, Token name) throws Exception {
		buildAll(builder, annotations, "");
		builder.append(new Token(name.getLineNumber(), 0, "", null));
		if (modifiers != 0) {
			builder.append(Modifier.toString(modifiers) + " ");
		}
	}

}
