/*
 * Walks a JDT abstract syntax tree and records the constructs it visits as artifacts in a QualaFen
 * store. Each artifact gets a GUID, a kind through an artifactType link, line numbers, and links
 * to the GUIDs of its parts. A node's GUID comes from one of two schemes: some visit methods
 * compute it through HashGenerator via computeGuid, and the others look the node up in
 * artifactGuidMap, creating and entering a fresh GUID when it is missing. JDT calls a parent's
 * visit before its children's, so a parent's addLink enters each child in artifactGuidMap first,
 * and a child whose visit reads the map then annotates that same GUID. Resolved bindings are also
 * entered in the map under their key strings, so declarations and uses that resolve to one binding
 * share one artifact.
 */
package qualafen.lang.java;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.AnnotationTypeDeclaration;
import org.eclipse.jdt.core.dom.AnnotationTypeMemberDeclaration;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.ArrayCreation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.AssertStatement;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.BlockComment;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.BreakStatement;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.CharacterLiteral;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.ContinueStatement;
import org.eclipse.jdt.core.dom.CreationReference;
import org.eclipse.jdt.core.dom.Dimension;
import org.eclipse.jdt.core.dom.DoStatement;
import org.eclipse.jdt.core.dom.EmptyStatement;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.EnumConstantDeclaration;
import org.eclipse.jdt.core.dom.EnumDeclaration;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionMethodReference;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Initializer;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.IntersectionType;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.LabeledStatement;
import org.eclipse.jdt.core.dom.LambdaExpression;
import org.eclipse.jdt.core.dom.LineComment;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MemberRef;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.MethodRef;
import org.eclipse.jdt.core.dom.MethodRefParameter;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NameQualifiedType;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.NullLiteral;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.QualifiedType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.SuperConstructorInvocation;
import org.eclipse.jdt.core.dom.SuperFieldAccess;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.SuperMethodReference;
import org.eclipse.jdt.core.dom.SwitchCase;
import org.eclipse.jdt.core.dom.SwitchStatement;
import org.eclipse.jdt.core.dom.SynchronizedStatement;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.ThrowStatement;
import org.eclipse.jdt.core.dom.TryStatement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclarationStatement;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.TypeMethodReference;
import org.eclipse.jdt.core.dom.TypeParameter;
import org.eclipse.jdt.core.dom.UnionType;
import org.eclipse.jdt.core.dom.VariableDeclarationExpression;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jdt.core.dom.WhileStatement;
import org.eclipse.jdt.core.dom.WildcardType;

import qualafen.GUID;
import qualafen.QualaFen;

/**
 * JavaVisitor extends ASTVisitor, a class which represents a rule for visiting
 * AST (abstract syntax tree) elements. The implementation for JavaVisitor is
 * modeled upon the Java AST model
 * (http://help.eclipse.org/mars/index.jsp?nav=/2_8_1), which directs abstract
 * syntax tree nodes to visit their children by invoking the code shown below.
 * 
 *      accept0(visitor);
 *          boolean visitChildren = visitor.visit(this);
 *          if (visitChildren) {
 *          // note: all types should implement acceptChildren
 *          acceptChildren(visitor, this.xxxChildProperty1);
 *          acceptChildren(visitor, this.xxxChildProperty2);
 *          ...
 *          acceptChildren(visitor, this.xxxChildPropertyN);
 *          } 
 *          visitor.endVisit(this);
 *
 * In this implementation, visit(<ASTNode type-specific parameter>) methods are
 * defined for each type of ASTNode and return true, so that the children of
 * the node are visited. A visit method returns false only when the node's hash
 * is already found in the store.
 * 
 *
 * This implementation currently maintains an artifactGuidMap to store artifacts
 * found in the JPFL, which saves the total number GUIDs generated
 * 
 */
public class JavaVisitor extends ASTVisitor {
	/**
	 * store contains the opened .qualafen and allows links to be added and names
	 * to be set.
	 */
	private QualaFen store;
	/**
	 * Compilation unit whose source offsets addLineNumbers turns into line numbers, so the visited
	 * nodes are expected to come from this same unit.
	 */
	private CompilationUnit cu;

	/**
	 * The following GUIDs exist in the JPFL. Additional GUIDs are necessary to
	 * describe the Java language, and should be added as necessary.
	 */
	public static GUID arrayAccessType = new GUID(203178703948804L, 14443580892450000L);
	/**
	 * Kind constants such as these are the object of an artifactType link, e.g.
	 * store.addLink(node, artifactType, arrayCreationType). The fields are public static and not
	 * final, so reassigning one changes the GUID that every later link using it writes.
	 */
	public static GUID arrayCreationType = new GUID(203178703948804L, 14443584075660000L);
	public static GUID arrayInitializationType = new GUID(203178703948804L, 14443585212690000L);

	/**
	 * artifactType is the relationship, not a kind: it is the predicate that tags a subject with a
	 * kind, and one subject can carry several tags, e.g. a one-fragment field gets both
	 * fieldDeclarationType and variableType.
	 */
	public static GUID artifactType = new GUID(203178703948804L, 14404749093130000L);
	public static GUID arrayType = new GUID(203178703948804L, 14443586086710000L);
	public static GUID assertType = new GUID(203178703948804L, 17974684411110000L);
	public static GUID breakType = new GUID(203178703948804L, 14455652193210000L);
	public static GUID catchType = new GUID(203178703948804L, 14455653749660000L);
	/**
	 * catchesException is a relationship, linking a catch clause to its exception parameter,
	 * although it sits among the kinds.
	 */
	public static GUID catchesException = new GUID(203178703948804L, 14455657044360000L);
	/**
	 * classType is written both by visit(TypeDeclaration) for declared classes and by
	 * addBindingLink(ITypeBinding) for any type it first meets only through a binding, so the tag
	 * alone does not separate a declared class from a type seen only by reference.
	 */
	public static GUID classType = new GUID(203178703948804L, 14407372286160000L);
	public static GUID expressionStatementType = new GUID(203178703948804L, 14526426878600000L);
	public static GUID interfaceType = new GUID(203178703948804L, 14407372688040000L);
	public static GUID annotationDeclarationType = new GUID(203178703948804L, 14407373184970000L);
	public static GUID annotationMemberDeclarationType = new GUID(203178703948804L, 17974684414840000L);
	/**
	 * hasDefault is a relationship from an annotation member to the expression after its default
	 * keyword.
	 */
	public static GUID hasDefault = new GUID(203178703948804L, 17974684418570000L);
	public static GUID fileType = new GUID(203178703948804L, 14407373326680000L);
	public static GUID fieldAccessType = new GUID(203178703948804L, 14526427081660000L);
	/**
	 * Group kind for a declaration statement or expression, and for a field declaration whose
	 * fragment count is not exactly one; the fragments themselves become separate artifacts linked
	 * by declares.
	 */
	public static GUID variableDeclarationGroupType = new GUID(203178703948804L, 17974684422310000L);
	public static GUID constructorType = new GUID(203178703948804L, 14407374433810000L);
	public static GUID methodType = new GUID(203178703948804L, 14407374541230000L);
	public static GUID methodInvocationType = new GUID(203178703948804L, 14443567979180000L);
	public static GUID constructorInvocationType = new GUID(203178703948804L, 14443568095050000L);
	public static GUID blockType = new GUID(203178703948804L, 14413316226030000L);
	public static GUID forType = new GUID(203178703948804L, 14416769033260000L);
	public static GUID whileType = new GUID(203178703948804L, 14416769132880000L);
	public static GUID ifType = new GUID(203178703948804L, 14416769279390000L);
	/**
	 * variableType tags one-fragment fields, parameters, fragments, SimpleName nodes bound to
	 * variables, and fields first reached through a FieldAccess binding.
	 */
	public static GUID variableType = new GUID(203178703948804L, 14416773868660000L);
	public static GUID switchType = new GUID(203178703948804L, 14416845044320000L);
	public static GUID switchCaseType = new GUID(203178703948804L, 14416845129660000L);
	public static GUID tryType = new GUID(203178703948804L, 14455664644940000L);
	public static GUID assignmentType = new GUID(203178703948804L, 14416864880800000L);
	public static GUID conditionalType = new GUID(203178703948804L, 14443568272360000L);
	public static GUID continueType = new GUID(203178703948804L, 14455658450250000L);
	public static GUID forEachType = new GUID(203178703948804L, 14443568405110000L);
	public static GUID importType = new GUID(203178703948804L, 14443568476410000L);
	public static GUID castType = new GUID(203178703948804L, 14443568544880000L);
	/**
	 * Operator kinds from here to preDecrementExpression are chosen from the node's operator by
	 * the infix, postfix and prefix visits, one tag per node.
	 */
	public static GUID plusExpression = new GUID(203178703948804L, 14443568632350000L);
	public static GUID minusExpression = new GUID(203178703948804L, 14443568715780000L);
	public static GUID remainderExpression = new GUID(203178703948804L, 14443570873160000L);
	public static GUID timesExpression = new GUID(203178703948804L, 14443570947630000L);
	public static GUID divideExpression = new GUID(203178703948804L, 14443571047530000L);
	public static GUID leftShiftExpression = new GUID(203178703948804L, 14443571135890000L);
	public static GUID rightShiftSignedExpression = new GUID(203178703948804L, 14443571220620000L);
	public static GUID rightShiftUnsignedExpression = new GUID(203178703948804L, 14443571289180000L);
	public static GUID lessThanExpression = new GUID(203178703948804L, 14443571353750000L);
	public static GUID greaterThanExpression = new GUID(203178703948804L, 14443571437810000L);
	public static GUID lessThanOrEqualsExpression = new GUID(203178703948804L, 14443571511120000L);
	public static GUID greaterThanOrEqualsExpression = new GUID(203178703948804L, 14443571589370000L);
	public static GUID equalsExpression = new GUID(203178703948804L, 14443571659980000L);
	public static GUID notEqualsExpression = new GUID(203178703948804L, 14443571719310000L);
	public static GUID xorExpression = new GUID(203178703948804L, 14443571949600000L);
	public static GUID bitwiseAndExpression = new GUID(203178703948804L, 14443572008610000L);
	public static GUID bitwiseOrExpression = new GUID(203178703948804L, 14443572070960000L);
	public static GUID andExpression = new GUID(203178703948804L, 14443572156670000L);
	public static GUID orExpression = new GUID(203178703948804L, 14443572219850000L);
	/**
	 * initializerType tags static and instance initializer blocks of a class body.
	 */
	public static GUID initializerType = new GUID(203178703948804L, 14443572287090000L);
	public static GUID postIncrementExpression = new GUID(203178703948804L, 14443572359630000L);
	public static GUID preIncrementExpression = new GUID(203178703948804L, 14443572445130000L);
	public static GUID postDecrementExpression = new GUID(203178703948804L, 14443572513780000L);
	public static GUID preDecrementExpression = new GUID(203178703948804L, 14443572577040000L);

