/*
 * Fluent helper that fills a JavaFile with a package, imports and classes, returning itself from
 * each setter and handing back the same JavaFile from build.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Bag;
import dev.dralaria.parser.Token;

public class BuildedJavaFile {

	private JavaFile file;

	public BuildedJavaFile() {
		file = new JavaFile();
	}

	public BuildedJavaFile setPackage(String value) {
		Bag bag = new Bag();
		bag.set(new Token(0, 0, value, null));
		this.file.setPackage(bag);
		return this;
	}

	public BuildedJavaFile addImport(String... values) {
		for (String value : values) {
			Import imp = new Import(false, new Token(0, 0, value, null));
			this.file.addImport(imp);
		}
		return this;
	}

	public BuildedJavaFile setClass(dev.dralaria.parser.java.Class clazz) {
		// Each call adds another class to the file rather than replacing one.
		this.file.addClass(clazz);
		return this;
	}

	public JavaFile build() {
		return this.file;
	}

}
