/*
 * Turns the parser's callbacks for one rule into Java source, checking the EKL type of each
 * construct through EKLMapping and wrapping the text in ExpressionInvocation and
 * ControlFlowInvocation objects. setRuleName clears the per-rule state. addArgument,
 * setReturnedType and addLocalVariable then fill the variables map and the parameter, field and
 * local buffers, and the expression factories look names up in that map, so a declaration must
 * come before any expression that uses it. setRuleStatements hands over the finished statement
 * list, and toJava joins fields, run's signature, locals, statements and the final return into one
 * class. Type errors are EKLParseExceptions placed at the parser's current token when a parser is
 * set.
 */
package com.lanvebex.EKLEngine;

import com.lanvebex.EKLEngine.javagenerator.ControlFlowInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionInvocation;
import com.lanvebex.EKLEngine.javagenerator.Writable;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EKL engine: the parser calls it for every construct of a rule; it types each one and
 * builds the Java class that the rule becomes.
 */
public class EKLInterpreter {

    /**
     * Indent of every line inside run: four spaces for the class body plus four for the method
     * body.
     */
    private static final String BODY_INDENT = "        ";

    private boolean withSourceLineNumber;
    /**
     * The mapping gets this interpreter so that it can raise "Unknown type" through error.
     */
    private EKLMapping mapping = new EKLMapping(this);
    private EKLParserAbstract parser;
    private String ruleName;
    /**
     * Null until setReturnedType runs; toJava reads its javaName, so a rule must set its returned
     * type before being written.
     */
    private MappingType returnedType;
    /** name of each argument, local and Result, to its type */
    private Map variables = new HashMap();
    /**
     * The "In" arguments joined by ", ", which become run's parameter list.
     */
    private StringBuffer parameters = new StringBuffer();
    /**
     * One public field line for each argument that is not "In".
     */
    private StringBuffer fields = new StringBuffer();
    /**
     * One indented declaration with its initializer for each local, Result included.
     */
    private StringBuffer locals = new StringBuffer();
    /**
     * Writable statements, written in order into run after the locals.
     */
    private List statements = new ArrayList();

    public EKLInterpreter() {
        this(false);
    }

    /**
     * @param withSourceLineNumber true to write the rule's line after each statement
     */
    public EKLInterpreter(boolean withSourceLineNumber) {
        this.withSourceLineNumber = withSourceLineNumber;
    }

    public boolean withSourceLineNumber() {
        return withSourceLineNumber;
    }

    public EKLMapping getMapping() {
        return mapping;
    }

    /**
     * the parser that is running, null when none
     */
    public void setEKLParser(EKLParserAbstract parser) {
        this.parser = parser;
    }

    /**
     * @return an error at the place where the parser stands
     */
    EKLParseException error(String message) {
        // Without a parser the exception's line and column stay -1.
        if (parser == null)
            return new EKLParseException(message, true);
        return new EKLParseException(message, true, parser.getCurrentLine(), parser.getCurrentColumn());
    }

    /**
     * start a new rule
     */
    public void setRuleName(String name) {
        ruleName = name;
        returnedType = null;
        variables.clear();
        parameters.setLength(0);
        fields.setLength(0);
        locals.setLength(0);
        // Replaced rather than cleared, because setRuleStatements stores the caller's list itself
        // and clear would empty that list too.
        statements = new ArrayList();
    }

    /**
     * @param direction "In" for a parameter of run, "Out" or "InOut" for a public field
     */
    public void addArgument(String type, String name, String direction) {
        // Mandatory lookup, so an unknown type name throws "Unknown type" at the parser's
        // position.
        MappingType t = mapping.findMappingType(type, true);
        variables.put(name, t);
        // Any direction other than exactly "In", both "Out" and "InOut", becomes a field.
        if ("In".equals(direction)) {
            // The separator goes only between parameters: a Integer then b Real gives "int a,
            // double b".
            if (parameters.length() > 0)
                parameters.append(", ");
            parameters.append(t.javaName).append(' ').append(name);
        } else {
            fields.append("    public ").append(t.javaName).append(' ').append(name).append(";\n");
        }
    }

    /**
     * any type but Void declares the variable Result, which run returns
     */
    public void setReturnedType(String type) {
        returnedType = mapping.findMappingType(type, true);
        // An identity check against the mapping's single Void instance; for Integer this declares
        // "int Result = 0;".
        if (returnedType != mapping.voidType)
            addLocalVariable(type, "Result", null);
    }

