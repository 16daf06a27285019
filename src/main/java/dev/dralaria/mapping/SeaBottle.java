/*
 * Marks a method and is kept only in source; TreasureProcessor finds it in parsed source text by
 * its simple name, SeaBottle.
 */
package dev.dralaria.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface SeaBottle {
}
