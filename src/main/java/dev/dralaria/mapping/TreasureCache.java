/*
 * Defines a typed query chain in which every operation throws IllegalAccessError through breaker.
 * select and selectAll call the private constructor, which calls breaker too, so no part of it can
 * run. The chains exist only as source text, which TreasureProcessor parses. MySQLRequestBuilder
 * turns the call names selectAll, select and filter into SQL, and keep lists the fields inside a
 * select lambda.
 */
package dev.dralaria.mapping;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class TreasureCache<T> {
	
	public static void main(String[] args) {
	}

	private static void breaker() {
		throw new IllegalAccessError("Please use Peer@ORM's annotation processor !");
	}
	
	public static void keep(Object... fields) {
		breaker();
	}

	public static <T> TreasureCache<T> select(Consumer<T> keep) {
		return new TreasureCache<T>();
	}
	
	public static <T> TreasureCache<T> selectAll() {
		return new TreasureCache<T>();
	}

	private TreasureCache() {
		breaker();
	}
	
	public T get() {
		breaker();
		return null;
	}
	
	public List<T> toList() {
		breaker();
		return null;
	}
	
	public <J> TreasureCache<J> join() {
		breaker();
		return null;
	}

	public <B> TreasureCache<B> rebase() {
		breaker();
		return null;
	}
	
	public TreasureCache<T> filter(Function<T, Boolean> condition) {
		breaker();
		return null;
	}
	
	public TreasureCache<T> distinct() {
		breaker();
		return null;
	}
	
	public TreasureCache<T> limit() {
		breaker();
		return null;
	}
	
	public TreasureCache<T> sort() {
		breaker();
		return null;
	}
	
	public TreasureCache<T> limit(int limit) {
		breaker();
		return null;
	}
}