    /**
     * @param value the initial value, null for the type's default
     */
    public void addLocalVariable(String type, String name, ExpressionInvocation value) {
        MappingType t = mapping.findMappingType(type, true);
        variables.put(name, t);
        // With no value the type's default is used, so "let d (Real)" writes "double d = 0.0;"
        // while "let d = 5m" writes "double d = 5.0;".
        locals.append(BODY_INDENT).append(t.javaName).append(' ').append(name).append(" = ")
                .append(value == null ? t.defaultValue() : value.toString()).append(";\n");
    }

    public void setRuleStatements(String name, List statements) {
        this.statements = statements;
    }

    /**
     * @return the source of the Java class of the rule last parsed
     */
    public String toJava() {
        StringBuffer out = new StringBuffer("public class ").append(className()).append(" {\n");
        out.append(fields);
        // The blank line separating fields from run is written only when there are fields.
        if (fields.length() > 0)
            out.append('\n');
        out.append("    public ").append(returnedType.javaName).append(" run(").append(parameters).append(") {\n");
        out.append(locals);
        for (int i = 0; i < statements.size(); i++)
            ((Writable) statements.get(i)).write(out, BODY_INDENT);
        // Result exists only for non-Void types, because setReturnedType declared it under the
        // same condition.
        if (returnedType != mapping.voidType)
            out.append(BODY_INDENT).append("return Result;\n");
        out.append("    }\n}\n");
        return out.toString();
    }

    /**
     * @return the rule name, each character that Java does not allow in a name turned into '_'
     */
    private String className() {
        StringBuffer name = new StringBuffer(ruleName);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The first character must be able to start an identifier and the rest must be able to
            // continue one: "2-Step" becomes "__Step".
            if (i == 0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
                name.setCharAt(i, '_');
        }
        return name.toString();
    }

    // constants

    public ExpressionInvocation makeExpressionConstantInteger2(String image) {
        // Leading zeros are dropped because Java reads "010" as octal; the lookahead keeps the
        // last digit, so "007" gives "7" and "000" gives "0".
        return new ExpressionInvocation(image.replaceFirst("^0+(?=.)", ""), mapping.integerType);
    }

    public ExpressionInvocation makeExpressionConstantInteger2(String image, String unit) {
        // An integer with a unit is converted like a real one, so 10mm is the Real 0.01.
        return makeExpressionConstantDouble2(image, unit);
    }

    public ExpressionInvocation makeExpressionConstantDouble2(String image) {
        // Printing the parsed value back gives Java a double literal with a decimal point or
        // exponent: "1.50" becomes "1.5" and "1e3" becomes "1000.0".
        return new ExpressionInvocation(Double.toString(Double.parseDouble(image)), mapping.realType);
    }

    /**
     * a number with a unit becomes a Real in SI units
     */
    public ExpressionInvocation makeExpressionConstantDouble2(String image, String unit) {
        // Lengths end up in metres and angles in radians: 1.5km gives 1500.0 and 45deg gives
        // 0.7853981633974483, while m and rad leave the value unchanged.
        double value = Double.parseDouble(image);
        if ("mm".equals(unit))
            value = value / 1000;
        else if ("cm".equals(unit))
            value = value / 100;
        else if ("km".equals(unit))
            value = value * 1000;
        else if ("deg".equals(unit))
            value = value * Math.PI / 180;
        else if (!"m".equals(unit) && !"rad".equals(unit))
            throw error("Unknown unit: " + unit);
        return new ExpressionInvocation(Double.toString(value), mapping.realType);
    }

    public ExpressionInvocation makeExpressionConstantBoolean2(String image) {
        return new ExpressionInvocation(image, mapping.booleanType);
    }

    public ExpressionInvocation makeExpressionConstantNull() {
        return new ExpressionInvocation("null", mapping.nullType);
    }

    /**
     * @param image the string with its quotes, double or single, and its escapes
     */
    public ExpressionInvocation makeExpressionConstantString2(String image) {
        StringBuffer text = new StringBuffer("\"");
        // The index runs from 1 to length - 2 so that both quotes are dropped; the Java literal
        // gets its own double quotes.
        for (int i = 1; i < image.length() - 1; i++) {
            char c = image.charAt(i);
            // A backslash is copied together with the character after it, so escapes such as \n
            // and \" pass through as they are.
            if (c == '\\')
                text.append(c).append(image.charAt(++i));
            else if (c == '"')
                text.append("\\\"");
            else
                text.append(c);
        }
        // A bare double quote, which can occur inside a single-quoted string, is escaped: 'a"b'
        // becomes "a\"b".
        return new ExpressionInvocation(text.append('"').toString(), mapping.stringType);
    }

