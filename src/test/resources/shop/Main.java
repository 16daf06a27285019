/*
 * Sample source that the parser tests read, search and compile in both original and written-back
 * form. It packs generics, a static import, varargs, empty for headers, lambdas, multi-catch, char
 * and exponent literals and unary operators into one class, so each construct passes through
 * parsing and writing back.
 */
package shop;

import static java.lang.Math.max;
import dev.dralaria.mapping.Ship;
import dev.dralaria.mapping.providers.mysql.MySQLMap;
import java.util.*;

/* Written back, each statement stays on its line. */
final class Main<T extends Comparable<T>> extends Object implements Runnable {
	private static final int LIMIT = -(1 + 2) * 3 % 4;
	List<String> names = new ArrayList<>();

	public Main() throws RuntimeException {
		super();
	}

	public static void main(final String... args) throws Exception {
		Ship ship = new Ship("mysql", null, new MySQLMap());
		int total = 0;
		// This condition holds the only >= in the file, the one the parser test counts.
		for (int i = 0; i < args.length && !(i >= LIMIT); i++)
			System.out.println(args.length);
		for (;;) {
			Collections.<String>emptyList().forEach(s -> {
				System.out.println(s + 'c' + 1.5e-3);
			});
			return;
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void run() {
		try {
			names.add(String.valueOf(max(1, 2) != 3 || false));
		} catch (IllegalStateException | ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Comparator<String> byLength = (a, b) -> a.length() - b.length();
	}
}
