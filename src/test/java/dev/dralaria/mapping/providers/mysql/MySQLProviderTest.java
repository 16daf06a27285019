/*
 * Checks that a filter chain written as Java source becomes SQL text. sql() parses the chain as
 * the body of a one-method class, takes the returned filter call and the call it is made on, and
 * passes both, receiver first, to MySQLRequestBuilder. The tests compare the built text, the
 * message for an operator the builder rejects, and the error from calling TreasureCache at run
 * time.
 */
package dev.dralaria.mapping.providers.mysql;

import dev.dralaria.mapping.TreasureCache;
import dev.dralaria.parser.java.Class;
import dev.dralaria.parser.java.Function;
import dev.dralaria.parser.java.JavaFile;
import dev.dralaria.parser.java.JavaParser;
import dev.dralaria.parser.java.Value.MethodCallValue;
import dev.dralaria.parser.java.operation.ReturnOperation;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class MySQLProviderTest {

	static String sql(String chain) throws Exception {
		JavaFile file = new JavaFile();
		new JavaParser().parse(new BufferedReader(new StringReader("class A { TreasureCache<A> f() { return " + chain + "; } }")), file);
		// find(e -> true) yields the first element, class A; its first element is f, and f's first
		// operation is the return.
		Function function = (Function) ((Class) file.find(e -> true)).getElements().get(0);
		MethodCallValue filter = (MethodCallValue) ((ReturnOperation) function.getElements().get(0)).getValue();
		return new MySQLRequestBuilder(function, Arrays.asList((MethodCallValue) filter.base(), filter)).build();
	}

	@Test
	void turnsTheChainIntoSql() throws Exception {
		assertEquals("SELECT u.a,u.b WHERE u.a LIKE \"%?%\" AND u.b LIKE \"%?\" OR u.c = 1", sql("TreasureCache.<A>select(u -> keep(u.a, u.b)).filter(u -> u.a.contains(x) && u.b.endsWith(y) || u.c == 1)"));
		assertEquals("unsuported operation !=", assertThrows(RuntimeException.class, () -> sql("TreasureCache.<A>selectAll().filter(u -> u.a != x)")).getMessage());
	}

	@Test
	void runtimeCallsAreRefused() {
		assertThrows(IllegalAccessError.class, TreasureCache::selectAll);
	}

}