	/**
	 * fieldDeclarationType tags a one-fragment field declaration and, for multi-fragment fields,
	 * each fragment artifact.
	 */
	public static GUID fieldDeclarationType = new GUID(203178703948804L, 14447815429830000L);

	/**
	 * refersTo is a relationship, used for the array in an array access, the field behind a
	 * FieldAccess and the key GUID behind a bound SimpleName.
	 */
	public static GUID refersTo = new GUID(203178703948804L, 14443581661880000L);
	/**
	 * hasIndex links an array access to its index expression, e.g. i in a[i].
	 */
	public static GUID hasIndex = new GUID(203178703948804L, 14443582828980000L);
	public static GUID hasInitializer = new GUID(203178703948804L, 14416784321930000L);
	public static GUID hasBody = new GUID(203178703948804L, 14407375277940000L);
	public static GUID hasFinally = new GUID(203178703948804L, 14455666733840000L);
	/**
	 * hasName takes a plain string as object, such as a method's identifier or a break label.
	 */
	public static GUID hasName = new GUID(203178703948804L, 14407374682740000L);
	/**
	 * hasFullName also takes a string; for a SimpleName node it is only the identifier, since JDT
	 * gives no qualification for simple names.
	 */
	public static GUID hasFullName = new GUID(203178703948804L, 14407374781370000L);
	public static GUID hasSuperClass = new GUID(203178703948804L, 14407374894820000L);
	public static GUID hasSuperInterface = new GUID(203178703948804L, 14407374985280000L);
	public static GUID hasCatch = new GUID(203178703948804L, 14455671288760000L);
	public static GUID hasCondition = new GUID(203178703948804L, 14413367031960000L);
	public static GUID hasConsequent = new GUID(203178703948804L, 14413393795130000L);
	public static GUID hasElse = new GUID(203178703948804L, 14413394427390000L);
	public static GUID hasElementType = new GUID(203178703948804L, 14443588669300000L);
	public static GUID hasPackage = new GUID(203178703948804L, 14413334368770000L);
	/**
	 * hasDimensions holds a count while hasDimension links to each dimension node; for new
	 * int[3][4] the creation gets hasDimensions 2 and two hasDimension links, to the expressions 3
	 * and 4.
	 */
	public static GUID hasDimensions = new GUID(203178703948804L, 14407375529320000L);
	public static GUID hasDimension = new GUID(203178703948804L, 14443572767400000L);
	/**
	 * Both are written by visit(SwitchStatement): hasSwitchCase for case labels, hasStatement for
	 * every other statement in the switch body.
	 */
	public static GUID hasSwitchCase = new GUID(203178703948804L, 14416843928840000L);
	public static GUID hasStatement = new GUID(203178703948804L, 17974684403620000L);
	/**
	 * hasModifier takes keyword strings such as public, written by addModifiers and, for static
	 * imports, by visit(ImportDeclaration).
	 */
	public static GUID hasModifier = new GUID(203178703948804L, 14417564324060000L);
	public static GUID hasParameter = new GUID(203178703948804L, 14443572850520000L);
	/**
	 * hasMemberInitializer links an enhanced for to its loop variable, e.g. s in for (String s :
	 * list).
	 */
	public static GUID hasMemberInitializer = new GUID(203178703948804L, 14443572930860000L);
	public static GUID hasCastTarget = new GUID(203178703948804L, 14443573012640000L);
	/**
	 * Operand links are shared by assignments and infix expressions: left side or left operand,
	 * right side or right operand.
	 */
	public static GUID hasRightOperand = new GUID(203178703948804L, 14443573094090000L);
	public static GUID hasLeftOperand = new GUID(203178703948804L, 14443573155120000L);
	public static GUID hasExpression = new GUID(203178703948804L, 14443573251890000L);
	public static GUID hasMessage = new GUID(203178703948804L, 17974684426050000L);

	/**
	 * Compound assignment kinds, picked in visit(Assignment) from the operator; a plain = uses
	 * assignmentType only.
	 */
	public static GUID plusAssignedType = new GUID(203178703948804L, 14417564491080000L);
	public static GUID minusAssignedType = new GUID(203178703948804L, 14417564683960000L);
	public static GUID timesAssignedType = new GUID(203178703948804L, 14417564773510000L);
	public static GUID dividedAssignedType = new GUID(203178703948804L, 14417564871910000L);
	public static GUID remainderAssignedType = new GUID(203178703948804L, 14417564941580000L);
	public static GUID bitAndAssignedType = new GUID(203178703948804L, 14417565053490000L);
	public static GUID bitOrAssignedType = new GUID(203178703948804L, 14417565126300000L);
	public static GUID bitXorAssignedType = new GUID(203178703948804L, 14417565191490000L);
	public static GUID leftShiftAssignedType = new GUID(203178703948804L, 14417565245390000L);
	public static GUID signedRightShiftAssignedType = new GUID(203178703948804L, 14417565313830000L);
	public static GUID unsignedRightShiftAssignedType = new GUID(203178703948804L, 14417565383520000L);

	/**
	 * invokes links a call site to the artifact of what it calls, from method invocations,
	 * explicit constructor calls and class instance creations.
	 */
	public static GUID invokes = new GUID(203178703948804L, 14443573323700000L);
	/**
	 * Used by visit(ForStatement): one containsInitializer link per init expression and one
	 * containsUpdater link per update expression.
	 */
	public static GUID containsInitializer = new GUID(203178703948804L, 14413385561440000L);
	public static GUID containsUpdater = new GUID(203178703948804L, 14413388744760000L);
	public static GUID containsField = new GUID(203178703948804L, 14407375073490000L);
	public static GUID containsMethod = new GUID(203178703948804L, 14407375151060000L);
	public static GUID containsStatement = new GUID(203178703948804L, 14413323009700000L);
	public static GUID containsType = new GUID(203178703948804L, 14413341866610000L);
	/**
	 * contains is the generic containment link, written next to a more specific one in most
	 * visits, e.g. a method body gets both hasBody and contains.
	 */
	public static GUID contains = new GUID(203178703948804L, 14417603674140000L);
	/**
	 * Start and end take integer line numbers computed by addLineNumbers.
	 */
	public static GUID lineNumberStart = new GUID(203178703948804L, 14407375366080000L);
	public static GUID lineNumberEnd = new GUID(203178703948804L, 14407375446640000L);
	public static GUID parenthesizedExpression = new GUID(203178703948804L, 17974684407370000L);

	/**
	 * isType links to a type artifact, and type artifacts also carry a self link whose subject and
	 * object are the same GUID, which marks that GUID as a type.
	 */
	public static GUID isType = new GUID(203178703948804L, 14413341605540000L);
	/**
	 * createsType links a class instance creation to the type it instantiates, next to an isType
	 * link to the same type artifact.
	 */
	public static GUID createsType = new GUID(203178703948804L, 14526427223070000L);
	public static GUID isLiteral = new GUID(203178703948804L, 14526427441730000L);

	/**
	 * returns links a method, or a method artifact first met through a call's binding, to its
	 * return type.
	 */
	public static GUID returns = new GUID(203178703948804L, 14407375632490000L);
	/**
	 * declares links a declaration group to each of its fragment artifacts.
	 */
	public static GUID declares = new GUID(203178703948804L, 14416821040910000L);
	/**
	 * imports links a file artifact to each of its import declarations.
	 */
	public static GUID imports = new GUID(203178703948804L, 14413336328990000L);

	/**
	 * The object of hasHash is the GUID from computeHashGuid. For node kinds that computeGuid
	 * sends to computeKeyGuid, identity and hash come from different HashGenerator methods; for
	 * every other kind, both come from computeGUID.
	 */
	public static GUID hasHash = new GUID(203178703948804L, 17974684429790000L);

	/**
	 * Maintains a list of GUID located in the QualaFen
	 */
	private Map<Object, GUID> artifactGuidMap;
	/**
	 * One HashGenerator per visitor, made in the constructor; each hash-based GUID here comes from
	 * it, including the constructor GUID in visit(ClassInstanceCreation).
	 */
	private HashGenerator hashGen;

	/**
	 * Initializes our instance of JavaVisitor
	 * 
	 * @param store
	 * @param cu
	 * @param artifactGuidMap
	 */
	public JavaVisitor(QualaFen store, CompilationUnit cu, Map<Object, GUID> artifactGuidMap) {
		// The map is the caller's, so entries added during this traversal stay visible to the
		// caller and to any other visitor built on the same map, e.g. for later compilation units.
		this.store = store;
		this.cu = cu;
		this.artifactGuidMap = artifactGuidMap;
		hashGen = new HashGenerator();
	}

	/**
	 * 
	 * @param node
	 * @return true if the hashGUID is found in the QualaFen
	 */
	private boolean storeContainsHash(ASTNode node) {
		return false;
	}

	/**
	 * 
	 * @param node
	 * @return the computed hash value from a statement
	 */
	private GUID computeHashGuid(ASTNode node) {
		// The result serves both as identity, for node kinds that computeGuid does not route to
		// computeKeyGuid, and as the object of hasHash links.
		return hashGen.computeGUID(node);
	}

	/**
	 * 
	 * @param node
	 * @return the computed guid value from a statement
	 */
	private GUID computeGuid(ASTNode node) {
		// Declarations of types, fields, methods, parameters and variable fragments get their
		// identity from computeKeyGuid, and every other node kind from computeHashGuid. addLink
		// calls this same method for children, so a parent's link and the child's own visit agree
		// as long as HashGenerator returns the same GUID for the same node.
		if (node instanceof TypeDeclaration || node instanceof FieldDeclaration || node instanceof MethodDeclaration
				|| node instanceof SingleVariableDeclaration || node instanceof VariableDeclarationFragment) {
			return hashGen.computeKeyGuid(node);
		}

		return computeHashGuid(node);
	}

