/*
 * Turns Java source text into the element model in two stages. parse first splits the whole text
 * into positioned tokens, and then a recursive-descent pass walks them with a single cursor,
 * position, building a JavaFile of imports and classes whose bodies hold members and statements.
 * Every helper reads through peek, next, is, accept and expect, and join merges multi-token pieces
 * such as types, dotted names and headers back into one token. tokens and position are fields
 * reset by each parse, so calls on one instance must not overlap.
 */
package dev.dralaria.parser.java;

import dev.dralaria.parser.Bag;
import dev.dralaria.parser.Parser;
import dev.dralaria.parser.Token;
import dev.dralaria.parser.TokenType;
import dev.dralaria.parser.TokenValidator;
import dev.dralaria.parser.java.Value.BiValue;
import dev.dralaria.parser.java.Value.InstanceValue;
import dev.dralaria.parser.java.Value.LambdaValue;
import dev.dralaria.parser.java.Value.MethodCallValue;
import dev.dralaria.parser.java.operation.CatchOperation;
import dev.dralaria.parser.java.operation.ForOperation;
import dev.dralaria.parser.java.operation.MethodCallOperation;
import dev.dralaria.parser.java.operation.OperationBag;
import dev.dralaria.parser.java.operation.ReturnOperation;
import dev.dralaria.parser.java.operation.TryOperation;

import java.io.BufferedReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a source file into a JavaFile. What the model cannot hold throws an exception naming its line.
 */
public class JavaParser implements Parser<JavaElement> {

