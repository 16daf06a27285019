/*
 * Lifecycle of a code generator: init once with the output root, then mapTreasure, mapBottle and
 * mapUses per class and function during TreasureProcessor's walk, then complete once.
 */
package dev.dralaria.mapping.providers;

import dev.dralaria.parser.java.Function;

import java.io.File;

public interface Provider {
	
	public void init(File file) throws Exception;
	
	public void mapTreasure(dev.dralaria.parser.java.Class clazz);
	
	public void mapBottle(dev.dralaria.parser.java.Class clazz, Function function);
	
	public void mapUses(dev.dralaria.parser.java.Class clazz, Function function);
	
	public void complete();
	
}