    // variables and assignments

    public ExpressionInvocation makeExpressionVariable2(String name) {
        MappingType type = (MappingType) variables.get(name);
        if (type == null)
            throw error("Unknown variable: " + name);
        ExpressionInvocation variable = new ExpressionInvocation(name, type);
        // Marked assignable so that makeExpressionAffectation accepts it as a target.
        variable.assignable = true;
        return variable;
    }

    /**
     * @return value cast to the type named, if it is not a kind of it
     */
    public ExpressionInvocation makeExpressionSet(String type, ExpressionInvocation value) {
        // No cast when the value already fits: an Integer set into a Real stays as it is, while an
        // Object set into a String becomes ((String) o).
        if (value.getType().isaKindOf(mapping.findMappingType(type, true)))
            return value;
        return makeExpressionCast(type, value);
    }

    public ExpressionInvocation makeExpressionAffectation(ExpressionInvocation target, ExpressionInvocation value) {
        if (!target.assignable)
            throw error("Cannot assign to " + target);
        // The assignability check comes first; the type check then lets Integer into Real through
        // its parent but rejects Real into Integer with "Cannot assign Real to Integer".
        if (!value.getType().isaKindOf(target.getType()))
            throw error("Cannot assign " + value.getType().eklName + " to " + target.getType().eklName);
        // An attribute read through a getter is assigned by calling its setter, as in
        // "o.setName(v)"; every other target gets a plain "=".
        String text = target.setter == null ? target + " = " + value : target.setter + "(" + value + ")";
        return new ExpressionInvocation(text, mapping.voidType);
    }

    // operators

    public ExpressionInvocation makeExpressionCast(String type, ExpressionInvocation value) {
        MappingType t = mapping.findMappingType(type, true);
        // The cast uses the Java name, so an EKL cast to Integer writes "(int)".
        return new ExpressionInvocation("((" + t.javaName + ") " + value + ")", t);
    }

    /**
     * unary minus
     */
    public ExpressionInvocation makeExpressionUnaryFunction(String operator, ExpressionInvocation value) {
        if (!isNumber(value))
            throw wrongOperands(operator);
        // The operand's type is kept, so negating an Integer stays Integer.
        return new ExpressionInvocation("(" + operator + value + ")", value.getType());
    }

    /**
     * + - * / ^ on numbers, + on Strings, and, or
     */
    public ExpressionInvocation makeExpressionBinaryFunction(ExpressionInvocation left, String operator, ExpressionInvocation right) {
        if ("and".equals(operator) || "or".equals(operator)) {
            if (!left.getType().isaKindOf(mapping.booleanType) || !right.getType().isaKindOf(mapping.booleanType))
                throw wrongOperands(operator);
            String java = "and".equals(operator) ? " && " : " || ";
            return new ExpressionInvocation("(" + left + java + right + ")", mapping.booleanType);
        }
        // Checked before the number test, so "n" + 7 + 5.5 concatenates to "n75.5" rather than
        // failing.
        if ("+".equals(operator) && (left.getType() == mapping.stringType || right.getType() == mapping.stringType))
            return new ExpressionInvocation("(" + left + " + " + right + ")", mapping.stringType);
        if (!isNumber(left) || !isNumber(right))
            throw wrongOperands(operator);
        // Math.pow returns double, so ^ is always Real even for 2 ^ 2.
        if ("^".equals(operator))
            return new ExpressionInvocation("Math.pow(" + left + ", " + right + ")", mapping.realType);
        // Integer only when both sides are Integer: 7 / 2 is Java integer division giving 3, while
        // 7 / 2.0 is Real 3.5.
        MappingType type = left.getType() == mapping.integerType && right.getType() == mapping.integerType
                ? mapping.integerType : mapping.realType;
        return new ExpressionInvocation("(" + left + " " + operator + " " + right + ")", type);
    }

