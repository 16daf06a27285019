/*
 * An @Treasure class with two String fields and two @SeaBottle methods, each returning a
 * TreasureCache chain started by selectAll, or by select with keep, and then narrowed by a filter
 * lambda over a User.
 */
package shop;

import static dev.dralaria.mapping.TreasureCache.keep;

import dev.dralaria.mapping.SeaBottle;
import dev.dralaria.mapping.Treasure;
import dev.dralaria.mapping.TreasureCache;

@Treasure
public class User {
	public String name;
	public String city;

	@SeaBottle
	public TreasureCache<User> byName(String name) {
		return TreasureCache.<User>selectAll().filter(u -> u.name.startsWith(name) || u.city == name);
	}

	@SeaBottle
	public TreasureCache<User> inCity(String city) {
		return TreasureCache.<User>select(u -> keep(u.name, u.city)).filter(u -> u.city.contains(city));
	}
}
