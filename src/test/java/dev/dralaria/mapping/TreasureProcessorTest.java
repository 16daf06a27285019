/*
 * Compiles sources with javac and TreasureProcessor, passing the MySQL provider and the source
 * root as processor options, then inspects what lands in the temporary gen folder. One test runs
 * the example shop files and checks the generated repository and the mirrored User source. Another
 * checks that a rejected file is logged while the other file is still generated, and the last
 * checks that nothing is produced without a Ship.
 */
package dev.dralaria.mapping;

import dev.dralaria.mapping.providers.mysql.MySQLProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TreasureProcessorTest {

	@TempDir
	Path dir;

	/**
	 * Runs javac with the processor on the files under the source folder; generated sources go to dir/gen.
	 */
	int javac(Path source, String... files) throws Exception {
		// The test's own class path lets javac load the processor and provider; -s sends generated
		// sources to gen and -d sends classes to classes, and both are created first.
		List<String> arguments = new ArrayList<>(Arrays.asList("-cp", System.getProperty("java.class.path"), "-processor", TreasureProcessor.class.getName(), "-Atreasure.providers=" + MySQLProvider.class.getName(), "-Atreasure.source=" + source, "-s", Files.createDirectories(dir.resolve("gen")).toString(), "-d", Files.createDirectories(dir.resolve("classes")).toString()));
		for (String file : files) {
			arguments.add(source.resolve(file).toString());
		}
		return ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0]));
	}

	/**
	 * Writes each source, its class named first, under dir/src.
	 */
	Path tree(String... sources) throws Exception {
		Path source = Files.createDirectories(dir.resolve("src"));
		for (String text : sources) {
			// The first word names the file and the rest, leading space included, is its content,
			// so "A class A { }" writes A.java.
			Files.write(source.resolve(text.split(" ")[0] + ".java"), text.substring(text.indexOf(' ')).getBytes("UTF-8"));
		}
		return source;
	}

	static String read(Path path) throws Exception {
		// Strips all whitespace, so the asserts ignore layout and the expected strings are written
		// without spaces.
		return new String(Files.readAllBytes(path), "UTF-8").replaceAll("\\s", "");
	}

	@Test
	void generatesTheRepositoryAndMirrorsTheSources() throws Exception {
		assertEquals(0, javac(Paths.get("example"), "shop/User.java", "shop/Main.java"));
		String repository = read(dir.resolve("gen/dev/dralaria/mapping/mysql/MySQlRepository.java"));
		assertTrue(repository.contains("getter_byName(Stringname){try{ensureConnection();PreparedStatementstmt=con.prepareStatement(SELECT*WHEREu.nameLIKE\"?%\"ORu.city=name);}"), repository);
		assertTrue(repository.contains("getter_inCity(Stringcity){try{ensureConnection();PreparedStatementstmt=con.prepareStatement(SELECTu.name,u.cityWHEREu.cityLIKE\"%?%\");}"), repository);
		// split yields one piece more than there are occurrences, so 3 means getter_ appears
		// exactly twice.
		assertEquals(3, repository.split("getter_").length);
		assertEquals(read(Paths.get("example/shop/User.java")), read(dir.resolve("gen/shop/User.java")));
	}

	@Test
	void logsARejectedFileAndGoesOn() throws Exception {
		Path source = tree("Bad @dev.dralaria.mapping.Treasure class Bad { void f() {\n if (true) { } } }", "Good import dev.dralaria.mapping.Ship; class Good { Ship ship = new Ship(\"mysql\", null, null); }");
		assertEquals(0, javac(source, "Bad.java", "Good.java"));
		String log = new String(Files.readAllBytes(dir.resolve("gen/log.txt")), "UTF-8");
		assertTrue(log.startsWith(source.resolve("Bad.java").toAbsolutePath() + "\nBad.java | line 2:"), log);
		assertTrue(Files.size(dir.resolve("gen/Good.java")) > 0);
	}

	@Test
	void generatesNothingWithoutAShip() throws Exception {
		assertEquals(0, javac(tree("A @dev.dralaria.mapping.Treasure class A { }"), "A.java"));
		// javac() creates gen before compiling, so list() finds the folder, and it must be empty.
		assertEquals(0, dir.resolve("gen").toFile().list().length);
	}

}
