/*
 * Holds a provider name together with a Compass and a Map. TreasureProcessor reads the first
 * argument of a parsed new Ship(...) as the provider key, and setSails does nothing.
 */
package dev.dralaria.mapping;

import dev.dralaria.mapping.providers.Compass;
import dev.dralaria.mapping.providers.Map;

public class Ship {
	private String type;
	private Compass compass;
	private Map map;
	
	public Ship(String type, Compass compass, Map map) {
		this.type = type;
		this.compass = compass;
		this.map = map;
	}
	
	public void setSails() throws Exception {
	}
}
