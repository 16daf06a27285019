/*
 * Empty interface that types the map argument of Ship; MySQLMap implements it.
 */
package dev.dralaria.mapping.providers;

public interface Map {

}
