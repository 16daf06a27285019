/*
 * Turns one parsed query chain, given innermost call first, into an SQL string: the first call
 * becomes the SELECT part and the second the WHERE condition. Call names are matched with their
 * parentheses, such as selectAll() or filter(). Each lambda is read from its first operation only.
 */
package dev.dralaria.mapping.providers.mysql;

import dev.dralaria.parser.java.Function;
import dev.dralaria.parser.java.Value;
import dev.dralaria.parser.java.Value.BiValue;
import dev.dralaria.parser.java.Value.LambdaValue;
import dev.dralaria.parser.java.Value.MethodCallValue;

import java.util.ArrayList;
import java.util.List;

public class MySQLRequestBuilder {
    private Function function;
    /**
     * Ordered innermost call first, as mapBottle builds it.
     */
    private List<MethodCallValue> calls;
    private String select;
    private String where;

    public MySQLRequestBuilder(Function function, List<MethodCallValue> calls) {
        this.function = function;
        this.calls = calls;
    }
    
    public Function getFunction() {
        return this.function;
    }
    
    /**
     * Returns null for any call name other than the three handled.
     */
    private String toStringOperation(MethodCallValue value) {
        String method = value.getToken().getValue();
        if(method.equals("selectAll()")) return "SELECT *";
        if(method.equals("select()")) {
            LambdaValue include = (LambdaValue)value.getParameters().get(0);
            // The lambda's first operation must be the keep(...) call whose arguments name the
            // columns.
            MethodCallValue keep = (MethodCallValue)include.getOperations().get(0);
            List<String> binds = new ArrayList<String>();
            for(Value param : keep.getParameters()) {
                binds.add(param.getToken().getValue());
            }
            String result = "";
            for(String bind : binds) {
                result += ","+bind;
            }
            // For keep(name, age) the loop gives ",name,age" and this drops the leading comma,
            // giving "SELECT name,age"; with no arguments, substring(1) on the empty string throws
            // StringIndexOutOfBoundsException.
            result = result.substring(1);
            return "SELECT " + result;
        }
        if(method.equals("filter()")) {
            LambdaValue include = (LambdaValue)value.getParameters().get(0);
            // The lambda's first operation is taken as the whole condition.
            Value condition = (Value)include.getOperations().get(0);
            return toStringCondition(condition);
        }
        //---- unhandled operation ------
        return null;
    }
    
    /**
     * Recurses over ||, && and ==, e.g. a == 1 || b == 2 gives "a = 1 OR b = 2"; any other
     * operator throws.
     */
    private String toStringCondition(Value value) {
        if(value instanceof BiValue) {
            BiValue binary = (BiValue)value;
            String action = binary.getAction();
            if(action.equals("||")) {
                return toStringCondition(binary.left()) + " OR " + toStringCondition(binary.right());
            } else if(action.equals("&&")) {
                return toStringCondition(binary.left()) + " AND " + toStringCondition(binary.right());
            } else if(action.equals("==")) {
                return toStringCondition(binary.left()) + " = " + toStringCondition(binary.right());
            } else {
                throw new RuntimeException("unsuported operation "+action);
            }
        } else if(value instanceof MethodCallValue) {
            MethodCallValue call = (MethodCallValue)value;
            String action = call.getToken().getValue();
            // Only the base's token is used and the argument is not read, e.g. name.contains(q)
            // gives name LIKE "%?%".
            if(action.equals("contains()")) {
                return call.base().getToken().getValue() + " LIKE \"%?%\"";
            } else if(action.equals("startsWith()")) {
                return call.base().getToken().getValue() + " LIKE \"?%\"";
            } else if(action.equals("endsWith()")) {
                return call.base().getToken().getValue() + " LIKE \"%?\"";
            } else {
                // Any other call keeps its own token, e.g. isEmpty().
                return action;
            }
            
        } else {
            // A plain value, a name or a literal, gives its own text.
            return value.getToken().getValue();
        }
    }
    
    public String build() {
        // Reads only calls 0 and 1, e.g. [selectAll(), filter(x -> a == 1)] gives "SELECT * WHERE
        // a = 1"; a chain of one call makes get(1) throw IndexOutOfBoundsException.
        select = toStringOperation(this.calls.get(0));
        where = toStringOperation(this.calls.get(1));
        return this.select + " WHERE " + this.where;
    }
}