    /**
     * comparison: == <> < <= > >= is isnot
     */
    public ExpressionInvocation makeExpressionMethod(ExpressionInvocation left, String operator, ExpressionInvocation right) {
        MappingType l = left.getType();
        MappingType r = right.getType();
        String text;
        // is and isnot compare references and accept only object types; the null type has no Java
        // class, so it does not count as primitive.
        if ("is".equals(operator) || "isnot".equals(operator)) {
            if (l.isPrimitive() || r.isPrimitive())
                throw wrongOperands(operator);
            text = "(" + left + ("is".equals(operator) ? " == " : " != ") + right + ")";
        } else if ("==".equals(operator) || "<>".equals(operator)) {
            boolean equal = "==".equals(operator);
            // When either side is an object, Objects.equals compares values, so "ab" == new
            // String("ab") is true while "ab" is new String("ab") is false.
            if (!l.isPrimitive() || !r.isPrimitive())
                text = (equal ? "" : "!") + "java.util.Objects.equals(" + left + ", " + right + ")";
            else if (isNumber(left) && isNumber(right) || l == mapping.booleanType && r == mapping.booleanType)
                text = "(" + left + (equal ? " == " : " != ") + right + ")";
            else
                throw wrongOperands(operator);
        } else if (isNumber(left) && isNumber(right)) {
            // Only <, <=, > and >= reach this branch, and they are written as the same Java
            // operators.
            text = "(" + left + " " + operator + " " + right + ")";
        } else if (l == mapping.stringType && r == mapping.stringType) {
            // Strings are ordered through compareTo: s < t becomes (s.compareTo(t) < 0).
            text = "(" + left + ".compareTo(" + right + ") " + operator + " 0)";
        } else {
            throw wrongOperands(operator);
        }
        return new ExpressionInvocation(text, mapping.booleanType);
    }

    private boolean isNumber(ExpressionInvocation value) {
        // Integer counts as a number because its parent type is Real.
        return value.getType().isaKindOf(mapping.realType);
    }

    private EKLParseException wrongOperands(String operator) {
        return error("Wrong operand types for " + operator);
    }

    // functions, methods and attributes

    /**
     * a public static method of java.lang.Math
     */
    public ExpressionInvocation makeExpressionFunction(String name, List parameters) {
        // Only static methods match, and the Java return type is mapped back: abs with an Integer
        // argument finds abs(int) on the exact pass, so the result stays Integer.
        Method method = findMethod(Math.class, name, parameters, true);
        if (method == null)
            throw error("Unknown function: " + name);
        return new ExpressionInvocation("Math." + name + arguments(parameters), mapping.typeOf(method.getReturnType()));
    }

    /**
     * @return a method call not yet applied to its object
     */
    public ExpressionInvocation makeExpressionMethod(String name, List parameters) {
        // A placeholder with no type whose text is the method name; the arguments wait in
        // parameters until the object is known.
        ExpressionInvocation call = new ExpressionInvocation(name, null);
        call.parameters = parameters;
        return call;
    }

    /**
     * apply a call made by makeExpressionMethod(String, List) to an object
     */
    public ExpressionInvocation makeExpressionMethod(ExpressionInvocation object, ExpressionInvocation call) {
        Class c = object.getType().javaClass;
        // A receiver of the null type has no class, so it has no methods and the call is reported
        // as unknown.
        Method method = c == null ? null : findMethod(c, call.toString(), call.parameters, false);
        if (method == null)
            throw error("Unknown method: " + call);
        return new ExpressionInvocation(object + "." + call + arguments(call.parameters),
                mapping.typeOf(method.getReturnType()));
    }

    /**
     * a public field of the object, else its getter; the result can be assigned
     */
    public ExpressionInvocation makeExpressionAttribute(ExpressionInvocation object, String name) {
        Class c = object.getType().javaClass;
        if (c != null) {
            ExpressionInvocation attribute;
            try {
                // A public field is tried first; getField throws NoSuchFieldException when there
                // is none, and the search falls through to getters.
                Field field = c.getField(name);
                attribute = new ExpressionInvocation(object + "." + name, mapping.typeOf(field.getType()));
                attribute.assignable = true;
                return attribute;
            } catch (NoSuchFieldException e) {
            }
            // The first letter is upper-cased, so "name" looks for getName, then isName, and later
            // setName.
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method getter = findMethod(c, "get" + suffix, new ArrayList(), false);
            if (getter == null)
                getter = findMethod(c, "is" + suffix, new ArrayList(), false);
            if (getter != null) {
                attribute = new ExpressionInvocation(object + "." + getter.getName() + "()", mapping.typeOf(getter.getReturnType()));
                try {
                    // Assignable only when a setter takes exactly the getter's return type;
                    // otherwise the attribute is read-only.
                    c.getMethod("set" + suffix, getter.getReturnType());
                    attribute.assignable = true;
                    attribute.setter = object + ".set" + suffix;
                } catch (NoSuchMethodException e) {
                }
                return attribute;
            }
        }
        throw error("Unknown attribute: " + name);
    }