	/**
	 * Whitespace, comments, literals, numbers, words, the operators of two or three characters, then
	 * any other character.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\s+|//.*|/\\*[\\s\\S]*?\\*/|\"(\\\\.|[^\"\\\\\n])*\"|'(\\\\.|[^'\\\\\n])*'|\\d([eE][+-]|[\\w.])*|[\\w$]+|->|\\.\\.\\.|\\|\\||&&|[=!<>]=|\\+\\+|--|.");

	/**
	 * Binary operators, the loosest first.
	 */
	private static final String[] LEVELS = {"||", "&&", "== !=", "< > <= >=", "+ -", "* / %"};

	/**
	 * The file's tokens, closed by an end of file token that is never taken.
	 */
	private List<Token> tokens;

	private int position;

	@Override
	public void parse(BufferedReader reader, JavaElement element) throws Exception {
		// Rejoins the lines with \n whatever the source used, so the line counting below only has
		// to look for \n.
		StringBuilder text = new StringBuilder();
		for (String read = reader.readLine(); read != null; read = reader.readLine()) {
			text.append(read).append('\n');
		}
		tokens = new ArrayList<>();
		position = 0;
		// lineStart is the text offset where the current line begins, and a token's column is its
		// offset minus lineStart plus 1, so in "  int x;" int gets column 3.
		int line = 1, lineStart = 0;
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			String value = matcher.group();
			char first = value.charAt(0);
			// Whitespace and comments are dropped but still pass through the newline loop below,
			// which keeps the later line numbers right.
			if (!Character.isWhitespace(first) && !value.startsWith("//") && !value.startsWith("/*")) {
				// Names, keywords, numbers and quoted literals become WORD tokens, which word()
				// accepts; every other match is a SYMBOL.
				boolean word = Character.isJavaIdentifierPart(first) || first == '"' || first == '\'';
				tokens.add(new Token(line, matcher.start() - lineStart + 1, value, word ? TokenType.WORD : TokenType.SYMBOL));
			}
			// Each newline inside the match, as in a block comment, moves to the next line and
			// sets lineStart just past it.
			for (int i = value.indexOf('\n'); i >= 0; i = value.indexOf('\n', i + 1)) {
				line++;
				lineStart = matcher.start() + i + 1;
			}
		}
		// The end token sits on the line after the final newline. peek never reads past it and
		// next refuses to take it, so input that runs out ends in an error naming end of file.
		tokens.add(new Token(line, 1, "end of file", TokenType.GROUP));
		JavaFile file = (JavaFile) element;
		if (is("package")) {
			// The package keyword itself is taken, and its position becomes the file's start.
			file.setStart(next());
			Bag name = new Bag();
			name.set(name(false));
			file.setPackage(name);
			expect(";");
		}
		// Stops when only the end token is left; each top-level item is an import, and anything
		// else must be a class.
		while (position < tokens.size() - 1) {
			Token first = peek(0);
			if (accept("import")) {
				// Arguments are evaluated left to right, so static is taken before the name is
				// read.
				Import declaration = new Import(accept("static"), name(false));
				declaration.setStart(first);
				file.addImport(declaration);
				expect(";");
			} else {
				Class declaration = clazz();
				declaration.setStart(first);
				file.addClass(declaration);
			}
		}
		// Reached only once every token is taken, so after a successful parse TOKENS equals
		// MAX_VALIDATE; a failed parse leaves both unchanged.
		TokenValidator.MAX_VALIDATE = tokens.size() - 1;
		TokenValidator.TOKENS = position;
	}

	private Class clazz() throws Exception {
		List<Annotation> annotations = new ArrayList<>();
		int modifiers = modifiers(annotations);
		// Only class declarations are read here, so any other top-level declaration fails on this
		// expect and is reported with its line.
		expect("class");
		// Everything between the name and the opening brace, such as extends or implements,
		// becomes the header token.
		Class clazz = new Class(annotations, modifiers, word(), rest());
		block(clazz.getBody(), true);
		return clazz;
	}

	/**
	 * A field, method or constructor.
	 */
	private JavaElement member() throws Exception {
		List<Annotation> annotations = new ArrayList<>();
		int modifiers = modifiers(annotations);
		// A leading <...> before the type marks a generic method or constructor.
		Token typeParameters = is("<") ? skip("<", ">") : null;
		Token type = type();
		// After the type, a ( straight away means a constructor and a name followed by ( means a
		// method; otherwise it is a field, with or without an initializer.
		if (!is("(") && !peek(1).getValue().equals("(")) {
			Variable field = variable(annotations, modifiers, type);
			expect(";");
			return field;
		}
		// For a constructor the type token is really the name, and the identity check name == type
		// below then leaves the return type null.
		Token name = is("(") ? type : word();
		expect("(");
		List<Variable> parameters = new ArrayList<>();
		if (!accept(")")) {
			do {
				parameters.add(variable());
			} while (accept(","));
			expect(")");
		}
		// rest() takes a throws clause up to the body's brace, or gives null when there is none.
		Function function = new Function(annotations, modifiers, typeParameters, name == type ? null : type, name, parameters, rest());
		block(function.getBody(), false);
		return function;
	}

	/**
	 * Braces holding class members or statements, each starting where it stands.
	 */
	private void block(OperationBag body, boolean members) throws Exception {
		expect("{");
		// Each element remembers its first token, so it is written back on its own source line.
		while (!is("}")) {
			Token first = peek(0);
			JavaElement element = members ? member() : statement();
			element.setStart(first);
			body.getElements().add(element);
		}
		// Takes the closing brace and hands it to the bag as its end.
		body.setEnd(next());
	}

	private JavaElement statement() throws Exception {
		Token first = peek(0);
		JavaElement element;
		if (accept("return")) {
			element = new ReturnOperation(is(";") ? null : expression(0));
		} else if (accept("try")) {
			TryOperation operation = new TryOperation();
			// try and catch return before the semicolon check because a block closes them; each
			// catch comes back as a separate sibling statement.
			block(operation, false);
			return operation;
		} else if (accept("catch")) {
			expect("(");
			List<Token> types = new ArrayList<>();
			do {
				types.add(type());
			} while (accept("|"));
			CatchOperation operation = new CatchOperation(types, word());
			expect(")");
			block(operation, false);
			return operation;
		} else if (accept("for")) {
			expect("(");
			List<Variable> variables = null;
			List<Value> values = null;
			// The initializer is either one declaration, as in int i = 0, or a comma list of
			// expressions; values(";") also takes the semicolon.
			if (declaration()) {
				variables = Arrays.asList(variable());
				expect(";");
			} else {
				values = values(";");
			}
			Value condition = is(";") ? null : expression(0);
			expect(";");
			ForOperation operation = new ForOperation(variables, values, condition, values(")"));
			// A braced body is parsed as a block; otherwise the single statement that follows
			// becomes the loop's only element.
			if (is("{")) {
				block(operation, false);
			} else {
				operation.getElements().add(statement());
			}
			return operation;
		} else if (declaration()) {
			element = variable();
		} else {
			Value value = expression(0);
			// A statement that is not a call, as x = 1 or i++, is reported at its first token; if
			// (c) { instead reads as a call to if and fails at the brace on the semicolon check.
			if (!(value instanceof MethodCallValue)) {
				throw error(first);
			}
			element = new MethodCallOperation((MethodCallValue) value);
		}
		expect(";");
		return element;
	}

	/**
	 * Whether a variable declaration comes next: modifiers, a type, then a name.
	 */
	private boolean declaration() {
		int from = position;
		try {
			// A trial parse whose finally block always restores position; String s gives true,
			// while foo.bar(x) gives false because ( follows the type.
			modifiers(new ArrayList<>());
			type();
			return peek(0).getType() == TokenType.WORD;
		} catch (Exception e) {
			return false;
		} finally {
			position = from;
		}
	}

	private Variable variable() throws Exception {
		List<Annotation> annotations = new ArrayList<>();
		int modifiers = modifiers(annotations);
		return variable(annotations, modifiers, type());
	}

	private Variable variable(List<Annotation> annotations, int modifiers, Token type) throws Exception {
		boolean varargs = accept("...");
		return new Variable(annotations, modifiers, type, word(), varargs, accept("=") ? expression(0) : null);
	}

	/**
	 * Annotations and modifier keywords, in any order.
	 */
	private int modifiers(List<Annotation> annotations) throws Exception {
		int modifiers = 0;
		while (true) {
			int bit = 1;
			// Finds the single Modifier bit whose name is the current token, as 8 for static; bit
			// reaches 4096 when the token is not a modifier.
			while (bit < 4096 && !Modifier.toString(bit).equals(peek(0).getValue())) {
				bit <<= 1;
			}
			// The annotation's dotted name and its parenthesized arguments, if any, are each kept
			// as one token.
			if (accept("@")) {
				Token name = name(false);
				annotations.add(new Annotation(name, is("(") ? skip("(", ")") : null));
			} else if (bit < 4096) {
				modifiers |= bit;
				next();
			} else {
				return modifiers;
			}
		}
	}

	private Value expression(int level) throws Exception {
		if (level == LEVELS.length) {
			return unary();
		}
		Value value = expression(level + 1);
		// Each level reads its operands one level tighter and loops, so operators on one level
		// group to the left, and a || b && c becomes a || (b && c).
		while (Arrays.asList(LEVELS[level].split(" ")).contains(peek(0).getValue())) {
			value = new BiValue(value, next(), expression(level + 1));
		}
		return value;
	}

	private Value unary() throws Exception {
		if (is("!") || is("-")) {
			// Prefix ! and - recurse, so !!x nests, and keep a null left side; postfix ++ and --
			// below keep a null right side.
			return new BiValue(null, next(), unary());
		}
		Value value = primary();
		while (true) {
			if (is("++") || is("--")) {
				value = new BiValue(value, next(), null);
			} else if (accept(".")) {
				// A call when arguments follow, otherwise a field access with null arguments;
				// u.name.startsWith(name) arrives here with base u.name, because name(true) stops
				// before a called name.
				value = new MethodCallValue(value, is("<") ? skip("<", ">") : null, word(), arguments());
			} else {
				return value;
			}
		}
	}

	private Value primary() throws Exception {
		// Looks ahead for a lambda: a single word or a parenthesized group followed by ->. The
		// cursor is put back in either case.
		int from = position;
		if (peek(0).getType() == TokenType.WORD) {
			next();
		} else {
			skip("(", ")");
		}
		boolean lambda = is("->");
		position = from;
		if (lambda) {
			// The parameter token covers everything up to and including the arrow, as u -> for u
			// -> u.city.
			while (!accept("->")) {
				next();
			}
			Token parameters = join(from);
			if (is("{")) {
				OperationBag body = new OperationBag();
				block(body, false);
				return new LambdaValue(parameters, body);
			}
			return new LambdaValue(parameters, expression(0));
		}
		if (accept("(")) {
			Value value = expression(0);
			expect(")");
			// wrap records the parentheses, so (a + b) is written back with them, and nested pairs
			// add up.
			return value.wrap();
		}
		if (accept("new")) {
			Token type = type();
			expect("(");
			return new InstanceValue(type, values(")"));
		}
		Token name = name(true);
		return is("(") ? new MethodCallValue(null, null, name, arguments()) : new Value(name);
	}

	private List<Value> arguments() throws Exception {
		// Returns null rather than an empty list when no ( follows, so a field access and an empty
		// call stay distinct.
		return accept("(") ? values(")") : null;
	}

	/**
	 * Values separated by commas, up to and with the end token.
	 */
	private List<Value> values(String end) throws Exception {
		List<Value> values = new ArrayList<>();
		if (!accept(end)) {
			do {
				values.add(expression(0));
			} while (accept(","));
			expect(end);
		}
		return values;
	}

	/**
	 * A type as one token: a dotted name, its type arguments, then array brackets.
	 */
	private Token type() throws Exception {
		int from = position;
		name(false);
		if (is("<")) {
			skip("<", ">");
		}
		while (accept("[")) {
			expect("]");
		}
		return join(from);
	}

	/**
	 * A dotted name as one token, as import a.b.* too; in an expression (call) it stops before a
	 * name that is called.
	 */
	private Token name(boolean call) throws Exception {
		int from = position;
		word();
		// Takes a dot and the next word as a pair, or .*, and with call set stops before a word
		// followed by (, so a.b.c(x) yields a.b.
		while (is(".") && (peek(1).getType() == TokenType.WORD && !(call && peek(2).getValue().equals("(")) || peek(1).getValue().equals("*"))) {
			position += 2;
		}
		return join(from);
	}

	/**
	 * Takes a run from an open token to its matching close as one token.
	 */
	private Token skip(String open, String close) throws Exception {
		int from = position, depth = 0;
		do {
			String value = next().getValue();
			// Counts open and close tokens from the first one taken, so a first token that is not
			// open is taken alone; >> lexes as two > tokens, so nested generics balance.
			depth += value.equals(open) ? 1 : value.equals(close) ? -1 : 0;
		} while (depth > 0);
		return join(from);
	}

	/**
	 * What stands before the next opening brace as one token, or null.
	 */
	private Token rest() throws Exception {
		int from = position;
		while (!is("{")) {
			next();
		}
		// join needs at least one taken token, so an empty run gives null instead.
		return from == position ? null : join(from);
	}

	/**
	 * The tokens taken since from as one, at the first one's place, with a space where the source
	 * had space.
	 */
	private Token join(int from) {
		Token first = tokens.get(from);
		StringBuilder value = new StringBuilder(first.getValue());
		for (int i = from + 1; i < position; i++) {
			Token last = tokens.get(i - 1), token = tokens.get(i);
			// A space goes in only where the source had a line break or a gap, so List<String>
			// stays tight and u -> keeps its space.
			if (token.getLineNumber() != last.getLineNumber() || token.getCharacterNumber() > last.getCharacterNumber() + last.getValue().length()) {
				value.append(' ');
			}
			value.append(token.getValue());
		}
		return new Token(first.getLineNumber(), first.getCharacterNumber(), value.toString(), first.getType());
	}

	private Token word() throws Exception {
		if (peek(0).getType() != TokenType.WORD) {
			throw error(peek(0));
		}
		return next();
	}

	private Token peek(int ahead) {
		return tokens.get(Math.min(position + ahead, tokens.size() - 1));
	}

	private Token next() throws Exception {
		// Refusing the end token keeps position inside the list and turns unterminated input into
		// an error.
		if (position == tokens.size() - 1) {
			throw error(peek(0));
		}
		return tokens.get(position++);
	}

	private boolean is(String value) {
		return peek(0).getValue().equals(value);
	}

	private boolean accept(String value) {
		if (is(value)) {
			position++;
			return true;
		}
		return false;
	}

	private void expect(String value) throws Exception {
		if (!accept(value)) {
			throw error(peek(0));
		}
	}

	private static Exception error(Token token) {
		return new Exception("line " + token.getLineNumber() + ": unexpected " + token.getValue());
	}

}
