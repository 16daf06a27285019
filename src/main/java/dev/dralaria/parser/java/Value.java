package dev.dralaria.parser.java;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.operation.OperationBag;

import java.util.List;

/**
 * An expression. A plain Value is a name, a dotted name or a literal, held whole in its token.
 */
public class Value extends JavaElement {

	private Token token;

	private int parentheses;

	public Value(Token token) {
		this.token = token;
	}

	public Token getToken() {
		return token;
	}

	/**
	 * Puts one more pair of parentheses around this value when it is written.
	 */
	Value wrap() {
		parentheses++;
		return this;
	}

	@Override
	public void build(Builder builder) throws Exception {
		for (int i = 0; i < parentheses; i++) {
			builder.append("(");
		}
		write(builder);
		for (int i = 0; i < parentheses; i++) {
			builder.append(")");
		}
	}

	/**
	 * Writes the value itself, inside its parentheses.
	 */
	protected void write(Builder builder) throws Exception {
		builder.append(token);
	}

	/**
	 * A call: base.name(parameters). Without parameters (null) it is a member access, base.name; a
	 * name made in code may already end in ().
	 */
	public static class MethodCallValue extends Value {

		private Value base;

		private Token typeArguments;

		private Token name;

		private List<Value> parameters;

		public MethodCallValue(Value base, Token typeArguments, Token name, List<Value> parameters) {
			super(new Token(name.getLineNumber(), name.getCharacterNumber(), name.getValue() + "()", name.getType()));
			this.base = base;
			this.typeArguments = typeArguments;
			this.name = name;
			this.parameters = parameters;
		}

		public Value base() {
			return base;
		}

		public List<Value> getParameters() {
			return parameters;
		}

		@Override
		protected List<JavaElement> children() {
			return join(base, parameters);
		}

		@Override
		protected void write(Builder builder) throws Exception {
			if (base != null) {
				base.build(builder);
				builder.append(".");
			}
			if (typeArguments != null) {
				builder.append(typeArguments);
			}
			builder.append(name);
			if (parameters != null) {
				builder.append("(");
				buildAll(builder, parameters, ", ");
				builder.append(")");
			}
		}

	}

	/**
	 * new T(parameters): a call to a constructor, whose token is the type and ().
	 */
	public static class InstanceValue extends MethodCallValue {

		public InstanceValue(Token type, List<Value> parameters) {
			super(null, null, type, parameters);
		}

		@Override
		protected void write(Builder builder) throws Exception {
			builder.append("new ");
			super.write(builder);
		}

	}

	/**
	 * parameters -> body: the parameters are one token as written, arrow included; the body is a
	 * value or an OperationBag.
	 */
	public static class LambdaValue extends Value {

		private JavaElement body;

		public LambdaValue(Token parameters, JavaElement body) {
			super(parameters);
			this.body = body;
		}

		/**
		 * The statements of a block body, or the expression alone.
		 */
		public List<JavaElement> getOperations() {
			return body instanceof OperationBag ? ((OperationBag) body).getElements() : join(body);
		}

		@Override
		protected List<JavaElement> children() {
			return getOperations();
		}

		@Override
		protected void write(Builder builder) throws Exception {
			super.write(builder);
			builder.append(" ");
			body.build(builder);
		}

	}

	/**
	 * left action right; a prefix operator has no left, a postfix one no right.
	 */
	public static class BiValue extends Value {

		private Value left;

		private Value right;

		public BiValue(Value left, Token action, Value right) {
			super(action);
			this.left = left;
			this.right = right;
		}

		public String getAction() {
			return getToken().getValue();
		}

		public Value left() {
			return left;
		}

		public Value right() {
			return right;
		}

		@Override
		protected List<JavaElement> children() {
			return join(left, right);
		}

		@Override
		protected void write(Builder builder) throws Exception {
			if (left != null) {
				left.build(builder);
				builder.append(" ");
			}
			super.write(builder);
			if (right != null) {
				builder.append(" ");
				right.build(builder);
			}
		}

	}

}
