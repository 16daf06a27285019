/*
 * Fluent Map whose link, ref and bind ignore their arguments and return this, so calls can chain,
 * e.g. map.link(A.class, "a").bind(A.class, "x", "y").
 */
package dev.dralaria.mapping.providers.mysql;

import dev.dralaria.mapping.providers.Map;

public class MySQLMap implements Map {
    
    public MySQLMap link(Class<?> clazz, String table) {
        return this;
    }
    
    public MySQLMap ref(String table_from, String column_from, String table_to, String column_to) {
        return this;
    }
    
    public MySQLMap bind(Class<?> clazz, String jfield, String sfield) {
        return this;
    }
    
}
