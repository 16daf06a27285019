package dev.dralaria.parser;

import java.io.BufferedReader;

public interface Parser<E> {

	/**
	 * Reads the source into the given element, or throws an exception naming the line it cannot take.
	 */
	public void parse(BufferedReader reader, E element) throws Exception;

}
