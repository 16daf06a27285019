package dev.dralaria.mapping.providers.mysql;

import dev.dralaria.mapping.TreasureCache;
import dev.dralaria.parser.java.Class;
import dev.dralaria.parser.java.Function;
import dev.dralaria.parser.java.JavaFile;
import dev.dralaria.parser.java.JavaParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.*;

class MySQLProviderTest {

	@Test
	void writesTheRepository(@TempDir File dir) throws Exception {
		JavaFile file = new JavaFile();
		new JavaParser().parse(Files.newBufferedReader(Paths.get("src/test/resources/shop/User.java")), file);
		Class user = file.find(e -> e instanceof Class);
		MySQLProvider provider = new MySQLProvider();
		provider.init(dir);
		provider.mapTreasure(user);
		provider.mapBottle(user, (Function) user.getElements().get(2));
		provider.complete();
		String repository = new String(Files.readAllBytes(dir.toPath().resolve("dev/dralaria/mapping/mysql/MySQlRepository.java")), "UTF-8").replaceAll("\\s+", "");
		assertTrue(repository.startsWith("packagedev.dralaria.mapping.sql.MySQlRepository;classMySQlRepository{publicTreasureCache<User>getter_byName(Stringname){try{ensureConnection();PreparedStatementstmt=con.prepareStatement(SELECT*WHEREu.nameLIKE\"?%\"OR"), repository);
		assertTrue(repository.endsWith(");}catch(Exceptione){e.printStackTrace();}}}"), repository);
	}

	@Test
	void runtimeCallsAreRefused() {
		assertThrows(IllegalAccessError.class, TreasureCache::selectAll);
	}

}
