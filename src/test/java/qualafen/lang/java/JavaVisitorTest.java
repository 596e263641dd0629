/*
 * Runs JavaVisitor over small Java sources through Indexed and asserts on the links read back from
 * the .qualafen file. Each test covers one area: the unit and its imports, type declarations,
 * methods and constructors, fields and locals, statements, expressions, and references across two
 * units. Artifacts are looked up by their name lines or artifactType links and compared as hex
 * strings, never as fixed GUID values. Each test writes to its own temporary folder, so no output
 * carries over between tests.
 */
package qualafen.lang.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static qualafen.lang.java.Indexed.one;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import qualafen.GUID;

class JavaVisitorTest {
	@TempDir
	Path folder;

	@Test
	void file() throws Exception {
		Indexed idx = new Indexed(folder, "import a.B;\nimport java.util.*;\nimport static java.lang.Math.max;\n"
				+ "class T {\n}\ninterface I {\n}");
		String unit = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.fileType));
		assertEquals(Set.of("1"), idx.objects(unit, JavaVisitor.lineNumberStart));
		assertEquals(Set.of("7"), idx.objects(unit, JavaVisitor.lineNumberEnd));
		Set<String> imports = idx.objects(unit, JavaVisitor.imports);
		// The on-demand import is expected to be named without its .*, and the static import by
		// its full member path.
		assertEquals(Set.of("a.B", "java.util", "java.lang.Math.max"), idx.names(imports));
		// Import types are written as quoted strings, hence the escaped quotes in the expected
		// value.
		assertEquals(Set.of("\"single-type\""), idx.objects(idx.the("a.B", JavaVisitor.imports), JavaVisitor.importType));
		assertEquals(Set.of("\"on demand\""), idx.objects(idx.the("java.util", JavaVisitor.imports), JavaVisitor.importType));
		String staticImport = idx.the("java.lang.Math.max", JavaVisitor.imports);
		// The static import is checked through a hasModifier link rather than through importType.
		assertEquals(Set.of("\"static\""), idx.objects(staticImport, JavaVisitor.hasModifier));
		assertEquals(Set.of("T", "I"), idx.names(idx.objects(unit, JavaVisitor.containsType)));
	}

	@Test
	void types() throws Exception {
		Indexed idx = new Indexed(folder, "class S {}\ninterface J {}\n"
				+ "public abstract class T extends S implements J {\n" + "	private int f;\n" + "	void m() {}\n"
				+ "	Object o = new Object() { int g; void h() {} };\n" + "}\n"
				+ "@interface A { int v() default 1; }\n");
		String t = idx.the("T", JavaVisitor.containsType);
		assertTrue(idx.is(t, JavaVisitor.classType));
		assertTrue(idx.is(idx.the("J", JavaVisitor.containsType), JavaVisitor.interfaceType));
		assertEquals(1, idx.objects(t, JavaVisitor.hasSuperClass).size());
		assertEquals(1, idx.objects(t, JavaVisitor.hasSuperInterface).size());
		// The anonymous class's field g is not expected among T's fields; only f and o are.
		assertEquals(Set.of("f", "o"), idx.names(idx.objects(t, JavaVisitor.containsField)));
		assertEquals(Set.of("\"private\""), idx.objects(idx.the("f", JavaVisitor.containsField), JavaVisitor.hasModifier));
		assertEquals(Set.of("m"), idx.names(idx.objects(t, JavaVisitor.containsMethod)));
		assertEquals(Set.of("\"public\"", "\"abstract\""), idx.objects(t, JavaVisitor.hasModifier));
		assertEquals(Set.of("3"), idx.objects(t, JavaVisitor.lineNumberStart));
		assertEquals(Set.of("7"), idx.objects(t, JavaVisitor.lineNumberEnd));

		String a = idx.the("A", JavaVisitor.containsType);
		assertTrue(idx.is(a, JavaVisitor.annotationDeclarationType));
		// The annotation member is linked by plain contains, not by containsMethod.
		String member = idx.one(a, JavaVisitor.contains);
		assertTrue(idx.is(member, JavaVisitor.annotationMemberDeclarationType));
		assertEquals(1, idx.objects(member, JavaVisitor.hasDefault).size());

		// Whatever contains g is taken as the anonymous class, and the named artifacts it contains
		// must be exactly g and h.
		String anonymous = one(idx.subjects(JavaVisitor.contains, idx.the("g", JavaVisitor.contains)));
		assertEquals(Set.of("g", "h"), idx.names(idx.objects(anonymous, JavaVisitor.contains)));
	}

	@Test
	void methodsAndConstructors() throws Exception {
		// f puts an extra [] after its parameter list, so it is expected to have one dimension
		// while the constructor has zero.
		Indexed idx = new Indexed(folder, "class T {\n	T() {}\n	int f(int x, String y)[] { return null; }\n}");
		String constructor = idx.the("T", JavaVisitor.containsMethod);
		String method = idx.the("f", JavaVisitor.containsMethod);
		assertTrue(idx.is(constructor, JavaVisitor.constructorType));
		assertFalse(idx.is(constructor, JavaVisitor.methodType));
		assertTrue(idx.is(method, JavaVisitor.methodType));
		// A constructor is expected to have no returns link at all.
		assertEquals(Set.of(), idx.objects(constructor, JavaVisitor.returns));
		assertEquals(1, idx.objects(method, JavaVisitor.returns).size());
		assertEquals(Set.of("0"), idx.objects(constructor, JavaVisitor.hasDimensions));
		assertEquals(Set.of("1"), idx.objects(method, JavaVisitor.hasDimensions));
		Set<String> parameters = idx.objects(method, JavaVisitor.hasParameter);
		assertEquals(Set.of("x", "y"), idx.names(parameters));
		// Parameters are reachable both by hasParameter and by contains.
		assertTrue(idx.objects(method, JavaVisitor.contains).containsAll(parameters));
		for (String parameter : parameters) {
			assertTrue(idx.is(parameter, JavaVisitor.variableType));
		}
		String body = idx.one(method, JavaVisitor.hasBody);
		assertTrue(idx.is(body, JavaVisitor.blockType));
		assertTrue(idx.objects(method, JavaVisitor.contains).contains(body));
	}

	@Test
	void fieldsAndVariables() throws Exception {
		// The source covers a one-fragment field a, a two-fragment field b, c, the locals x, y
		// marked final, e with brackets on the name, and uses of a and c both plain and through
		// this.
		Indexed idx = new Indexed(folder, "class T {\n	int a = 5;\n	int b, c;\n	void m() {\n"
				+ "		final int x = 0, y = 1;\n		int e[] = null;\n		int s = a + c + this.c;\n	}\n}");
		String a = idx.the("a", JavaVisitor.containsField);
		assertTrue(idx.is(a, JavaVisitor.fieldDeclarationType));
		assertTrue(idx.is(a, JavaVisitor.variableType));
		assertEquals(Set.of("int"), idx.names(idx.objects(a, JavaVisitor.isType)));
		assertEquals(1, idx.objects(a, JavaVisitor.hasInitializer).size());
		// The name a in a + c is expected to refer to the very artifact linked as T's field a.
		assertEquals(Set.of(a), idx.referred("a"));

		String b = idx.the("b", JavaVisitor.declares);
		// b's declarer is the group, an artifact distinct from b itself.
		String group = one(idx.subjects(JavaVisitor.declares, b));
		assertNotEquals(b, group);
		assertTrue(idx.is(group, JavaVisitor.variableDeclarationGroupType));
		// T's containsField links to the group, not to each fragment.
		assertTrue(idx.objects(idx.the("T", JavaVisitor.containsType), JavaVisitor.containsField).contains(group));
		Set<String> declared = idx.objects(group, JavaVisitor.declares);
		assertEquals(Set.of("b", "c"), idx.names(declared));
		for (String fragment : declared) {
			assertTrue(idx.is(fragment, JavaVisitor.fieldDeclarationType));
		}
		String c = idx.the("c", JavaVisitor.declares);
		// The plain c in a + c refers to fragment c; this.c is checked below as the only field
		// access.
		assertEquals(Set.of(c), idx.referred("c"));
		String access = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.fieldAccessType));
		assertEquals(Set.of(c), idx.objects(access, JavaVisitor.refersTo));

		for (String name : List.of("x", "y")) {
			// final sits on the shared declaration, yet each of x and y is expected to carry it.
			assertEquals(Set.of("\"final\""), idx.objects(idx.the(name, JavaVisitor.declares), JavaVisitor.hasModifier));
		}
		// The brackets follow the name e, yet its type is expected to be named int[].
		assertEquals(Set.of("int[]"), idx.names(idx.objects(idx.the("e", JavaVisitor.declares), JavaVisitor.isType)));
	}

	@Test
	void statements() throws Exception {
		Indexed idx = new Indexed(folder, "class T {\n	void m(int i) {\n" + "		if (i > 0) a(); else b();\n"
				+ "		switch (i) { case 1: a(); b(); case 2: case 3: b(); }\n"
				+ "		try { a(); } catch (RuntimeException e) { b(); } finally { a(); }\n"
				+ "		out: { break out; }\n" + "	}\n	void a() {}\n	void b() {}\n}");
		String ifStatement = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.ifType));
		assertEquals(Set.of("i > 0"), idx.names(idx.objects(ifStatement, JavaVisitor.hasCondition)));
		assertEquals(1, idx.objects(ifStatement, JavaVisitor.hasConsequent).size());
		assertEquals(1, idx.objects(ifStatement, JavaVisitor.hasElse).size());

		String switchStatement = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.switchType));
		List<Integer> consequents = idx.objects(switchStatement, JavaVisitor.hasSwitchCase).stream()
				.map(c -> idx.objects(c, JavaVisitor.hasConsequent).size()).sorted().collect(Collectors.toList());
		// Case 1 holds a() and b(), case 2 none (it falls through) and case 3 holds b(), so the
		// sorted counts are 0, 1, 2.
		assertEquals(List.of(0, 1, 2), consequents);
		// Every statement linked directly to the switch is one of the calls, so each is expected
		// to be an expression statement.
		assertTrue(idx.objects(switchStatement, JavaVisitor.hasStatement).stream()
				.allMatch(statement -> idx.is(statement, JavaVisitor.expressionStatementType)));

		String tryStatement = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.tryType));
		assertEquals(1, idx.objects(tryStatement, JavaVisitor.hasBody).size());
		assertEquals(1, idx.objects(tryStatement, JavaVisitor.hasFinally).size());
		String catchClause = idx.one(tryStatement, JavaVisitor.hasCatch);
		assertTrue(idx.is(catchClause, JavaVisitor.catchType));
		// catchesException points to the declared variable e, not to the exception type.
		assertEquals(Set.of("e"), idx.names(idx.objects(catchClause, JavaVisitor.catchesException)));

		String breakStatement = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.breakType));
		// The break's label is stored as a quoted string.
		assertEquals(Set.of("\"out\""), idx.objects(breakStatement, JavaVisitor.hasName));

		// A labelled statement records no links, so what it labels is left out here.
		Set<String> reachable = new HashSet<>();
		// The walk starts at m's body and follows contains links transitively. reachable.add stops
		// an artifact from being expanded twice when it is reached along more than one path.
		Deque<String> next = new ArrayDeque<>(
				idx.objects(idx.the("m", JavaVisitor.containsMethod), JavaVisitor.hasBody));
		while (!next.isEmpty()) {
			String artifact = next.pop();
			if (reachable.add(artifact)) {
				next.addAll(idx.objects(artifact, JavaVisitor.contains));
			}
		}
		for (GUID type : List.of(JavaVisitor.ifType, JavaVisitor.switchType, JavaVisitor.switchCaseType,
				JavaVisitor.tryType, JavaVisitor.catchType, JavaVisitor.expressionStatementType)) {
			Set<String> typed = idx.subjects(JavaVisitor.artifactType, type);
			assertFalse(typed.isEmpty());
			// Every artifact of each listed kind must lie inside m's body through contains, and
			// the kind's GUID names the failing kind.
			assertTrue(reachable.containsAll(typed), type.toString());
		}
	}

	@Test
	void expressions() throws Exception {
		Indexed idx = new Indexed(folder, "class T {\n	int m(int x, boolean p, boolean q, int[] arr, Object o) {\n"
				+ "		x += 1;\n		p = p && q;\n		x = x & 1;\n		x = -x;\n		++x;\n"
				+ "		x = p ? 1 : 2;\n		String s = (String) o;\n		return arr[x];\n	}\n}");
		// Assignments are expected to be named with no spaces, x+=1, while infix expressions keep
		// theirs, p && q.
		String plus = one(idx.named("x+=1"));
		assertTrue(idx.is(plus, JavaVisitor.assignmentType));
		// A compound assignment is expected to carry both the general assignment type and the
		// plus-assigned type.
		assertTrue(idx.is(plus, JavaVisitor.plusAssignedType));
		assertEquals(Set.of("p && q"), idx.names(idx.subjects(JavaVisitor.artifactType, JavaVisitor.andExpression)));
		assertEquals(Set.of("x & 1"), idx.names(idx.subjects(JavaVisitor.artifactType, JavaVisitor.bitwiseAndExpression)));
		// The -x on the right of x=-x is expected to have no artifactType at all, unlike ++x,
		// which is typed as a pre-increment.
		String negation = idx.one(one(idx.named("x=-x")), JavaVisitor.hasRightOperand);
		assertEquals(Set.of(), idx.objects(negation, JavaVisitor.artifactType));
		assertEquals(1, idx.subjects(JavaVisitor.artifactType, JavaVisitor.preIncrementExpression).size());

		String conditional = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.conditionalType));
		assertEquals(Set.of("p"), idx.names(idx.objects(conditional, JavaVisitor.hasCondition)));
		assertEquals(1, idx.objects(conditional, JavaVisitor.hasConsequent).size());
		assertEquals(1, idx.objects(conditional, JavaVisitor.hasElse).size());

		String cast = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.castType));
		// The cast links its operand o by hasCastTarget and its target type String by isType.
		assertEquals(Set.of("o"), idx.names(idx.objects(cast, JavaVisitor.hasCastTarget)));
		assertEquals(Set.of("String"), idx.names(idx.objects(cast, JavaVisitor.isType)));

		String access = one(idx.subjects(JavaVisitor.artifactType, JavaVisitor.arrayAccessType));
		// arr[x] refers to the array arr and links the index x by hasIndex.
		assertEquals(Set.of("arr"), idx.names(idx.objects(access, JavaVisitor.refersTo)));
		assertEquals(Set.of("x"), idx.names(idx.objects(access, JavaVisitor.hasIndex)));
	}

	@Test
	void referencesAcrossUnits() throws Exception {
		// Two sources make Indexed write two files and parse them in one createASTs call with a
		// shared map, so Bar's uses of Foo can resolve to Foo's declarations. Missing has no
		// declaration anywhere.
		Indexed idx = new Indexed(folder, "class Foo {\n	Foo() {}\n	int size() { return 0; }\n}",
				"class Bar {\n	int use() {\n		Missing m = new Missing();\n		Foo f = new Foo();\n"
						+ "		return f.size() + new Foo().size();\n	}\n}");
		Set<String> invoked = idx.objects(one(idx.named("f.size()")), JavaVisitor.invokes);
		// f.size() on a variable and new Foo().size() on a fresh object are expected to share one
		// invokes target.
		assertEquals(invoked, idx.objects(one(idx.named("new Foo().size()")), JavaVisitor.invokes));
		String method = one(invoked);
		assertEquals(Set.of("size"), idx.names(Set.of(method)));
		assertTrue(idx.is(method, JavaVisitor.methodType));
		assertEquals(Set.of("int"), idx.names(idx.objects(method, JavaVisitor.returns)));

		String constructor = idx.the("Foo", JavaVisitor.containsMethod);
		// new Foo() is expected to invoke the constructor, the method named Foo, rather than the
		// type of that name.
		assertEquals(Set.of(constructor), idx.objects(one(idx.named("new Foo()")), JavaVisitor.invokes));
		// Checked with contains because artifacts named Foo may refer to more than the type.
		assertTrue(idx.referred("Foo").contains(idx.the("Foo", JavaVisitor.containsType)));
		// Every artifact named size is expected to refer only to the declared method.
		assertEquals(Set.of(idx.the("size", JavaVisitor.containsMethod)), idx.referred("size"));
	}
}