    /**
     * @param path a variable's name, then the attributes' names
     */
    public ExpressionInvocation makeExpressionAttribute(List path) {
        ExpressionInvocation attribute = makeExpressionVariable2((String) path.get(0));
        for (int i = 1; i < path.size(); i++)
            attribute = makeExpressionAttribute(attribute, (String) path.get(i));
        return attribute;
    }

    /**
     * @return the public method of c with that name that takes the arguments as they are, else
     * one that takes them with Integer widened to Real or boxed; null if none
     */
    private Method findMethod(Class c, String name, List parameters, boolean statics) {
        Method[] methods = c.getMethods();
        // Pass 0 takes only exact fits and pass 1 also allows widening, so an exact overload
        // always beats a widened one; within one pass the first match in getMethods order wins.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < methods.length; i++) {
                Class[] types = methods[i].getParameterTypes();
                if (!methods[i].getName().equals(name) || types.length != parameters.size() || methods[i].isBridge()
                        || statics && !Modifier.isStatic(methods[i].getModifiers()))
                    continue;
                boolean match = true;
                // The loop stops at the first argument that does not fit.
                for (int j = 0; match && j < types.length; j++)
                    match = accepts(types[j], ((ExpressionInvocation) parameters.get(j)).getType(), pass == 1);
                if (match)
                    return methods[i];
            }
        }
        return null;
    }

    private boolean accepts(Class parameter, MappingType type, boolean widen) {
        Class c = type.javaClass;
        if (c == null)
            return !parameter.isPrimitive();
        if (parameter == c || !c.isPrimitive() && parameter.isAssignableFrom(c))
            return true;
        if (!widen || !c.isPrimitive())
            return false;
        // In the widening pass, Integer goes to double, and a primitive can be boxed: a boolean
        // argument fits an Object parameter because Boolean is assignable to Object.
        return parameter == double.class && c == int.class
                || parameter.isAssignableFrom(MethodType.methodType(c).wrap().returnType());
    }

    private String arguments(List parameters) {
        StringBuffer text = new StringBuffer("(");
        for (int i = 0; i < parameters.size(); i++) {
            if (i > 0)
                text.append(", ");
            text.append(parameters.get(i));
        }
        // Two arguments give "(a, b)"; none give "()".
        return text.append(')').toString();
    }

    // control flow

    public Writable makeBlock(List instructions) {
        // With no header, the block writes its statements at the current indent without braces.
        return new ControlFlowInvocation(null, null, instructions, null);
    }

    public Writable makeIfExpression(ExpressionInvocation condition, Writable thenPart, Writable elsePart) {
        List body = new ArrayList();
        body.add(thenPart);
        // The else part may itself be an if, which ControlFlowInvocation writes as an else if
        // chain.
        return new ControlFlowInvocation("if (" + condition + ")", null, body, elsePart);
    }

    /**
     * each element of the list is cast to the variable's type and assigned to it before the body
     */
    public Writable makeForInInstruction(String variable, ExpressionInvocation list, Writable instructions) {
        ExpressionInvocation target = makeExpressionVariable2(variable);
        String item = variable + "$";
        ExpressionInvocation next = makeExpressionAffectation(target,
                makeExpressionCast(target.getType().eklName, new ExpressionInvocation(item, mapping.objectType)));
        List body = new ArrayList();
        body.add(instructions);
        // The loop iterates a separate Object variable x$, and the prologue "x = ((int) x$);"
        // assigns each element before the body; the variable must already be declared, since
        // makeExpressionVariable2 looks it up.
        return new ControlFlowInvocation("for (Object " + item + " : " + list + ")", next, body, null);
    }

    public Writable makeForWhileInstruction(String variable, ExpressionInvocation predicate, Writable instructions) {
        List body = new ArrayList();
        body.add(instructions);
        return new ControlFlowInvocation("while (" + predicate + ")", null, body, null);
    }
}
