/*
 * Builds a Ship for the mysql provider with a MySQLMap and calls setSails on it.
 */
package shop;

import dev.dralaria.mapping.Ship;
import dev.dralaria.mapping.providers.mysql.MySQLMap;

public class Main {
	public static void main(String[] args) throws Exception {
		Ship ship = new Ship("mysql", null, new MySQLMap());
		ship.setSails();
	}
}
