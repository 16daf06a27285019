/*
 * Marks a type and is kept only in source; it is the one annotation TreasureProcessor declares,
 * and it finds marked classes by the name Treasure in parsed text.
 */
package dev.dralaria.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Treasure {
}
