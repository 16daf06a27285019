/*
 * Drives JavaParser end to end: each test parses source from a file or string into a JavaFile,
 * then walks the element tree by casting elements to Class, Function, ReturnOperation and the
 * Value kinds. The tests cover predicate search with find and findAll, writing the tree back
 * through ElementBuilder.Builder, the line number carried in parse errors, and how binary
 * operators nest by precedence.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.java.Value.BiValue;
import dev.dralaria.parser.java.Value.InstanceValue;
import dev.dralaria.parser.java.Value.LambdaValue;
import dev.dralaria.parser.java.Value.MethodCallValue;
import dev.dralaria.parser.java.operation.ReturnOperation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaParserTest {

	/**
	 * Wraps any reader in the BufferedReader that parse takes and fills a fresh JavaFile, which
	 * both overloads return.
	 */
	static JavaFile parse(Reader source) throws Exception {
		JavaFile file = new JavaFile();
		new JavaParser().parse(new BufferedReader(source), file);
		return file;
	}

	static JavaFile parse(Path source) throws Exception {
		return parse(Files.newBufferedReader(source));
	}

	@Test
	void parsesAndSearches() throws Exception {
		JavaFile file = parse(Paths.get("example/shop/User.java"));
		// The class is picked by finding a Treasure annotation among its own elements, and the
		// method likewise by a SeaBottle annotation; the != null checks treat a null from find as
		// no match.
		Class user = file.find(e -> e instanceof Class && ((Class) e).find(a -> a instanceof Annotation && ((Annotation) a).getName().getValue().equals("Treasure")) != null);
		Function byName = user.find(e -> e instanceof Function && ((Function) e).find(a -> a instanceof Annotation && ((Annotation) a).getName().getValue().equals("SeaBottle")) != null);
		assertEquals("byName", byName.getName().getValue());
		assertEquals(1, byName.getElements().size());
		MethodCallValue filter = (MethodCallValue) ((ReturnOperation) byName.getElements().get(0)).getValue();
		MethodCallValue selectAll = (MethodCallValue) filter.base();
		// A chained call keeps its receiver in base(), so following base() from the outer filter()
		// reaches selectAll() and then the TreasureCache name.
		assertEquals("filter() selectAll() TreasureCache", filter.getToken().getValue() + " " + selectAll.getToken().getValue() + " " + selectAll.base().getToken().getValue());
		// The lambda's first operation is the top-level || expression, and its left operand is the
		// startsWith call on u.name.
		BiValue or = (BiValue) ((LambdaValue) filter.getParameters().get(0)).getOperations().get(0);
		MethodCallValue startsWith = (MethodCallValue) or.left();
		assertEquals("|| startsWith() u.name", or.getAction() + " " + startsWith.getToken().getValue() + " " + startsWith.base().getToken().getValue());

		JavaFile main = parse(Paths.get("src/test/resources/shop/Main.java"));
		List<InstanceValue> ships = new ArrayList<>();
		// findAll adds every match to the given list and reaches nested elements: the Ship
		// constructor sits inside main, and the >= sits inside a for condition.
		main.findAll(e -> e instanceof InstanceValue && ((InstanceValue) e).getToken().getValue().equals("Ship()"), ships);
		assertEquals("\"mysql\"", ships.get(0).getParameters().get(0).getToken().getValue());
		List<BiValue> inForCondition = new ArrayList<>();
		main.findAll(e -> e instanceof BiValue && ((BiValue) e).getAction().equals(">="), inForCondition);
		assertEquals(1, inForCondition.size());
	}

	/**
	 * The file written back compiles to the same bytes, line numbers included.
	 */
	@Test
	void writesBack(@TempDir Path dir) throws Exception {
		Path original = Paths.get("src/test/resources/shop/Main.java"), copy = Files.createDirectories(dir.resolve("copy")).resolve("Main.java");
		try (BufferedWriter writer = Files.newBufferedWriter(copy)) {
			ElementBuilder.Builder builder = new ElementBuilder.Builder();
			parse(original).build(builder);
			builder.build(writer);
		}
		for (Path source : new Path[] {original, copy}) {
			// Both sources compile with the test classpath into separate folders a and b, and run
			// returns 0 only when compilation succeeds.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", dir.resolve(source == copy ? "b" : "a").toString(), source.toString()));
		}
		// Equal class bytes need the same line number table, so a statement moved to another line
		// during writing back fails this check.
		assertArrayEquals(Files.readAllBytes(dir.resolve("a/shop/Main.class")), Files.readAllBytes(dir.resolve("b/shop/Main.class")));
	}

	@Test
	void rejectsWhatItCannotHoldNamingTheLine() {
		Exception statement = assertThrows(Exception.class, () -> parse(new StringReader("class A {\n\tvoid f() {\n\t\tif (true) {\n\t\t}\n\t}\n}\n")));
		assertTrue(statement.getMessage().startsWith("line 3:"), statement.getMessage());
		Exception brace = assertThrows(Exception.class, () -> parse(new StringReader("class A {\n\tvoid f() {\n\t\tg();\n}\n")));
		assertTrue(brace.getMessage().startsWith("line 5:"), brace.getMessage());
	}

	@Test
	void nestsOperatorsByPrecedence() throws Exception {
		// Each operator in the first return binds tighter than the one before it, so each hangs as
		// the right operand of the previous one, except that < keeps the + chain on its left; the
		// second return checks that parentheses put || below &&.
		Class a = parse(new StringReader("class A { void f() { return a || b && c == d + e * -g++ < h; } void g() { return (a || b) && c; } }")).find(e -> true);
		BiValue or = returned(a, 0);
		BiValue and = (BiValue) or.right();
		BiValue equals = (BiValue) and.right();
		BiValue less = (BiValue) equals.right();
		BiValue plus = (BiValue) less.left();
		BiValue times = (BiValue) plus.right();
		BiValue minus = (BiValue) times.right();
		assertEquals("|| && == < + * - ++", String.join(" ", or.getAction(), and.getAction(), equals.getAction(), less.getAction(), plus.getAction(), times.getAction(), minus.getAction(), ((BiValue) minus.right()).getAction()));
		assertEquals("||", ((BiValue) returned(a, 1).left()).getAction());
	}

	/**
	 * Takes the function at the given index in the class and returns the binary expression its
	 * first statement returns.
	 */
	static BiValue returned(Class clazz, int function) {
		return (BiValue) ((ReturnOperation) ((Function) clazz.getElements().get(function)).getElements().get(0)).getValue();
	}

}
