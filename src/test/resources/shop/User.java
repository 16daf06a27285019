package shop;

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
}
