package qualafen.lang.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;

import qualafen.GUID;
import qualafen.QualaFen;

/**
 * Parses Java source as the example does, runs JavaVisitor into a QualaFen on
 * a file in a temporary folder and reads the lines of that file back.
 */
class Indexed {
	private final List<String[]> lines = new ArrayList<>();

	/**
	 * Indexes one unit T.java, or each source as its own file, all in one
	 * createASTs call sharing one map.
	 */
	Indexed(Path folder, String... sources) throws IOException {
		Path file = folder.resolve("out.qualafen");
		Map<Object, GUID> map = new HashMap<>();
		try (QualaFen store = new QualaFen(file.toFile())) {
			if (sources.length == 1) {
				CompilationUnit cu = parse(sources[0]);
				cu.accept(new JavaVisitor(store, cu, map));
			} else {
				ASTParser parser = parser();
				String[] paths = new String[sources.length];
				for (int i = 0; i < sources.length; i++) {
					paths[i] = Files.writeString(folder.resolve("U" + i + ".java"), sources[i]).toString();
				}
				parser.setEnvironment(null, new String[] { folder.toString() }, null, true);
				parser.createASTs(paths, null, new String[0], new FileASTRequestor() {
					@Override
					public void acceptAST(String sourceFilePath, CompilationUnit cu) {
						cu.accept(new JavaVisitor(store, cu, map));
					}
				}, null);
			}
		}
		for (String line : Files.readAllLines(file)) {
			lines.add(line.split("\t"));
		}
	}

	/**
	 * @return a parser for Java 8 source that resolves bindings
	 */
	@SuppressWarnings("deprecation")
	static ASTParser parser() {
		ASTParser parser = ASTParser.newParser(AST.JLS8);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
		parser.setCompilerOptions(options);
		parser.setResolveBindings(true);
		parser.setBindingsRecovery(true);
		return parser;
	}

	/**
	 * @return the unit T.java parsed from the source
	 */
	static CompilationUnit parse(String source) {
		ASTParser parser = parser();
		parser.setUnitName("/T.java");
		parser.setEnvironment(null, null, null, true);
		parser.setSource(source.toCharArray());
		return (CompilationUnit) parser.createAST(null);
	}

	/**
	 * @return the objects of the subject's links by the relation
	 */
	Set<String> objects(String subject, GUID relation) {
		return lines.stream().filter(l -> l[0].equals(subject) && l[1].equals(relation.toString()))
				.map(l -> l[2]).collect(Collectors.toSet());
	}

	/**
	 * @return the subjects of the links by the relation to the object
	 */
	Set<String> subjects(GUID relation, Object object) {
		return lines.stream().filter(l -> l[1].equals(relation.toString()) && l[2].equals(object.toString()))
				.map(l -> l[0]).collect(Collectors.toSet());
	}

	/**
	 * @return the artifacts named name
	 */
	Set<String> named(String name) {
		return lines.stream().filter(l -> l[1].equals("name") && l[2].equals('"' + name + '"')).map(l -> l[0])
				.collect(Collectors.toSet());
	}

	/**
	 * @return what the artifacts named name refer to
	 */
	Set<String> referred(String name) {
		return named(name).stream().flatMap(n -> objects(n, JavaVisitor.refersTo).stream()).collect(Collectors.toSet());
	}

	/**
	 * @return the names of the artifacts, unquoted
	 */
	Set<String> names(Set<String> artifacts) {
		return lines.stream().filter(l -> l[1].equals("name") && artifacts.contains(l[0]))
				.map(l -> l[2].substring(1, l[2].length() - 1)).collect(Collectors.toSet());
	}

	/**
	 * @return the one object named name of a link by the relation
	 */
	String the(String name, GUID relation) {
		Set<String> named = named(name);
		return one(lines.stream().filter(l -> l[1].equals(relation.toString()) && named.contains(l[2]))
				.map(l -> l[2]).collect(Collectors.toSet()));
	}

	/**
	 * @return the one object of the subject's links by the relation
	 */
	String one(String subject, GUID relation) {
		return one(objects(subject, relation));
	}

	static String one(Set<String> artifacts) {
		assertEquals(1, artifacts.size(), artifacts.toString());
		return artifacts.iterator().next();
	}

	/**
	 * @return whether the artifact has the artifactType
	 */
	boolean is(String artifact, GUID type) {
		return objects(artifact, JavaVisitor.artifactType).contains(type.toString());
	}
}
