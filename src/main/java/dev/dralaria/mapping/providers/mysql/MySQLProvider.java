/*
 * Generates SQL-backed code and registers itself as "mysql" when its class loads. It keeps a
 * request builder for each SeaBottle function whose return is a method-call chain. In complete it
 * writes a MySQlRepository class with one getter_ method per request, which prepares the built SQL
 * inside a try/catch. init must run first, because it fixes the file that complete writes.
 */
package dev.dralaria.mapping.providers.mysql;

import dev.dralaria.mapping.providers.Provider;
import dev.dralaria.mapping.providers.ProviderManager;
import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.Token;
import dev.dralaria.parser.java.BuildedJavaFile;
import dev.dralaria.parser.java.Function;
import dev.dralaria.parser.java.Value;
import dev.dralaria.parser.java.Value.MethodCallValue;
import dev.dralaria.parser.java.Variable;
import dev.dralaria.parser.java.operation.CatchOperation;
import dev.dralaria.parser.java.operation.MethodCallOperation;
import dev.dralaria.parser.java.operation.ReturnOperation;
import dev.dralaria.parser.java.operation.TryOperation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MySQLProvider implements Provider {
    
    static {
        // Runs when TreasureProcessor calls Class.forName; this registered instance, not any later
        // new one, is the one the processor uses.
        ProviderManager.getInstance().register("mysql", new MySQLProvider());
    }

    private List<String> treasures;
    private File repo;
    /**
     * Holds one builder per mapped SeaBottle function, in the order mapBottle was called; complete
     * emits one method for each.
     */
    private List<MySQLRequestBuilder> requests;
    
    public MySQLProvider() {
        this.treasures = new ArrayList<>();
        this.requests = new ArrayList<>();
    }
    
    @Override
    public void init(File file) throws Exception {
        // The leading slash is resolved under the parent, giving
        // root/dev/dralaria/mapping/mysql/MySQlRepository.java.
        this.repo = new File(file, "/dev/dralaria/mapping/mysql/MySQlRepository.java");
        this.repo.getParentFile().mkdirs();
        // createNewFile leaves an existing file alone; complete later replaces its contents.
        this.repo.createNewFile();
    }
    
    @Override
    public void mapTreasure(dev.dralaria.parser.java.Class clazz) {
        this.treasures.add(clazz.getName().getValue());
    }
    
    @Override
    public void mapBottle(dev.dralaria.parser.java.Class clazz, Function function) {
        // The cast holds because processSeaBottle forwards only bodies made of one
        // ReturnOperation.
        ReturnOperation operation = (ReturnOperation)function.getElements().get(0);
        Value value = operation.getValue();
        // A return that is not a method call records nothing.
        if(value instanceof MethodCallValue) {
            MethodCallValue call = (MethodCallValue)value;
            List<MethodCallValue> list = new LinkedList<MethodCallValue>();
            // Unwinds the chain innermost first: for return T.selectAll().filter(f), the loop adds
            // filter(), stops at selectAll(), whose base T is not a call, and prepends it, giving
            // [selectAll(), filter()].
            while(call.base() instanceof MethodCallValue) {
                list.add(0, call);
                call = (MethodCallValue)call.base();
            }
            list.add(0, call);
            MySQLRequestBuilder builder = new MySQLRequestBuilder(function, list);
            this.requests.add(builder);
            return;
        }
    }
    
    @Override
    public void mapUses(dev.dralaria.parser.java.Class clazz, Function function) {
    }
    
    @Override
    public void complete() {
        try {
            BuildedJavaFile file = new BuildedJavaFile();
            file.setPackage("dev.dralaria.mapping.mysql");
            // Tokens built here use position 0,0 because they come from no source text.
            dev.dralaria.parser.java.Class clazz = new dev.dralaria.parser.java.Class(null, new Token(0, 0, "MySQlRepository", null));
            for(MySQLRequestBuilder request : this.requests) {
                Function base = request.getFunction();
                // Copies the return type and parameters of the source function and prefixes its
                // name, e.g. find becomes getter_find.
                Function func = new Function(null, Modifier.PUBLIC, null, new Token(0, 0, base.getReturnType().getValue(), null), new Token(0, 0, "getter_"+base.getName().getValue(), null), base.getParameters());
                TryOperation tryOp = new TryOperation();
                // Call tokens keep their parentheses, e.g. "ensureConnection()", matching how
                // parsed calls are named.
                tryOp.addOperation(new MethodCallOperation(null, new Token(0, 0, "ensureConnection()", null), null));
                // Declares PreparedStatement stmt = con.prepareStatement(...) with the text of
                // request.build() as the token of its single argument.
                tryOp.addVariable(new Variable(null, 0, new Token(0, 0, "PreparedStatement", null), new Token(0, 0, "stmt", null), false, new MethodCallValue(new Value(new Token(0, 0, "con", null)), null, new Token(0, 0, "prepareStatement", null), Arrays.asList(new Value(new Token(0, 0, request.build(), null))))));
                
                // Any exception in the generated body is printed, not rethrown.
                CatchOperation catchOp = new CatchOperation(Arrays.asList(new Token(0,0,"Exception",null)), new Token(0, 0, "e", null));
                catchOp.addOperation(new MethodCallOperation(new Value(new Token(0, 0, "e", null)), new Token(0, 0, "printStackTrace()", null), null));
                
                func.addOperation(tryOp);
                func.addOperation(catchOp);
                
                clazz.addFunction(func);
            }
            file.setClass(clazz);
            ElementBuilder.Builder builder = new ElementBuilder.Builder();
            file.build().build(builder);
            // FileWriter without append replaces whatever an earlier run wrote.
            BufferedWriter writer = new BufferedWriter(new FileWriter(this.repo));
            builder.build(writer);
            writer.flush();
            writer.close();
        } catch(Exception ex) {
            // Any failure reaches TreasureProcessor, which fails the build with the cause
            // attached.
            throw new RuntimeException(ex);
        }
    }
    
}