	/**
	 * Called directly only by visit(SimpleName), where it yields the refersTo target whatever the
	 * node kind.
	 */
	private GUID computeKeyGuid(ASTNode node) {
		return hashGen.computeKeyGuid(node);
	}

	@Override
	public boolean visit(TypeDeclaration node) {
		// When storeContainsHash reports the node, returning false makes JDT skip both the rest of
		// this method and the node's children; the other guarded visits use the same check.
		if (storeContainsHash(node)) {
			return false;
		}
		// newClassOrInterface comes from computeKeyGuid through computeGuid and carries every link
		// below; hashValue comes from computeGUID and is stored only as the hasHash object.
		GUID newClassOrInterface = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		// getFullyQualifiedName on a SimpleName returns the identifier, so for class Foo in
		// package p both the name and hasFullName are Foo.
		store.setName(newClassOrInterface, node.getName().getIdentifier());
		store.addLink(newClassOrInterface, hasFullName, node.getName().getFullyQualifiedName());
		addLineNumbers(newClassOrInterface, node);
		store.addLink(newClassOrInterface, hasFullName, node.getName().getFullyQualifiedName());
		store.addLink(newClassOrInterface, hasHash, hashValue);
		// Enums and annotation types are separate JDT node kinds, so this branch only sees classes
		// and interfaces.
		if (node.isInterface()) {
			store.addLink(newClassOrInterface, artifactType, interfaceType);

		} else {
			store.addLink(newClassOrInterface, artifactType, classType);
		}
		// The self link marks the declared type's GUID as a type, in the way addBindingLink(Type)
		// does for types it creates.
		store.addLink(newClassOrInterface, isType, newClassOrInterface);

		// getSuperclassType returns null without an extends clause; an interface's extends list is
		// reported by superInterfaceTypes instead, so interface A extends B gets hasSuperInterface
		// to B.
		Type superClass = node.getSuperclassType();
		if (superClass != null) {
			// The link targets the GUID of the Type node written in this declaration, which
			// computeGuid hashes, not the artifact of the superclass's own declaration.
			addLink(newClassOrInterface, hasSuperClass, superClass);
		}

		// Each interface Type node in the extends or implements clause gets its own hashed GUID
		// through addLink, in source order.
		@SuppressWarnings("unchecked")
		List<Type> interfaces = node.superInterfaceTypes();
		if (interfaces != null) {
			for (Type superInterface : interfaces) {
				if (superInterface != null)
					addLink(newClassOrInterface, hasSuperInterface, superInterface);
			}
		}
		// getFields and getMethods cover only field and method members, so initializers and nested
		// types are not linked from here; each field and method gets both a specific link and
		// contains, and addLink enters it in the map before its own visit runs.
		FieldDeclaration[] fields = node.getFields();
		if (fields != null) {
			for (FieldDeclaration field : fields) {
				addLink(newClassOrInterface, containsField, field);
				addLink(newClassOrInterface, contains, field);
			}
		}
		MethodDeclaration[] methods = node.getMethods();
		if (methods != null) {
			for (MethodDeclaration method : methods) {
				addLink(newClassOrInterface, containsMethod, method);
				addLink(newClassOrInterface, contains, method);
			}
		}
		// modifiers() also contains annotations, which addModifiers passes over.
		addModifiers(newClassOrInterface, node.modifiers());

		// Returning true lets JDT go on to the fields, methods and names, whose visits annotate
		// the GUIDs entered above.
		return true;
	}

	@Override
	public boolean visit(MethodDeclaration node) {
		if (storeContainsHash(node))
			return false;
		GUID newMethodOrConstructor = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		// A method's name is a SimpleName, so the stored name, hasName and hasFullName all hold
		// the same identifier, e.g. run.
		store.setName(newMethodOrConstructor, node.getName().getFullyQualifiedName());
		addLineNumbers(newMethodOrConstructor, node);
		store.addLink(newMethodOrConstructor, hasName, node.getName().getIdentifier());
		store.addLink(newMethodOrConstructor, hasFullName, node.getName().getFullyQualifiedName());
		if (node.isConstructor()) {
			store.addLink(newMethodOrConstructor, artifactType, constructorType);
		} else {
			store.addLink(newMethodOrConstructor, artifactType, methodType);
		}
		store.addLink(newMethodOrConstructor, hasHash, hashValue);
		// getBody is null for abstract and interface methods without a body, and that null then
		// reaches addLink.
		Block body = node.getBody();
		addLink(newMethodOrConstructor, hasBody, body);
		addLink(newMethodOrConstructor, contains, body);

		// getExtraDimensions counts brackets after the parameter list, e.g. 1 for int m()[] and 0
		// for an ordinary method.
		int dimensions = node.getExtraDimensions();
		store.addLink(newMethodOrConstructor, hasDimensions, dimensions);
		// getReturnType2 is null for constructors, so they get no returns link.
		Type returnType = node.getReturnType2();
		if (returnType != null) {
			addLink(newMethodOrConstructor, returns, returnType);
		}
		addModifiers(newMethodOrConstructor, node.modifiers());

		@SuppressWarnings("unchecked")
		List<SingleVariableDeclaration> arguments = node.parameters();
		if (arguments != null) {
			for (SingleVariableDeclaration argument : arguments) {
				addLink(newMethodOrConstructor, hasParameter, argument);
				// addLink on the line above has just entered the parameter in artifactGuidMap, so
				// this get returns that same GUID; swapping the two lines would pass whatever the
				// map held before.
				store.addLink(newMethodOrConstructor, contains, artifactGuidMap.get(argument));
			}
		}
		return true;
	}

	@Override
	public boolean visit(AnnotationTypeDeclaration node) {
		if (storeContainsHash(node)) {
			return false;
		}
		// Annotation type declarations are not in computeGuid's key list, so identity and hash
		// both come from computeGUID.
		GUID annotationTypeDeclarationGuid = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(annotationTypeDeclarationGuid, hasHash, hashValue);
		store.addLink(annotationTypeDeclarationGuid, artifactType, annotationDeclarationType);
		// Body declarations here are usually the annotation's members, each linked by contains
		// only, with no specific relationship.
		@SuppressWarnings("unchecked")
		List<BodyDeclaration> bodyDeclarations = node.bodyDeclarations();
		if (bodyDeclarations != null) {
			for (BodyDeclaration body : bodyDeclarations) {
				addLink(annotationTypeDeclarationGuid, contains, body);
			}
		}
		store.setName(annotationTypeDeclarationGuid, node.getName().getIdentifier());
		addLineNumbers(annotationTypeDeclarationGuid, node);
		addModifiers(annotationTypeDeclarationGuid, node.modifiers());
		return true;
	}

	@Override
	public boolean visit(AnnotationTypeMemberDeclaration node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID annotationMemberDec = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(annotationMemberDec, hasHash, hashValue);
		store.addLink(annotationMemberDec, artifactType, annotationMemberDeclarationType);
		// This uses the Type overload of addBindingLink, so an unresolved member type still gets
		// an artifact named from its source name.
		addLink(annotationMemberDec, isType, node.getType());
		store.addLink(annotationMemberDec, hasName, node.getName().getIdentifier());
		store.addLink(annotationMemberDec, hasFullName, node.getName().getFullyQualifiedName());
		store.setName(annotationMemberDec, node.getName().getFullyQualifiedName());
		// getDefault is null for a member without a default clause.
		addLink(annotationMemberDec, hasDefault, node.getDefault());

		return true;
	}

