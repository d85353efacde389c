/*
 * Tests that EKL rules reach Java functions, methods and attributes, and use Java classes as
 * types. Each test translates rule text with the helpers from Rules and then checks the generated
 * Java, the results of compiling and running it, or the message and position of the
 * EKLParseException. InOut object fields are set through reflection before run is called, and
 * public fields are read back afterwards.
 */
package com.lanvebex.EKLEngine;

import com.lanvebex.parser.ekl.EKLParser;
import org.junit.jupiter.api.Test;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import static com.lanvebex.EKLEngine.Rules.*;
import static org.junit.jupiter.api.Assertions.*;

/** Functions, methods and attributes found through Java reflection; Java classes as types. */
class ReflectionTest {

    @Test
    void functionsOfMathExactBeforeWidening() throws Exception {
        // With a = 9, i becomes abs(-9) + max(9, 2) = 9 + 9 = 18. Result becomes sqrt(9) + max(9,
        // 2.5) = 3.0 + 9.0 = 12.0, so max is resolved once for Integer arguments and once for Real
        // ones.
        Object rule = compile("#Rule R (a : #In Integer, i : #Out Integer) : Real {\n"
                + "  i = abs(-a) + max(a, 2)\n  Result = sqrt(a) + max(a, 2.5)\n}");
        assertEquals(12.0, run(rule, 9));
        assertEquals(18, field(rule, "i"));
        assertError("Unknown function: foo", 1, 45, "#Rule R (a : #In Integer) : Void { a = foo(a) }");
        assertError("Unknown function: sqrt", 1, 48, "#Rule R (a : #In Integer) : Void { a = sqrt(\"4\") }");
    }

    @Test
    void methodsAndChainsInExpressionsAndStatements() throws Exception {
        Object rule = compile("#Rule R (s : #In String, l : #In \"java.util.ArrayList\", b : #InOut \"java.lang.StringBuilder\") : Integer {\n"
                + "  l.add(s.trim())\n  b = b.append(\"x\").append(s.length())\n  Result = l.get(0).toString().length() + l.size()\n}");
        // b is InOut, so it is a public field that must already hold a StringBuilder before run
        // appends to it. run itself takes only the In parameters s and l.
        rule.getClass().getField("b").set(rule, new StringBuilder());
        List<Object> l = new ArrayList<>();
        // s.trim() adds "ab" to l, so Result = "ab".length() + l.size() = 2 + 1 = 3. b ends as "x"
        // followed by the untrimmed length 4.
        assertEquals(3, run(rule, " ab ", l));
        assertEquals(List.of("ab"), l);
        assertEquals("x4", field(rule, "b").toString());
        assertError("Unknown method: foo", 1, 45, "#Rule R (s : #In String) : Void { s = s.foo() }");
        // remove(Object) comes before remove(int) in getMethods: only the exact pass picks remove(int)
        assertEquals("Cannot assign Object to Boolean",
                error("#Rule R (l : #In \"java.util.ArrayList\", b : #Out Boolean) : Void { b = l.remove(0) }").getMessage());
    }

    @Test
    void attributesAreFieldsThenGettersAndSetters() throws Exception {
        String ekl = "#Rule R (p : #InOut \"java.awt.Point\", q : #In \"java.awt.Point\", l : #In List) : Boolean {\n"
                + "  p.x = 3\n  p.\"y\" = q.location.x\n  q.\"location\" = p\n  Result = l.empty\n}";
        assertEquals("boolean Result = false;\np.x = 3;\np.y = q.getLocation().x;\nq.setLocation(p);\nResult = l.isEmpty();\nreturn Result;\n", body(ekl));
        Object rule = compile(ekl);
        rule.getClass().getField("p").set(rule, new Point());
        Point q = new Point(5, 6);
        assertEquals(true, run(rule, q, List.of()));
        // The statements run in order: p.x = 3, then p.y = q.getLocation().x = 5 while q is still
        // (5, 6), then q.setLocation(p) gives q (3, 5). Result is true because the list is empty.
        assertEquals(new Point(3, 5), q);
        assertError("Unknown attribute: foo", 1, 41, "#Rule R (s : #In String) : Void { s = s.foo }");
        assertError("Cannot assign to s.getBytes()", 1, 45, "#Rule R (s : #In String) : Void { s.bytes = s }");
    }

    @Test
    void variableAttributeGivesTheSameChain() throws Exception {
        EKLInterpreter interpreter = new EKLInterpreter();
        // Parsing a whole rule first declares q in the interpreter, so the VariableAttribute
        // production can run alone on a fresh parser and still find q's type.
        EKLParser.parse(new ByteArrayInputStream("#Rule R (q : #In \"java.awt.Point\") : Void { }".getBytes()), interpreter);
        assertEquals("q.getLocation().x", new EKLParser(new StringReader("q.\"location\".x")).VariableAttribute(interpreter).toString());
    }

    @Test
    void javaClassesAsTypes() {
        // Quoted class names and List declare locals of that Java type, starting at null.
        // Assigning the ArrayList to the List needs no cast, while o:"java.awt.Point" becomes an
        // explicit cast.
        assertEquals("java.util.ArrayList a = null;\njava.util.List m = null;\njava.awt.Point p = null;\n"
                        + "m = a;\na = null;\np = ((java.awt.Point) o);\n",
                body("#Rule R (o : #In Object) : Void {\n let a (\"java.util.ArrayList\")\n let m (List)\n let p (\"java.awt.Point\")\n"
                        + " m = a\n a = null\n p = o:\"java.awt.Point\"\n}"));
        assertEquals("Cannot assign List to java.util.ArrayList", error("#Rule R (a : #Out \"java.util.ArrayList\", m : #In List) : Void { a = m }").getMessage());
        assertEquals("Cannot assign null to Integer", error("#Rule R (i : #Out Integer) : Void { i = null }").getMessage());
        assertEquals("Unknown type: java.awt.Nope", error("#Rule R (o : #Out \"java.awt.Nope\") : Void { }").getMessage());
    }
}
