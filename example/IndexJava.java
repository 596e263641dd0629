import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;

import qualafen.GUID;
import qualafen.QualaFen;
import qualafen.lang.java.JavaVisitor;

/**
 * Indexes every .java file under a source folder into a .qualafen file. All
 * files are parsed in one call, so bindings resolve across them.
 * 
 * Usage: IndexJava <file.qualafen> <source folder>
 */
public class IndexJava {
	// AST.JLS8 is deprecated in JDT, but it is the level JavaVisitor is written for.
	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: IndexJava <file.qualafen> <source folder>");
			System.exit(1);
		}
		String folder = args[1];
		List<String> sources;
		try (Stream<Path> paths = Files.walk(Path.of(folder))) {
			sources = paths.map(Path::toString).filter(name -> name.endsWith(".java")).sorted()
					.collect(Collectors.toList());
		}

		ASTParser parser = ASTParser.newParser(AST.JLS8);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
		parser.setCompilerOptions(options);
		parser.setResolveBindings(true);
		parser.setBindingsRecovery(true);
		parser.setEnvironment(System.getProperty("java.class.path").split(File.pathSeparator),
				new String[] { folder }, null, true);

		Map<Object, GUID> map = new HashMap<>();
		try (QualaFen store = new QualaFen(new File(args[0]))) {
			parser.createASTs(sources.toArray(new String[0]), null, new String[0], new FileASTRequestor() {
				@Override
				public void acceptAST(String sourceFilePath, CompilationUnit cu) {
					cu.accept(new JavaVisitor(store, cu, map));
					System.out.println("indexed " + sourceFilePath);
				}
			}, null);
		}
	}
}
