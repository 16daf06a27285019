/*
 * Runs at compile time in any round whose annotation set is not empty. It loads the provider
 * classes named in the treasure.providers option, parses every .java file under the roots in
 * treasure.source, and picks a provider from the first argument of a new Ship(...) found in that
 * source. Between provider.init and provider.complete, it hands each Treasure class and its
 * SeaBottle functions, or the functions of each other class, to that provider. It then writes a
 * rebuilt copy of every parsed file under the generated-source root, and parse failures go to
 * log.txt in that root.
 */
package dev.dralaria.mapping;

import dev.dralaria.mapping.providers.Provider;
import dev.dralaria.mapping.providers.ProviderManager;
import dev.dralaria.parser.ElementBuilder;
import dev.dralaria.parser.Parser;
import dev.dralaria.parser.TokenValidator;
import dev.dralaria.parser.java.Annotation;
import dev.dralaria.parser.java.Function;
import dev.dralaria.parser.java.JavaElement;
import dev.dralaria.parser.java.JavaFile;
import dev.dralaria.parser.java.JavaParser;
import dev.dralaria.parser.java.Value;
import dev.dralaria.parser.java.operation.ReturnOperation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class TreasureProcessor extends AbstractProcessor {
	
	/**
	 * Set by the Ship lookup in process; every lifecycle and map call below goes to this instance.
	 */
	private Provider provider;
	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		// Later rounds, the last one among them, bring no Treasure: the work is done once.
		if(annotations.isEmpty()) return false;
		//Load the provider classes so they register themselves
		try {
			// Each name is loaded so that its static initializer runs and registers the provider,
			// e.g. MySQLProvider registers as "mysql"; a missing option or an unknown class ends
			// in a RuntimeException.
			String[] providers = processingEnv.getOptions().get("treasure.providers").split(";");
			for(String providerName : providers) {
				Class.forName(providerName);
			}
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		// Roots are separated by semicolons, e.g. "src/main/java;src/extra" gives two roots.
		String[] sources = processingEnv.getOptions().get("treasure.source").split(";");
		File output;
		List<File> workingDir = new ArrayList<>();
		//Check paramters
		try {
			// The folder of a file named at the empty package is the generated-source root. Sources
			// equal to that root are skipped so generated files are not parsed again.
			FileObject resource = this.processingEnv.getFiler().getResource(StandardLocation.SOURCE_OUTPUT, "", "log.txt");
			output = new File(resource.toUri()).getParentFile();
			for(String sourcePath : sources) {
				File sourceFile = new File(sourcePath);
				if(!sourceFile.equals(output))
					workingDir.add(sourceFile);
			}
		} catch(Exception e) {
			// Without a generated-source root there is nowhere to write, so the round ends without
			// claiming the annotation.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING, "treasure: no generated-source root, nothing is generated: " + e);
			return false;
		}
		// Maps each source path to its parsed file; because this is a HashMap, the later loops
		// visit files in no fixed order.
		Map<File, JavaFile> map = new HashMap<>();
		for(File workingDirectory : workingDir) {
			try {
				parseClazz(workingDirectory, output, workingDirectory, map);
			} catch(Exception ex) {
				// A failure that the per-file handling in parseClazz does not absorb is reported
				// as an ERROR on every Treasure-annotated element, which fails compilation; the
				// remaining roots are still walked.
				annotations.forEach(annotation -> {
					roundEnv.getElementsAnnotatedWith(annotation).forEach(element -> {
				    	processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), element);
				    });
				});
			}
		}
		// Looks in every parsed file for an instance creation whose token is "Ship()" and takes
		// its first argument with the quotes removed, e.g. new Ship("mysql", c, m) gives the key
		// mysql. Each match overwrites provider, so the last file visited decides, and an
		// unregistered key leaves provider null.
		for(Map.Entry<File, JavaFile> entry : map.entrySet()) {
			List<Value.InstanceValue> values = new ArrayList<Value.InstanceValue>();
			entry.getValue().findAll(
				element -> {
					if(element instanceof Value.InstanceValue) {
						Value.InstanceValue iv = (Value.InstanceValue)element;
						return iv.getToken().getValue().equals("Ship()");
					} else {
						return false;
					}
				}
				,values);
			if(values.size()<1) continue;
			Value.InstanceValue ship = values.get(0);
			String providerType = ship.getParameters().get(0).getToken().getValue().replace("\"", "");
			provider = ProviderManager.getInstance().getProvider(providerType);
		}
		// Without a Ship call or with an unregistered key, no copies are written and the
		// annotation is left unclaimed.
		if(provider == null) return false;
		//Provider execution
		try {
			// init must come before any map call and complete after all of them; MySQLProvider,
			// for example, creates its output file in init and fills it in complete.
			provider.init(output);
			// Each file goes through process with the source root it was found under.
			for(Map.Entry<File, JavaFile> entry : map.entrySet()) {
				for(File workingDirectory : workingDir) {
					// Path.startsWith compares whole name elements, so /p/src/A.java matches the
					// root /p/src but /p/src2/A.java does not.
					if(entry.getKey().toPath().startsWith(workingDirectory.toPath())) {
						process(workingDirectory, output, entry.getKey(), entry.getValue());
						break;
					}
				}
			}
			provider.complete();
			// Returning false leaves Treasure open to other processors.
			return false;
		} catch(Exception e) {
			// Any write or provider failure fails the build with its cause attached.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A single parser is reused for every file in turn.
	 */
	private static final Parser<JavaElement> PARSER = new JavaParser();
	
	/**
	 * Walks depth-first from a root and skips any file not ending in .java; source and output are
	 * passed on only for error logging.
	 */
	private void parseClazz(File source, File output, File file, Map<File, JavaFile> map) throws Exception {
		if(file.isDirectory()) {
			for(File child : file.listFiles()) {
				parseClazz(source, output, child, map);
			}
		} else if(file.getName().endsWith(".java")) {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				JavaFile javaFile = new JavaFile();
				// Both static counters are zeroed before each parse so that they count this file
				// only; process throws when they differ.
				TokenValidator.TOKENS = 0;
				TokenValidator.MAX_VALIDATE = 0;
				PARSER.parse(reader, javaFile);
				map.put(file, javaFile);
			} catch(Exception ex) {
				// A failed parse is logged with the file name in front of the message, the file is
				// left out of the map, and the walk goes on.
				error(source, output, file, new Exception(file.getName() +" | "+ex.getMessage()));
			} finally {
				// The reader is closed whether or not parsing succeeded.
				reader.close();
			}
		}
	}
	
	private void process(File source, File output, File clazz, JavaFile file) throws Exception {
		// Keeps the path relative to its root, e.g. source /p/src and clazz /p/src/a/B.java give
		// output/a/B.java.
		File out = new File(output, clazz.getAbsolutePath().substring(source.getAbsolutePath().length()));
		File parent = out.getParentFile();
		if(!parent.exists()) parent.mkdirs();
		if(!out.exists()) out.createNewFile();
		// Throws a message such as "12 < 15" when the counters differ; by this point out already
		// exists, empty if it was new.
		if(TokenValidator.TOKENS != TokenValidator.MAX_VALIDATE)
			throw new Exception(TokenValidator.TOKENS+" < "+TokenValidator.MAX_VALIDATE);
		BufferedWriter writer = new BufferedWriter(new FileWriter(out));
		//Extraction
		dev.dralaria.parser.java.Class treasure = file.find((element) -> {
			if(element instanceof dev.dralaria.parser.java.Class) {
				dev.dralaria.parser.java.Class c = (dev.dralaria.parser.java.Class)element;
				return (c.find((subelement) -> {
					if(subelement instanceof Annotation) {
						Annotation annotation = (Annotation)subelement;
						return annotation.getName().getValue().equals("Treasure");
					} else return false;
				})!=null);
			} else return false;
		});
		if(treasure != null) {
			processTreasure(file, treasure);
		} else {
			processOthers(file);
		}
		// The whole parsed file is rebuilt and written over out, so every processed source gets a
		// copy whichever path it took.
		ElementBuilder.Builder builder = new ElementBuilder.Builder();
		file.build(builder);
		builder.build(writer);
		writer.close();
	}
	
	/**
	 * Registers the class first, then each direct Function child carrying a SeaBottle annotation;
	 * other functions get no provider call.
	 */
	private void processTreasure(JavaFile file, dev.dralaria.parser.java.Class clazz) {
		provider.mapTreasure(clazz);
		//Getting all bottles//
		//------------------//
		for(JavaElement child : clazz.getElements()) {
			if(child instanceof Function) {
				Function function = (Function)child;
				JavaElement annotation = function.find((subelement) -> {
					if(subelement instanceof Annotation) {
						Annotation fanno = (Annotation)subelement;
						return fanno.getName().getValue().equals("SeaBottle");
					} else {
						return false;
					}
				});
				if(annotation!=null) {
					processSeaBottle(clazz, function);
				} else {
					//ignore function
				}
			}
		}
	}
	
	/**
	 * Only a body made of exactly one element, a return, reaches mapBottle, and MySQLProvider
	 * casts that element to ReturnOperation on that basis; other bodies are dropped without a
	 * message.
	 */
	private void processSeaBottle(dev.dralaria.parser.java.Class clazz, Function function) {
		//Verify validaty
		if(function.getElements().size()!=1) return;//Error
		JavaElement target = function.getElements().get(0);
		if(!(target instanceof ReturnOperation)) return; //Error
		provider.mapBottle(clazz, function);
	}
	
	/**
	 * Every class found in the file, and each direct function of that class, is passed to mapUses.
	 */
	private void processOthers(JavaFile file) {
		List<dev.dralaria.parser.java.Class> classes = new ArrayList<>();
		file.findAll(element -> element instanceof dev.dralaria.parser.java.Class, classes);
		for(dev.dralaria.parser.java.Class clazz : classes) {
			for(JavaElement child : clazz.getElements()) {
				if(child instanceof Function)
					provider.mapUses(clazz, (Function)child);
			}
		}
	}
	
	private void error(File source, File output, File clazz, Exception e) throws Exception {
		// Each error is appended, so log.txt keeps every file that failed.
		File out = new File(output, "log.txt");
		File parent = out.getParentFile();
		if(!parent.exists()) parent.mkdirs();
		if(!out.exists()) out.createNewFile();
		BufferedWriter writer = new BufferedWriter(new FileWriter(out, true));
		writer.write(clazz.getAbsolutePath() + "\n");
		writer.write(e.getMessage() + "\n");
		// The Exception passed in was created in parseClazz, so this trace shows that method; the
		// parser's own text survives only in the message.
		for(StackTraceElement trace : e.getStackTrace()) {
			writer.write(trace.toString() + "\n");
		}
		writer.flush();
		writer.close();
	}
	
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		// Only Treasure is declared here; SeaBottle and Ship are found by name in parsed text, not
		// through the round environment.
		return new HashSet<String>(Arrays.asList(Treasure.class.getCanonicalName()));
	}
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Declares Java 8 as the newest source version handled.
		return SourceVersion.RELEASE_8;
	}
}
