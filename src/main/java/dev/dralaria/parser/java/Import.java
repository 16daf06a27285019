/*
 * Holds one import declaration, a static flag and the dotted name as one token, and writes it back
 * as import or import static, the name and a semicolon, with nothing after it.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;

public class Import extends JavaElement {

	private boolean isStatic;

	private Token name;

	public Import(boolean isStatic, Token name) {
		this.isStatic = isStatic;
		this.name = name;
	}

	@Override
	public void build(Builder builder) throws Exception {
		builder.append(isStatic ? "import static " : "import ");
		builder.append(name);
		builder.append(";");
	}

}
