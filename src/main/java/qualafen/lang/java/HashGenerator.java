package qualafen.lang.java;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.VariableDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import qualafen.GUID;

/**
 * HashGenerator computes the GUIDs that identify AST nodes: a hash GUID from a
 * node's kind and text, and a key GUID from the binding key of a declaration
 * or of a name, so that a declaration and every name that refers to it meet on
 * one GUID.
 */
public class HashGenerator {

	/**
	 * 
	 * @param node
	 * @return the GUID of an MD5 digest over the node's kind and text, or null
	 *         for a null node
	 */
	public GUID computeGUID(ASTNode node) {
		if (node == null) {
			return null;
		}
		return new GUID(md5(node.getNodeType() + "\t" + node.toString()));
	}

	/**
	 * 
	 * @param binding
	 * @return the MD5 digest of the binding's key
	 */
	public byte[] computeHashFromBinding(IBinding binding) {
		return md5(binding.getKey());
	}

	/**
	 * 
	 * @param node
	 * @return the GUID of the node's binding key, or its hash GUID where it has
	 *         no binding, or null for a null node. A field declaration takes
	 *         the binding of its fragment when it has exactly one; a
	 *         declaration of several fragments has no one binding.
	 */
	public GUID computeKeyGuid(ASTNode node) {
		if (node == null) {
			return null;
		}
		IBinding binding = null;
		if (node instanceof AbstractTypeDeclaration) {
			binding = ((AbstractTypeDeclaration) node).resolveBinding();
		} else if (node instanceof MethodDeclaration) {
			binding = ((MethodDeclaration) node).resolveBinding();
		} else if (node instanceof VariableDeclaration) {
			binding = ((VariableDeclaration) node).resolveBinding();
		} else if (node instanceof Name) {
			binding = ((Name) node).resolveBinding();
		} else if (node instanceof FieldDeclaration && ((FieldDeclaration) node).fragments().size() == 1) {
			binding = ((VariableDeclarationFragment) ((FieldDeclaration) node).fragments().get(0)).resolveBinding();
		}
		if (binding == null) {
			return computeGUID(node);
		}
		return new GUID(computeHashFromBinding(binding));
	}

	private static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform provides MD5.
			throw new IllegalStateException(e);
		}
	}
}
