/*
 * Checks the two kinds of GUID HashGenerator makes. Hash GUIDs should differ by node kind and by
 * text. Key GUIDs should join a field declaration with a name resolved to it, and a declaration of
 * several fragments should not.
 */
package qualafen.lang.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.Test;

class HashGeneratorTest {
	private final HashGenerator hashGen = new HashGenerator();

	@Test
	@SuppressWarnings("deprecation")
	void fragmentsMeetByKindAndText() {
		AST ast = AST.newAST(AST.JLS8);
		SimpleName name = ast.newSimpleName("Foo");
		assertEquals(hashGen.computeGUID(name), hashGen.computeGUID(ast.newSimpleName("Foo")));
		assertNotEquals(hashGen.computeGUID(name), hashGen.computeGUID(ast.newSimpleName("Bar")));
		// A SimpleType around Foo prints the same text as the name Foo, so only the node type in
		// the digest input keeps the two GUIDs apart.
		assertNotEquals(hashGen.computeGUID(name), hashGen.computeGUID(ast.newSimpleType(ast.newSimpleName("Foo"))));
		// A name with no binding falls back to its hash.
		assertEquals(hashGen.computeGUID(name), hashGen.computeKeyGuid(name));
	}

	@Test
	void declarationAndNameMeetThroughBindingKey() {
		// Indexed.parse resolves bindings, so the f declared in the field and the f in return f
		// share one binding key.
		TypeDeclaration type = (TypeDeclaration) Indexed.parse("class T { int f; int g, h; int m() { return f; } }")
				.types().get(0);
		FieldDeclaration field = type.getFields()[0];
		SimpleName use = (SimpleName) ((ReturnStatement) type.getMethods()[0].getBody().statements().get(0))
				.getExpression();
		assertEquals(hashGen.computeKeyGuid(field), hashGen.computeKeyGuid(use));
		// The key GUID differs from the hash GUID, which shows the use was resolved rather than
		// falling back to its text.
		assertNotEquals(hashGen.computeGUID(use), hashGen.computeKeyGuid(use));
		// A declaration of several fragments has no one binding, so it is not its first fragment.
		FieldDeclaration group = type.getFields()[1];
		assertEquals(hashGen.computeGUID(group), hashGen.computeKeyGuid(group));
		// The group of g and h falls back to its hash, while its first fragment g keeps its own
		// key GUID.
		assertNotEquals(hashGen.computeKeyGuid(group), hashGen.computeKeyGuid((ASTNode) group.fragments().get(0)));
	}
}