	@Override
	public boolean visit(AnonymousClassDeclaration node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newClass = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newClass, hasHash, hashValue);
		@SuppressWarnings("unchecked")
		List<BodyDeclaration> bodies = node.bodyDeclarations();
		// JDT gives an empty list when the anonymous class has no members, so the loop needs no
		// null check.
		for (BodyDeclaration body : bodies) {
			addLink(newClass, contains, body);
		}
		return true;
	}

	public boolean visit(ArrayAccess node) {
		if (storeContainsHash(node))
			return false;
		GUID newArrayAccess = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newArrayAccess, hasHash, hashValue);
		addLineNumbers(newArrayAccess, node);
		store.addLink(newArrayAccess, artifactType, arrayAccessType);
		// For a[i], refersTo points at the expression a and hasIndex at i, each a hashed GUID
		// entered by addLink.
		addLink(newArrayAccess, refersTo, node.getArray());
		addLink(newArrayAccess, hasIndex, node.getIndex());

		return true;

	}

	public boolean visit(ArrayCreation node) {
		if (storeContainsHash(node))
			return false;
		GUID newArrayCreation = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newArrayCreation, hasHash, hashValue);
		addLineNumbers(newArrayCreation, node);
		store.addLink(newArrayCreation, artifactType, arrayCreationType);
		// getInitializer is null for new int[3], and the brace form new int[] {1, 2} has an
		// initializer but no dimension expressions.
		addLink(newArrayCreation, hasInitializer, node.getInitializer());
		if (node.getType() != null) {
			// getType is the full array type, so new int[3][] gives a dimension count of 2 even
			// though only one size expression is written.
			store.addLink(newArrayCreation, hasDimensions, node.getType().getDimensions());
			addLink(newArrayCreation, isType, node.getType());
		}
		// dimensions() lists only the written size expressions; for new int[3][] it holds just 3.
		if (node.dimensions() != null) {
			@SuppressWarnings("unchecked")
			List<Expression> dimensions = node.dimensions();
			for (Expression dimension : dimensions) {
				addLink(newArrayCreation, hasDimension, dimension);
			}
		}

		return true;

	}

	public boolean visit(ArrayInitializer node) {

		if (storeContainsHash(node))
			return false;
		GUID newArrayInitialization = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newArrayInitialization, hasHash, hashValue);
		addLineNumbers(newArrayInitialization, node);
		store.addLink(newArrayInitialization, artifactType, arrayInitializationType);
		// For {1, 2, 3}, three hasExpression links are written in source order.
		if (node.expressions() != null) {
			@SuppressWarnings("unchecked")
			List<Expression> expressions = node.expressions();
			for (Expression expression : expressions) {
				addLink(newArrayInitialization, hasExpression, expression);
			}
		}
		return true;

	}

	public boolean visit(ArrayType node) {
		if (storeContainsHash(node))
			return false;
		GUID newArrayType = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newArrayType, hasHash, hashValue);
		addLineNumbers(newArrayType, node);
		store.addLink(newArrayType, artifactType, arrayType);
		// For String[][], getDimensions is 2 and dimensions() holds two Dimension nodes;
		// visit(Dimension) records nothing, so those GUIDs carry only what this method and addLink
		// write.
		store.addLink(newArrayType, hasDimensions, node.getDimensions());
		addLink(newArrayType, hasElementType, node.getElementType());
		if (node.dimensions() != null) {
			for (@SuppressWarnings("rawtypes")
			Iterator iterator = node.dimensions().iterator(); iterator.hasNext();) {
				Dimension dimension = (Dimension) iterator.next();
				addLink(newArrayType, hasDimension, dimension);
			}
		}

		return true;
	}

	public boolean visit(AssertStatement node) {
		if (storeContainsHash(node))
			return false;
		GUID newAssertType = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		store.addLink(newAssertType, hasHash, hashValue);
		addLineNumbers(newAssertType, node);

		store.addLink(newAssertType, artifactType, assertType);
		addLink(newAssertType, hasExpression, node.getExpression());
		// getMessage is null for assert x; without a message part.
		addLink(newAssertType, hasMessage, node.getMessage());

		return true;

	}

	public boolean visit(Assignment node) {
		if (storeContainsHash(node))
			return false;
		GUID newAssignment = computeGuid(node);
		GUID hashValue = computeHashGuid(node);

		store.addLink(newAssignment, hasHash, hashValue);
		addLineNumbers(newAssignment, node);
		store.addLink(newAssignment, artifactType, assignmentType);
		// The stored name is JDT's printed form of the assignment, which need not match the source
		// spacing.
		store.setName(newAssignment, node.toString());
		Expression leftHandSide = node.getLeftHandSide();
		Expression rightHandSide = node.getRightHandSide();
		addLink(newAssignment, hasLeftOperand, leftHandSide);
		addLink(newAssignment, hasRightOperand, rightHandSide);

		// The chain tags each compound operator with a second kind next to the assignmentType
		// written above, e.g. x <<= 2 ends up with both assignmentType and leftShiftAssignedType.
		if (node.getOperator() == Assignment.Operator.ASSIGN) {
			store.addLink(newAssignment, artifactType, assignmentType);
		} else if (node.getOperator() == Assignment.Operator.PLUS_ASSIGN) {
			store.addLink(newAssignment, artifactType, plusAssignedType);
		} else if (node.getOperator() == Assignment.Operator.MINUS_ASSIGN) {
			store.addLink(newAssignment, artifactType, minusAssignedType);
		} else if (node.getOperator() == Assignment.Operator.TIMES_ASSIGN) {
			store.addLink(newAssignment, artifactType, timesAssignedType);
		} else if (node.getOperator() == Assignment.Operator.DIVIDE_ASSIGN) {
			store.addLink(newAssignment, artifactType, dividedAssignedType);
		} else if (node.getOperator() == Assignment.Operator.BIT_AND_ASSIGN) {
			store.addLink(newAssignment, artifactType, bitAndAssignedType);
		} else if (node.getOperator() == Assignment.Operator.BIT_OR_ASSIGN) {
			store.addLink(newAssignment, artifactType, bitOrAssignedType);
		} else if (node.getOperator() == Assignment.Operator.BIT_XOR_ASSIGN) {
			store.addLink(newAssignment, artifactType, bitXorAssignedType);
		} else if (node.getOperator() == Assignment.Operator.REMAINDER_ASSIGN) {
			store.addLink(newAssignment, artifactType, remainderAssignedType);
		} else if (node.getOperator() == Assignment.Operator.LEFT_SHIFT_ASSIGN) {
			store.addLink(newAssignment, artifactType, leftShiftAssignedType);
		} else if (node.getOperator() == Assignment.Operator.RIGHT_SHIFT_SIGNED_ASSIGN) {
			store.addLink(newAssignment, artifactType, signedRightShiftAssignedType);
		} else if (node.getOperator() == Assignment.Operator.RIGHT_SHIFT_UNSIGNED_ASSIGN) {
			store.addLink(newAssignment, artifactType, unsignedRightShiftAssignedType);
		}

		return true;
	}

	public boolean visit(Block node) {
		if (storeContainsHash(node))
			return false;
		GUID newBlock = computeGuid(node);

		GUID hashValue = computeHashGuid(node);

		store.addLink(newBlock, hasHash, hashValue);
		store.addLink(newBlock, artifactType, blockType);
		addLineNumbers(newBlock, node);
		// Statements are linked in source order, each entered in the map by addLink before its own
		// visit.
		@SuppressWarnings("unchecked")
		List<Statement> statements = node.statements();
		if (statements != null) {
			for (Statement statement : statements) {
				addLink(newBlock, contains, statement);
			}
		}

		return true;
	}

	public boolean visit(BlockComment node) {
		return true;
	}

	public boolean visit(BooleanLiteral node) {
		return true;
	}

	public boolean visit(BreakStatement node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newBreak = computeGuid(node);
		addLineNumbers(newBreak, node);
		store.addLink(newBreak, artifactType, breakType);
		store.addLink(newBreak, hasHash, computeHashGuid(node));
		// getLabel is null for a plain break, so only break outer; gets a hasName link, with the
		// value outer.
		if (node.getLabel() != null) {
			store.addLink(newBreak, hasName, node.getLabel().getIdentifier());
		}

		return true;
	}

	public boolean visit(CastExpression node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newCast = computeGuid(node);
		store.addLink(newCast, artifactType, castType);
		store.addLink(newCast, hasHash, computeHashGuid(node));
		// For (String) o, isType points at the String type artifact and hasCastTarget at the
		// expression o.
		addBindingLink(newCast, isType, node.getType());
		Expression castTarget = node.getExpression();
		addExpressionLink(newCast, hasCastTarget, castTarget);
		addLineNumbers(newCast, node);

		return true;
	}

	public boolean visit(CatchClause node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newCatch = computeGuid(node);
		store.addLink(newCatch, hasHash, computeHashGuid(node));
		addLineNumbers(newCatch, node);
		store.addLink(newCatch, artifactType, catchType);
		Block body = node.getBody();
		addLink(newCatch, contains, body);
		addLink(newCatch, hasBody, body);
		SingleVariableDeclaration exception = node.getException();
		// The exception parameter gets catchesException and contains links to one GUID, which
		// visit(SingleVariableDeclaration) then annotates as a variable.
		addLink(newCatch, catchesException, exception);
		addLink(newCatch, contains, exception);

		return true;
	}

	public boolean visit(CharacterLiteral node) {
		return true;
	}

	public boolean visit(ClassInstanceCreation node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newClassCreation = computeGuid(node);
		store.addLink(newClassCreation, hasHash, computeHashGuid(node));
		store.setName(newClassCreation, node.toString());
		addLineNumbers(newClassCreation, node);
		// Instance creations share the constructorInvocationType kind with explicit this(...)
		// calls.
		store.addLink(newClassCreation, artifactType, constructorInvocationType);
		if (node.getType() != null) {
			// createsType and isType resolve through the same map lookup, so both point at one
			// type artifact.
			addBindingLink(newClassCreation, createsType, node.getType());
			addBindingLink(newClassCreation, isType, node.getType());
		}
		List<Expression> arguments = node.arguments();
		if (arguments != null) {
			for (Expression argument : arguments) {
				addExpressionLink(newClassCreation, hasParameter, argument);
			}
		}

		// getExpression is null unless the creation is qualified, as in outer.new Inner().
		addExpressionLink(newClassCreation, hasExpression, node.getExpression());
		// resolveConstructorBinding is null when bindings were not resolved, and then no invokes
		// link is written.
		IMethodBinding constructor = node.resolveConstructorBinding();
		if (constructor != null) {
			// This target is computed from the binding by HashGenerator, not looked up in
			// artifactGuidMap under the binding key as visit(ConstructorInvocation) and
			// visit(MethodInvocation) do.
			GUID newConstructor = new GUID(hashGen.computeHashFromBinding(constructor));
			store.addLink(newClassCreation, invokes, newConstructor);
		}

		return true;
	}

	public boolean visit(CompilationUnit node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newFile = computeGuid(node);
		addLineNumbers(newFile, node);
		store.addLink(newFile, artifactType, fileType);
		store.addLink(newFile, hasHash, computeHashGuid(node));
		// getTypeRoot is null when the unit was parsed from a plain source string; findPrimaryType
		// gives the type named like the file, e.g. p.Foo for Foo.java, or null when there is none.
		if (node.getTypeRoot() != null) {
			if (node.getTypeRoot().findPrimaryType() != null) {
				store.addLink(newFile, hasFullName, node.getTypeRoot().findPrimaryType().getFullyQualifiedName());
				store.setName(newFile, node.getTypeRoot().findPrimaryType().getFullyQualifiedName());
			}
		}
		// getPackage is null for a file in the default package, and that null then reaches
		// addLink.
		PackageDeclaration pack = node.getPackage();
		addLink(newFile, hasPackage, pack);
		addLink(newFile, contains, pack);
		@SuppressWarnings("unchecked")
		List<ImportDeclaration> importList = node.imports();
		// Imports and top-level types are linked in source order, each with a specific link plus
		// contains.
		for (ImportDeclaration imp : importList) {
			addLink(newFile, imports, imp);
			addLink(newFile, contains, imp);
		}
		@SuppressWarnings("unchecked")
		List<AbstractTypeDeclaration> types = node.types();
		for (AbstractTypeDeclaration abstractType : types) {
			addLink(newFile, containsType, abstractType);
			addLink(newFile, contains, abstractType);
		}

		return true;
	}

	public boolean visit(ConditionalExpression node) {
		if (storeContainsHash(node)) {
			return false;
		}
		GUID newConditional = computeGuid(node);
		store.addLink(newConditional, hasHash, computeHashGuid(node));
		store.addLink(newConditional, artifactType, conditionalType);
		// For c ? a : b, hasCondition points at c, hasConsequent at a and hasElse at b.
		Expression condition = node.getExpression();
		addExpressionLink(newConditional, hasCondition, condition);
		Expression then = node.getThenExpression();
		addExpressionLink(newConditional, hasConsequent, then);
		Expression elseExpression = node.getElseExpression();
		addExpressionLink(newConditional, hasElse, elseExpression);
		addLineNumbers(newConditional, node);

		return true;
	}

	public boolean visit(ConstructorInvocation node) {
		GUID newConstructorInvocation;
		// From here on, most visits use the map scheme: reuse the GUID that a parent's addLink
		// entered for this node, otherwise create a fresh GUID and enter it so that later lookups
		// of the same node agree.
		if (artifactGuidMap.containsKey(node)) {
			newConstructorInvocation = artifactGuidMap.get(node);
		} else {
			newConstructorInvocation = new GUID();
			artifactGuidMap.put(node, newConstructorInvocation);
		}
		store.setName(newConstructorInvocation, node.toString());
		addLineNumbers(newConstructorInvocation, node);
		store.addLink(newConstructorInvocation, artifactType, constructorInvocationType);
		IMethodBinding invokedConstructor = node.resolveConstructorBinding();
		if (invokedConstructor != null) {
			// The lookup is by binding key string, so every this(...) call to the same constructor
			// shares one invoked artifact for as long as the map lives; both branches also link
			// isType to the declaring class.
			if (artifactGuidMap.containsKey(invokedConstructor.getKey())) {
				store.addLink(newConstructorInvocation, invokes, artifactGuidMap.get(invokedConstructor.getKey()));
				addBindingLink(newConstructorInvocation, isType, invokedConstructor.getDeclaringClass());
			} else {
				GUID newConstructor = new GUID();
				store.addLink(newConstructorInvocation, invokes, newConstructor);
				artifactGuidMap.put(invokedConstructor.getKey(), newConstructor);
				// For a constructor binding, getName is the simple name of the declaring class.
				store.setName(newConstructor, invokedConstructor.getName());
				addBindingLink(newConstructorInvocation, isType, invokedConstructor.getDeclaringClass());
			}
		}
		List<Expression> arguments = node.arguments();
		if (arguments != null) {
			for (Expression argument : arguments) {
				addExpressionLink(newConstructorInvocation, hasParameter, argument);
			}
		}

		return true;
	}

	public boolean visit(ContinueStatement node) {
		GUID newContinue;
		if (artifactGuidMap.containsKey(node)) {
			newContinue = artifactGuidMap.get(node);
		} else {
			newContinue = new GUID();
			artifactGuidMap.put(node, newContinue);
		}
		// Unlike visit(BreakStatement), no label and no hasHash link are written here.
		addLineNumbers(newContinue, node);
		store.addLink(newContinue, artifactType, continueType);
		return true;
	}

	public boolean visit(CreationReference node) {
		return true;
	}

	public boolean visit(Dimension node) {
		return true;
	}

	public boolean visit(DoStatement node) {
		// Visits that only return true, like this one, record nothing for their own node, but JDT
		// still descends into the children.
		return true;
	}

	public boolean visit(EmptyStatement node) {
		return true;
	}

	public boolean visit(EnhancedForStatement node) {
		GUID newEnhancedFor;
		if (artifactGuidMap.containsKey(node)) {
			newEnhancedFor = artifactGuidMap.get(node);
		} else {
			newEnhancedFor = new GUID();
			artifactGuidMap.put(node, newEnhancedFor);
		}
		store.addLink(newEnhancedFor, artifactType, forEachType);
		Expression expression = node.getExpression();
		// For for (String s : list), hasExpression points at list and hasMemberInitializer at s.
		addExpressionLink(newEnhancedFor, hasExpression, expression);
		Statement body = node.getBody();
		addLink(newEnhancedFor, hasBody, body);
		addLink(newEnhancedFor, contains, body);
		SingleVariableDeclaration memberInitializer = node.getParameter();
		addLink(newEnhancedFor, hasMemberInitializer, memberInitializer);
		addLink(newEnhancedFor, contains, memberInitializer);
		addLineNumbers(newEnhancedFor, node);
		return true;
	}

	public boolean visit(EnumConstantDeclaration node) {
		return true;
	}

	public boolean visit(EnumDeclaration node) {
		return true;
	}

	public boolean visit(ExpressionMethodReference node) {
		return true;
	}

	public boolean visit(ExpressionStatement node) {
		GUID newExpressionStatement;
		if (artifactGuidMap.containsKey(node)) {
			newExpressionStatement = artifactGuidMap.get(node);
		} else {
			newExpressionStatement = new GUID();
			artifactGuidMap.put(node, newExpressionStatement);
		}
		store.addLink(newExpressionStatement, artifactType, expressionStatementType);
		addLink(newExpressionStatement, contains, node.getExpression());
		return true;
	}

	public boolean visit(FieldAccess node) {

		GUID newFieldAccess;
		if (artifactGuidMap.containsKey(node)) {
			newFieldAccess = artifactGuidMap.get(node);
		} else {
			newFieldAccess = new GUID();
			artifactGuidMap.put(node, newFieldAccess);
		}

		store.addLink(newFieldAccess, artifactType, fieldAccessType);
		// JDT uses FieldAccess for forms like this.f or foo().f; a.f with a name on the left
		// parses as a QualifiedName, which this class does not record.
		Expression accessExpression = node.getExpression();
		addExpressionLink(newFieldAccess, hasExpression, accessExpression);
		IVariableBinding fieldBinding = node.resolveFieldBinding();
		if (fieldBinding != null) {
			// A field declared later in the file than the method using it is met here first. A
			// variable artifact is then created under the binding key, and
			// visit(VariableDeclarationFragment) finds that key and reuses the same GUID.
			if (artifactGuidMap.containsKey(fieldBinding.getKey())) {
				store.addLink(newFieldAccess, refersTo, artifactGuidMap.get(fieldBinding.getKey()));
			} else {
				GUID newVariable = new GUID();
				artifactGuidMap.put(fieldBinding.getKey(), newVariable);
				store.addLink(newFieldAccess, refersTo, newVariable);
				store.setName(newVariable, fieldBinding.getName());
				store.addLink(newVariable, artifactType, variableType);
				ITypeBinding typeBinding = fieldBinding.getType();
				if (typeBinding != null) {
					addBindingLink(newVariable, isType, typeBinding);
				}
			}
		}

		return true;
	}

	public boolean visit(FieldDeclaration node) {
		GUID newField;
		if (artifactGuidMap.containsKey(node)) {
			newField = artifactGuidMap.get(node);
		} else {
			newField = new GUID();
			artifactGuidMap.put(node, newField);
		}
		addLineNumbers(newField, node);
		@SuppressWarnings("unchecked")
		List<VariableDeclarationFragment> fragments = node.fragments();
		// With int a; the single fragment is entered under the field's own GUID, so the fragment's
		// visit annotates the field artifact rather than a separate one.
		if (fragments.size() == 1) {
			artifactGuidMap.put(fragments.get(0), newField);
			store.addLink(newField, artifactType, fieldDeclarationType);
			store.addLink(newField, artifactType, variableType);
			addModifiers(newField, node.modifiers());
			addBindingLink(newField, isType, node.getType());
			store.setName(newField, fragments.get(0).getName().getIdentifier());
		} else {
			// With int a, b; the declaration becomes a group, and each fragment gets its own
			// artifact linked by declares and contains.
			store.addLink(newField, artifactType, variableDeclarationGroupType);
			for (VariableDeclarationFragment fragment : fragments) {
				if (artifactGuidMap.containsKey(fragment)) {
					store.addLink(newField, declares, artifactGuidMap.get(fragment));
					store.addLink(newField, contains, artifactGuidMap.get(fragment));
					store.addLink(artifactGuidMap.get(fragment), artifactType, fieldDeclarationType);
				} else {
					// A fragment not yet in the map gets computeGuid, which routes fragments to
					// computeKeyGuid, rather than a fresh GUID.
					GUID newDeclaration = computeGuid(fragment);
					artifactGuidMap.put(fragment, newDeclaration);
					store.addLink(newField, declares, newDeclaration);
					store.addLink(newField, contains, newDeclaration);
					store.addLink(newDeclaration, artifactType, fieldDeclarationType);
					store.setName(newDeclaration, fragment.getName().getFullyQualifiedName());
					store.addLink(newDeclaration, hasFullName, fragment.getName().getFullyQualifiedName());
					addBindingLink(newDeclaration, isType, node.getType());
					addModifiers(newDeclaration, node.modifiers());
				}
			}
		}

		return true;
	}

	public boolean visit(ForStatement node) {
		GUID newFor;
		if (artifactGuidMap.containsKey(node)) {
			newFor = artifactGuidMap.get(node);
		} else {
			newFor = new GUID();
			artifactGuidMap.put(node, newFor);
		}
		// getExpression is null for for (;;), and that null then reaches addExpressionLink.
		Expression condition = node.getExpression();
		store.addLink(newFor, artifactType, forType);
		addExpressionLink(newFor, hasCondition, condition);
		// Initializers are either one VariableDeclarationExpression, as in int i = 0, j = 0, or
		// several expressions, as in i = 0, j = 0, which gives two containsInitializer links.
		@SuppressWarnings("unchecked")
		List<Expression> initializers = node.initializers();
		if (initializers != null) {
			for (Expression init : initializers) {
				addExpressionLink(newFor, containsInitializer, init);
			}
		}
		@SuppressWarnings("unchecked")
		List<Expression> updaters = node.updaters();
		if (updaters != null) {
			for (Expression update : updaters) {
				addExpressionLink(newFor, containsUpdater, update);
			}
		}
		Statement body = node.getBody();
		addLink(newFor, hasBody, body);
		addLink(newFor, contains, body);
		addLineNumbers(newFor, node);

		return true;
	}

	public boolean visit(IfStatement node) {
		GUID newIf;
		if (artifactGuidMap.containsKey(node)) {
			newIf = artifactGuidMap.get(node);
		} else {
			newIf = new GUID();
			artifactGuidMap.put(node, newIf);
		}
		store.addLink(newIf, artifactType, ifType);
		Expression condition = node.getExpression();

		addExpressionLink(newIf, hasCondition, condition);
		Statement then = node.getThenStatement();
		addLink(newIf, hasConsequent, then);
		addLink(newIf, contains, then);
		Statement elseStatement = node.getElseStatement();
		// getElseStatement is null without an else branch, and that null then reaches both links
		// below.
		addLink(newIf, hasElse, elseStatement);
		addLink(newIf, contains, elseStatement);
		addLineNumbers(newIf, node);

		return true;
	}

	public boolean visit(ImportDeclaration node) {
		GUID newImport;
		if (artifactGuidMap.containsKey(node)) {
			newImport = artifactGuidMap.get(node);
		} else {
			newImport = new GUID();
			artifactGuidMap.put(node, newImport);
		}
		store.addLink(newImport, artifactType, importType);
		// import static java.lang.Math.max; gets a static modifier and the single-type value,
		// while import java.util.*; gets the on demand value.
		if (node.isStatic()) {
			store.addLink(newImport, hasModifier, "static");
		}
		if (node.isOnDemand()) {
			store.addLink(newImport, importType, "on demand");
		} else {
			store.addLink(newImport, importType, "single-type");
		}
		// For an on-demand import, getName excludes the .* part, so the stored name is java.util.
		store.setName(newImport, node.getName().getFullyQualifiedName());
		addLineNumbers(newImport, node);
		return true;
	}

	public boolean visit(InfixExpression node) {
		GUID newInfix;
		if (artifactGuidMap.containsKey(node)) {
			newInfix = artifactGuidMap.get(node);
		} else {
			newInfix = new GUID();
			artifactGuidMap.put(node, newInfix);
		}
		// Only the first two operands are linked; for a + b + c JDT holds c in extendedOperands,
		// which is reached only by the normal child traversal.
		store.setName(newInfix, node.toString());
		addLineNumbers(newInfix, node);
		Expression leftHandSide = node.getLeftOperand();
		Expression rightHandSide = node.getRightOperand();
		addExpressionLink(newInfix, hasRightOperand, rightHandSide);
		addExpressionLink(newInfix, hasLeftOperand, leftHandSide);

		// CONDITIONAL_AND and CONDITIONAL_OR are && and ||, while AND, OR and XOR are the bitwise
		// &, | and ^, so a && b is tagged andExpression and a & b bitwiseAndExpression.
		if (node.getOperator() == InfixExpression.Operator.PLUS) {
			store.addLink(newInfix, artifactType, plusExpression);
		} else if (node.getOperator() == InfixExpression.Operator.MINUS) {
			store.addLink(newInfix, artifactType, minusExpression);
		} else if (node.getOperator() == InfixExpression.Operator.DIVIDE) {
			store.addLink(newInfix, artifactType, divideExpression);
		} else if (node.getOperator() == InfixExpression.Operator.TIMES) {
			store.addLink(newInfix, artifactType, timesExpression);

		} else if (node.getOperator() == InfixExpression.Operator.REMAINDER) {
			store.addLink(newInfix, artifactType, remainderExpression);
		} else if (node.getOperator() == InfixExpression.Operator.EQUALS) {
			store.addLink(newInfix, artifactType, equalsExpression);
		} else if (node.getOperator() == InfixExpression.Operator.NOT_EQUALS) {
			store.addLink(newInfix, artifactType, notEqualsExpression);
		} else if (node.getOperator() == InfixExpression.Operator.GREATER) {
			store.addLink(newInfix, artifactType, greaterThanExpression);
		} else if (node.getOperator() == InfixExpression.Operator.GREATER_EQUALS) {
			store.addLink(newInfix, artifactType, greaterThanOrEqualsExpression);
		} else if (node.getOperator() == InfixExpression.Operator.LESS) {
			store.addLink(newInfix, artifactType, lessThanExpression);
		} else if (node.getOperator() == InfixExpression.Operator.LESS_EQUALS) {
			store.addLink(newInfix, artifactType, lessThanOrEqualsExpression);
		} else if (node.getOperator() == InfixExpression.Operator.CONDITIONAL_AND) {
			store.addLink(newInfix, artifactType, andExpression);
		} else if (node.getOperator() == InfixExpression.Operator.CONDITIONAL_OR) {
			store.addLink(newInfix, artifactType, orExpression);
		} else if (node.getOperator() == InfixExpression.Operator.XOR) {
			store.addLink(newInfix, artifactType, xorExpression);
		} else if (node.getOperator() == InfixExpression.Operator.AND) {
			store.addLink(newInfix, artifactType, bitwiseAndExpression);
		} else if (node.getOperator() == InfixExpression.Operator.OR) {
			store.addLink(newInfix, artifactType, bitwiseOrExpression);
		} else if (node.getOperator() == InfixExpression.Operator.LEFT_SHIFT) {
			store.addLink(newInfix, artifactType, leftShiftExpression);
		} else if (node.getOperator() == InfixExpression.Operator.RIGHT_SHIFT_SIGNED) {
			store.addLink(newInfix, artifactType, rightShiftSignedExpression);
		} else if (node.getOperator() == InfixExpression.Operator.RIGHT_SHIFT_UNSIGNED) {
			store.addLink(newInfix, artifactType, rightShiftUnsignedExpression);
		}
		return true;

	}

	public boolean visit(Initializer node) {
		GUID newInitializer;
		if (artifactGuidMap.containsKey(node)) {
			newInitializer = artifactGuidMap.get(node);
		} else {
			newInitializer = new GUID();
			artifactGuidMap.put(node, newInitializer);
		}
		// Both static { } and instance { } blocks come here; the static keyword is not recorded as
		// a modifier.
		Block body = node.getBody();
		store.addLink(newInitializer, artifactType, initializerType);
		addLink(newInitializer, hasBody, body);
		addLink(newInitializer, contains, body);
		addLineNumbers(newInitializer, node);
		return true;

	}

	public boolean visit(InstanceofExpression node) {
		return true;
	}

	public boolean visit(IntersectionType node) {
		return true;
	}

	public boolean visit(Javadoc node) {
		return true;
	}

	public boolean visit(LabeledStatement node) {
		return true;
	}

	public boolean visit(LambdaExpression node) {
		return true;
	}

	public boolean visit(LineComment node) {
		return true;
	}

	public boolean visit(MarkerAnnotation node) {
		return true;
	}

	public boolean visit(MemberRef node) {
		return true;
	}

	public boolean visit(MemberValuePair node) {
		return true;
	}

	public boolean visit(MethodInvocation node) {
		GUID newMethodInvocation;
		if (artifactGuidMap.containsKey(node)) {
			newMethodInvocation = artifactGuidMap.get(node);
		} else {
			newMethodInvocation = new GUID();
			artifactGuidMap.put(node, newMethodInvocation);
		}
		store.setName(newMethodInvocation, node.toString());
		addLineNumbers(newMethodInvocation, node);
		store.addLink(newMethodInvocation, artifactType, methodInvocationType);
		// resolveMethodBinding is null without resolved bindings, and then the call gets no
		// invokes link.
		IMethodBinding invokedMethod = node.resolveMethodBinding();
		if (invokedMethod != null) {

			if (artifactGuidMap.containsKey(invokedMethod.getKey())) {
				store.addLink(newMethodInvocation, invokes, artifactGuidMap.get(invokedMethod.getKey()));
			} else {
				// The first call seen to a method creates its artifact under the binding key,
				// named by the method's simple name and tagged methodType; later calls with the
				// same key link to it.
				GUID newMethod = new GUID();
				store.addLink(newMethodInvocation, invokes, newMethod);
				store.setName(newMethod, invokedMethod.getName());
				store.addLink(newMethod, artifactType, methodType);
				artifactGuidMap.put(invokedMethod.getKey(), newMethod);
				ITypeBinding returnType = invokedMethod.getReturnType();
				addBindingLink(newMethod, returns, returnType);
			}
		}
		// getExpression is null for an unqualified call such as foo(), and that null then reaches
		// addExpressionLink.
		Expression dereferencedExpression = node.getExpression();
		addExpressionLink(newMethodInvocation, hasExpression, dereferencedExpression);

		@SuppressWarnings("unchecked")
		List<Expression> arguments = node.arguments();
		if (arguments != null) {
			for (Expression argument : arguments) {
				addExpressionLink(newMethodInvocation, hasParameter, argument);
			}
		}

		return true;
	}

	public boolean visit(MethodRef node) {
		return true;
	}

	public boolean visit(MethodRefParameter node) {
		return true;
	}

	public boolean visit(Modifier node) {
		return true;
	}

	public boolean visit(NameQualifiedType node) {
		return true;
	}

	public boolean visit(NormalAnnotation node) {
		return true;
	}

	public boolean visit(NullLiteral node) {
		return true;
	}

	public boolean visit(NumberLiteral node) {
		return true;
	}

	public boolean visit(PackageDeclaration node) {
		return true;
	}

	public boolean visit(ParameterizedType node) {
		return true;
	}

	public boolean visit(ParenthesizedExpression node) {
		GUID newParenthesizedExpression;
		if (artifactGuidMap.containsKey(node)) {
			newParenthesizedExpression = artifactGuidMap.get(node);
		} else {
			newParenthesizedExpression = new GUID();
			artifactGuidMap.put(node, newParenthesizedExpression);
		}
		store.addLink(newParenthesizedExpression, artifactType, parenthesizedExpression);
		if (node.getExpression() != null) {
			addExpressionLink(newParenthesizedExpression, hasExpression, node.getExpression());
		}
		addLineNumbers(newParenthesizedExpression, node);
		return true;
	}

	public boolean visit(PostfixExpression node) {
		GUID newPostfix;
		if (artifactGuidMap.containsKey(node)) {
			newPostfix = artifactGuidMap.get(node);
		} else {
			newPostfix = new GUID();
			artifactGuidMap.put(node, newPostfix);
		}

		addLineNumbers(newPostfix, node);
		Expression expression = node.getOperand();
		addExpressionLink(newPostfix, hasExpression, expression);
		// Only ++ and -- exist as postfix operators, so one of the two tags is written.
		if (node.getOperator() == PostfixExpression.Operator.DECREMENT) {
			store.addLink(newPostfix, artifactType, postDecrementExpression);
		} else if (node.getOperator() == PostfixExpression.Operator.INCREMENT) {
			store.addLink(newPostfix, artifactType, postIncrementExpression);
		}
		return true;

	}

	public boolean visit(PrefixExpression node) {
		GUID newPrefix;
		if (artifactGuidMap.containsKey(node)) {
			newPrefix = artifactGuidMap.get(node);
		} else {
			newPrefix = new GUID();
			artifactGuidMap.put(node, newPrefix);
		}

		addLineNumbers(newPrefix, node);
		Expression expression = node.getOperand();
		addExpressionLink(newPrefix, hasExpression, expression);
		// Prefix forms other than ++ and --, such as -x or !b, get no kind tag, only line numbers
		// and the hasExpression link.
		if (node.getOperator() == PrefixExpression.Operator.DECREMENT) {
			store.addLink(newPrefix, artifactType, preDecrementExpression);
		} else if (node.getOperator() == PrefixExpression.Operator.INCREMENT) {
			store.addLink(newPrefix, artifactType, preIncrementExpression);
		}
		return true;

	}

	public boolean visit(PrimitiveType node) {
		return true;
	}

	public boolean visit(QualifiedName node) {
		return true;
	}

	public boolean visit(QualifiedType node) {
		return true;
	}

	/**
	 * A child reached only through a visit like this one, such as a call in return foo();, is not
	 * in artifactGuidMap beforehand, so its own visit creates its GUID fresh.
	 */
	public boolean visit(ReturnStatement node) {
		return true;
	}

	public boolean visit(SimpleName node) {
		if (storeContainsHash(node)) {
			return false;
		}

		// Every name is visited, including declaration names and type names. SimpleName is not in
		// computeGuid's key list, so the artifact is hashed, while target comes from
		// computeKeyGuid.
		GUID artifact = computeGuid(node);
		GUID hashValue = computeHashGuid(node);
		GUID target = computeKeyGuid(node);
		IBinding binding = node.resolveBinding();
		store.addLink(artifact, hasName, node.getFullyQualifiedName());
		store.setName(artifact, node.getFullyQualifiedName());

		store.addLink(artifact, hasHash, hashValue);

		if (binding != null) {
			// Only variable and method bindings get a kind tag; a name bound to a type still gets
			// a refersTo link, but no kind.
			if (binding.getKind() == IBinding.VARIABLE) {
				store.addLink(artifact, artifactType, variableType);
			}
			if (binding.getKind() == IBinding.METHOD) {
				store.addLink(artifact, artifactType, methodType);
			}
			store.addLink(artifact, refersTo, target);
		}

		// resolveTypeBinding is null for names without a type, such as package names, and
		// addBindingLink then writes nothing.
		addBindingLink(artifact, isType, node.resolveTypeBinding());

		return true;
	}

	public boolean visit(SimpleType node) {
		return true;
	}

	public boolean visit(SingleMemberAnnotation node) {
		return true;
	}

	public boolean visit(SingleVariableDeclaration node) {
		IVariableBinding binding = node.resolveBinding();
		GUID newVariableDec;
		// The binding key is tried first so a parameter already met through its key keeps that
		// GUID; failing that the node itself is tried, as entered by a parent's addLink, and only
		// then is a fresh GUID created.
		if (binding != null && artifactGuidMap.containsKey(binding.getKey())) {
			newVariableDec = artifactGuidMap.get(binding.getKey());
			artifactGuidMap.put(node, newVariableDec);
		} else if (artifactGuidMap.containsKey(node)) {
			newVariableDec = artifactGuidMap.get(node);
		} else {
			newVariableDec = new GUID();
			artifactGuidMap.put(node, newVariableDec);
		}

		// Entering the binding key here lets later lookups of this parameter by key reach the same
		// artifact.
		if (binding != null) {
			if (!artifactGuidMap.containsKey(binding.getKey())) {
				artifactGuidMap.put(binding.getKey(), newVariableDec);
			}
		}
		store.addLink(newVariableDec, artifactType, variableType);
		if (node.getType() != null) {
			addBindingLink(newVariableDec, isType, node.getType());
		}
		store.setName(newVariableDec, node.getName().getIdentifier());
		addLink(newVariableDec, hasInitializer, node.getInitializer());
		addLink(newVariableDec, contains, node.getInitializer());
		addLineNumbers(newVariableDec, node);
		addModifiers(newVariableDec, node.modifiers());
		return true;
	}

	public boolean visit(StringLiteral node) {
		return true;
	}

	public boolean visit(SuperConstructorInvocation node) {
		return true;
	}

	public boolean visit(SuperFieldAccess node) {
		return true;
	}

	public boolean visit(SuperMethodInvocation node) {
		return true;
	}

	public boolean visit(SuperMethodReference node) {
		return true;
	}

	public boolean visit(SwitchCase node) {
		GUID newSwitchCase;
		if (artifactGuidMap.containsKey(node)) {
			newSwitchCase = artifactGuidMap.get(node);
		} else {
			newSwitchCase = new GUID();
			artifactGuidMap.put(node, newSwitchCase);
		}
		store.addLink(newSwitchCase, artifactType, switchCaseType);
		// getExpression is null for a default label, and that null then reaches addExpressionLink.
		Expression condition = node.getExpression();
		addExpressionLink(newSwitchCase, hasCondition, condition);
		addLineNumbers(newSwitchCase, node);
		return true;
	}

	public boolean visit(SwitchStatement node) {
		GUID newSwitch;
		if (artifactGuidMap.containsKey(node)) {
			newSwitch = artifactGuidMap.get(node);
		} else {
			newSwitch = new GUID();
			artifactGuidMap.put(node, newSwitch);
		}
		store.addLink(newSwitch, artifactType, switchType);
		Expression condition = node.getExpression();
		addExpressionLink(newSwitch, hasCondition, condition);
		addLineNumbers(newSwitch, node);
		@SuppressWarnings("unchecked")
		List<Statement> statements = node.statements();
		// Statements after a case label belong to it, e.g. case 1: a(); b(); case 2: c(); links
		// a() and b() to case 1 and c() to case 2; statements before any label get no
		// hasConsequent link.
		Statement currentCase = null;
		for (Statement statement : statements) {
			addLink(newSwitch, contains, statement);
			if (statement.getNodeType() == ASTNode.SWITCH_CASE) {
				currentCase = statement;
				addLink(newSwitch, hasSwitchCase, statement);
			} else {
				addLink(newSwitch, hasStatement, statement);
				// The label was entered in artifactGuidMap by addLink when it was met, so
				// containsKey is true here for any label already seen.
				if (currentCase != null && artifactGuidMap.containsKey(currentCase)) {
					addLink(artifactGuidMap.get(currentCase), hasConsequent, statement);
				}
			}
		}
		return true;
	}

	public boolean visit(SynchronizedStatement node) {
		return true;
	}

	public boolean visit(TagElement node) {
		return true;
	}

	public boolean visit(TextElement node) {
		return true;
	}

	public boolean visit(ThisExpression node) {
		return true;
	}

	public boolean visit(ThrowStatement node) {
		return true;
	}

	public boolean visit(TryStatement node) {
		GUID newTry;
		if (artifactGuidMap.containsKey(node)) {
			newTry = artifactGuidMap.get(node);
		} else {
			newTry = new GUID();
			artifactGuidMap.put(node, newTry);
		}

		addLineNumbers(newTry, node);
		store.addLink(newTry, artifactType, tryType);
		Block body = node.getBody();
		addLink(newTry, hasBody, body);
		addLink(newTry, contains, body);
		// getFinally is null without a finally block, and that null then reaches both links below.
		Block finallyBlock = node.getFinally();
		addLink(newTry, hasFinally, finallyBlock);
		addLink(newTry, contains, finallyBlock);
		// Catch clauses are linked in source order; try-with-resources resources are not linked
		// here.
		@SuppressWarnings("unchecked")
		List<CatchClause> clauses = node.catchClauses();
		if (clauses != null) {
			for (CatchClause clause : clauses) {
				addLink(newTry, hasCatch, clause);
				addLink(newTry, contains, clause);
			}
		}
		return true;
	}

	public boolean visit(TypeDeclarationStatement node) {
		return true;
	}

	public boolean visit(TypeLiteral node) {
		return true;
	}

	public boolean visit(TypeMethodReference node) {
		return true;
	}

	public boolean visit(TypeParameter node) {
		return true;
	}

	public boolean visit(UnionType node) {
		return true;
	}

	public boolean visit(VariableDeclarationExpression node) {
		GUID newVariableDec;
		if (artifactGuidMap.containsKey(node)) {
			newVariableDec = artifactGuidMap.get(node);
		} else {
			newVariableDec = new GUID();
			artifactGuidMap.put(node, newVariableDec);
		}
		addLineNumbers(newVariableDec, node);

		if (node.getType() != null) {
			addBindingLink(newVariableDec, isType, node.getType());
		}
		store.addLink(newVariableDec, artifactType, variableDeclarationGroupType);
		@SuppressWarnings("unchecked")
		List<VariableDeclarationFragment> fragments = node.fragments();
		// Fragments are visited after this node, so addLink enters each fragment before the get
		// below reads it and applies the modifiers, e.g. final to every name in final int a, b.
		for (VariableDeclarationFragment declaration : fragments) {
			addLink(newVariableDec, declares, declaration);
			addLink(newVariableDec, contains, declaration);
			addModifiers(artifactGuidMap.get(declaration), node.modifiers());
		}
		addModifiers(newVariableDec, node.modifiers());
		addLineNumbers(newVariableDec, node);
		return true;
	}

	public boolean visit(VariableDeclarationFragment node) {
		GUID newVariableDec;
		IVariableBinding binding = node.resolveBinding();
		// The key is tried first so a field met earlier through a FieldAccess, which entered only
		// its key, ends up on the same GUID as its declaration.
		if (binding != null && artifactGuidMap.containsKey(binding.getKey())) {
			newVariableDec = artifactGuidMap.get(binding.getKey());
			artifactGuidMap.put(node, newVariableDec);
		} else if (artifactGuidMap.containsKey(node)) {
			newVariableDec = artifactGuidMap.get(node);
		} else {
			newVariableDec = new GUID();
			artifactGuidMap.put(node, newVariableDec);
		}

		store.setName(newVariableDec, node.getName().getIdentifier());
		store.addLink(newVariableDec, artifactType, variableType);

		if (binding != null) {
			if (!artifactGuidMap.containsKey(binding.getKey())) {
				artifactGuidMap.put(binding.getKey(), newVariableDec);
			}
			// A type not yet in the map is entered under both the binding object and its key
			// string, and later addBindingLink calls reach it by key.
			ITypeBinding typeBinding = binding.getType();
			if (typeBinding != null) {
				if (artifactGuidMap.containsKey(typeBinding.getKey())) {
					store.addLink(newVariableDec, isType, artifactGuidMap.get(typeBinding.getKey()));
				} else {
					GUID newType = new GUID();
					artifactGuidMap.put(typeBinding, newType);
					store.setName(newType, typeBinding.getQualifiedName());
					store.addLink(newType, hasFullName, typeBinding.getQualifiedName());
					store.addLink(newType, isType, newType);
					store.addLink(newVariableDec, isType, newType);
					artifactGuidMap.put(typeBinding.getKey(), newType);
				}
			}
		}

		// getInitializer is null for int x; without an initializer, and that null then reaches
		// addExpressionLink.
		addExpressionLink(newVariableDec, hasInitializer, node.getInitializer());
		addLineNumbers(newVariableDec, node);
		return true;
	}

	public boolean visit(VariableDeclarationStatement node) {
		GUID newVariableDec;
		if (artifactGuidMap.containsKey(node)) {
			newVariableDec = artifactGuidMap.get(node);
		} else {
			newVariableDec = new GUID();
			artifactGuidMap.put(node, newVariableDec);
		}
		store.addLink(newVariableDec, artifactType, variableDeclarationGroupType);
		addLineNumbers(newVariableDec, node);
		if (node.getType() != null) {
			addBindingLink(newVariableDec, isType, node.getType());
		}
		@SuppressWarnings("unchecked")
		List<VariableDeclarationFragment> fragments = node.fragments();
		// Same order as in the expression form: addLink enters each fragment before the get reads
		// it, and the statement's modifiers are copied onto every fragment.
		for (VariableDeclarationFragment declaration : fragments) {
			addLink(newVariableDec, declares, declaration);
			addLink(newVariableDec, contains, declaration);
			addModifiers(artifactGuidMap.get(declaration), node.modifiers());
		}
		addLineNumbers(newVariableDec, node);
		return true;
	}

	public boolean visit(WhileStatement node) {
		GUID newWhile;
		if (artifactGuidMap.containsKey(node)) {
			newWhile = artifactGuidMap.get(node);
		} else {
			newWhile = new GUID();
			artifactGuidMap.put(node, newWhile);
		}
		store.addLink(newWhile, artifactType, whileType);

		Expression condition = node.getExpression();
		addExpressionLink(newWhile, hasCondition, condition);
		Statement body = node.getBody();
		// The body is checked for null here, unlike the loops above.
		if (body != null) {
			addLink(newWhile, hasBody, body);
			addLink(newWhile, contains, body);
		}
		addLineNumbers(newWhile, node);

		return true;
	}

	public boolean visit(WildcardType node) {
		return true;
	}

	/*********************** Methods for adding links *****************************/

	/**
	 * Method for adding line numbers
	 * 
	 * @param artifactGUID
	 * @param node
	 */
	private void addLineNumbers(GUID artifactGUID, ASTNode node) {
		int startLine = this.cu.getLineNumber(node.getStartPosition());
		// start + length - 1 is the offset of the node's last character, so a node at offset 10
		// with length 5 ends at 14.
		int endLine = this.cu.getLineNumber(node.getStartPosition() + node.getLength() - 1);
		store.addLink(artifactGUID, lineNumberStart, startLine);
		store.addLink(artifactGUID, lineNumberEnd, endLine);
	}

	/**
	 * Adds a relationship between a subject-relationship pairing and an
	 * artifact, where the artifact has an ITypeBinding, and may also be a member
	 * of various collections.
	 * 
	 * 
	 * @param subject
	 * @param relationship
	 * @param artifactBinding
	 */
	private void addBindingLink(GUID subject, GUID relationship, ITypeBinding artifactBinding) {
		// Lookup order is binding key, then qualified name, then a new artifact. For
		// java.lang.String, a key hit reuses that GUID; otherwise a new artifact named
		// java.lang.String and tagged classType is entered under the key only.
		if (artifactBinding != null) {
			if (artifactGuidMap.containsKey(artifactBinding.getKey())) {
				store.addLink(subject, relationship, artifactGuidMap.get(artifactBinding.getKey()));
			} else if (artifactGuidMap.containsKey(artifactBinding.getQualifiedName())) {
				store.addLink(subject, relationship, artifactGuidMap.get(artifactBinding.getQualifiedName()));
			} else {
				GUID newArtifact = new GUID();
				store.setName(newArtifact, artifactBinding.getQualifiedName());
				store.addLink(newArtifact, hasFullName, artifactBinding.getQualifiedName());
				store.addLink(newArtifact, artifactType, classType);
				store.addLink(subject, relationship, newArtifact);
				artifactGuidMap.put(artifactBinding.getKey(), newArtifact);
			}
		}
	}

	/**
	 * Adds a relationship between a subject-relationship pairing and a type
	 * node, using its ITypeBinding when it resolves, and otherwise its
	 * qualified or simple name.
	 * 
	 * @param subject
	 * @param relationship
	 * @param typeNode
	 */
	private void addBindingLink(GUID subject, GUID relationship, Type typeNode) {
		// Same lookup as the ITypeBinding overload, but a new artifact here gets an isType self
		// link and the simple name, e.g. String, rather than the classType tag and the qualified
		// name.
		ITypeBinding artifactBinding = typeNode.resolveBinding();
		if (artifactBinding != null) {
			if (artifactGuidMap.containsKey(artifactBinding.getKey())) {
				store.addLink(subject, relationship, artifactGuidMap.get(artifactBinding.getKey()));
			} else if (artifactGuidMap.containsKey(artifactBinding.getQualifiedName())) {
				store.addLink(subject, relationship, artifactGuidMap.get(artifactBinding.getQualifiedName()));
			} else {
				GUID newArtifact = new GUID();
				store.addLink(newArtifact, hasFullName, artifactBinding.getQualifiedName());
				store.addLink(newArtifact, isType, newArtifact);
				store.setName(newArtifact, artifactBinding.getName());
				store.addLink(subject, relationship, newArtifact);
				artifactGuidMap.put(artifactBinding.getKey(), newArtifact);
			}
		} else {
			// Without a binding, only qualified and simple type nodes are handled, and each is
			// looked up by its written name; primitive, array or parameterized types then get no
			// link.
			GUID newArtifact = new GUID();
			if (typeNode.isQualifiedType()) {
				if (artifactGuidMap.containsKey(((QualifiedType) typeNode).getName().getFullyQualifiedName())) {
					store.addLink(subject, relationship,
							artifactGuidMap.get(((QualifiedType) typeNode).getName().getFullyQualifiedName()));
				} else {
					store.setName(newArtifact, ((QualifiedType) typeNode).getName().getIdentifier());
					store.addLink(newArtifact, hasFullName, ((QualifiedType) typeNode).getName().getFullyQualifiedName());
					store.setName(newArtifact, ((QualifiedType) typeNode).getName().getIdentifier());
					store.addLink(newArtifact, isType, newArtifact);
					store.addLink(subject, relationship, newArtifact);
				}
			} else if (typeNode.isSimpleType()) {
				if (artifactGuidMap.containsKey(((SimpleType) typeNode).getName().getFullyQualifiedName())) {
					store.addLink(subject, relationship,
							artifactGuidMap.get(((SimpleType) typeNode).getName().getFullyQualifiedName()));
				} else {
					store.setName(newArtifact, ((SimpleType) typeNode).getName().getFullyQualifiedName());
					store.addLink(newArtifact, hasFullName, ((SimpleType) typeNode).getName().getFullyQualifiedName());
					store.setName(newArtifact, ((SimpleType) typeNode).getName().getFullyQualifiedName());
					store.addLink(newArtifact, isType, newArtifact);
					store.addLink(subject, relationship, newArtifact);
				}
			}
		}

	}

	/**
	 * Adds a relationship between a subject-relationship pairing and the GUID
	 * computed for an AST node.
	 * 
	 * @param subject
	 * @param relationship
	 * @param node
	 */
	private void addLink(GUID subject, GUID relationship, ASTNode node) {
		// subject is linked to the node's existing entry in artifactGuidMap, else to computeGuid,
		// and the node is entered under that GUID so that its own visit annotates the same one. An
		// absent node computes to null, which is not entered.
		GUID artifactGuid = artifactGuidMap.computeIfAbsent(node, key -> computeGuid(node));
		// The same node object always maps to one GUID here, so two links for one child, such as
		// hasBody and contains, point at the same artifact.
		store.addLink(subject, relationship, artifactGuid);
	}

	/**
	 * Adds a relationship between a subject-relationship pairing and an
	 * expression, as addLink does.
	 */
	private void addExpressionLink(GUID subject, GUID relationship, Expression node) {
		// Takes an Expression only to restrict callers; the lookup and linking are those of
		// addLink.
		addLink(subject, relationship, node);
	}

	/**
	 * Adds a modifier links
	 * 
	 * @param artifact
	 * @param modifiers
	 */
	private void addModifiers(GUID artifact, List<IExtendedModifier> modifiers) {
		if (modifiers != null) {
			Iterator<IExtendedModifier> iterator = modifiers.iterator();
			while (iterator.hasNext()) {
				IExtendedModifier modifier = iterator.next();
				// TODO : add annotations
				if (modifier.isModifier()) {
					// Each Modifier node carries one keyword, so at most one branch matches it;
					// public static final gives three links, in source order, and keywords outside
					// this chain add nothing.
					if (((Modifier) modifier).isPublic()) {
						store.addLink(artifact, hasModifier, "public");
					} else if (((Modifier) modifier).isPrivate()) {
						store.addLink(artifact, hasModifier, "private");
					} else if (((Modifier) modifier).isProtected()) {
						store.addLink(artifact, hasModifier, "protected");
					} else if (((Modifier) modifier).isStatic()) {
						store.addLink(artifact, hasModifier, "static");
					} else if (((Modifier) modifier).isAbstract()) {
						store.addLink(artifact, hasModifier, "abstract");
					} else if (((Modifier) modifier).isFinal()) {
						store.addLink(artifact, hasModifier, "final");
					} else if (((Modifier) modifier).isNative()) {
						store.addLink(artifact, hasModifier, "native");
					} else if (((Modifier) modifier).isSynchronized()) {
						store.addLink(artifact, hasModifier, "synchronized");
					} else if (((Modifier) modifier).isTransient()) {
						store.addLink(artifact, hasModifier, "transient");
					} else if (((Modifier) modifier).isVolatile()) {
						store.addLink(artifact, hasModifier, "volatile");
					} else if (((Modifier) modifier).isStrictfp()) {
						store.addLink(artifact, hasModifier, "strictfp");
					} else if (((Modifier) modifier).isDefault()) {
						store.addLink(artifact, hasModifier, "default");
					}
				}
			}
		}

	}

}
