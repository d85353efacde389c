/*
 * Tests how a rule's header and body become a Java class. The rule name becomes the class name, In
 * parameters become run's arguments, InOut and Out parameters become public fields, and a non-Void
 * result type makes run return Result. Other tests check the Java emitted for locals, literals and
 * assignments, and the message, line and column of each kind of parse error.
 */
package com.lanvebex.EKLEngine;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.lanvebex.EKLEngine.Rules.*;
import static org.junit.jupiter.api.Assertions.*;

/** A rule's signature, locals, constants and assignments, and the errors of a parse. */
class RuleTest {

    @Test
    void exampleBecomesTheDesignsClass() throws Exception {
        // Path.of resolves examples/max.ekl against the working directory, so the test must run
        // from the directory that holds examples.
        assertEquals("public class Max_Of {\n"
                + "    public int m;\n\n"
                + "    public void run(int a, int b) {\n"
                + "        double big = 0.1;\n"
                + "        double x = 0.0;\n"
                + "        double y = 0.0;\n"
                + "        if ((a > b)) {\n"
                + "            m = a;\n"
                + "        } else {\n"
                + "            m = b;\n"
                + "        }\n"
                + "    }\n"
                + "}\n", translate(Files.readString(Path.of("examples/max.ekl"))));
    }

    @Test
    void signatureGivesParametersFieldsAndResult() throws Exception {
        // `Add-2` becomes the class Add_2. With t preset to 5.0, d = t copies 5.0, t = 1 + 3.5 =
        // 4.5, and Result = 4.5 * 2 = 9.0; run receives only a and b.
        Object rule = compile("#Rule `Add-2` (a : #In Integer, t : #InOut Real, b : #In Real, d : #Out Real) : Real {\n"
                + "  d = t\n  t = a + b\n  Result = t * 2\n}");
        assertTrue(rule.getClass().getName().equals("Add_2"));
        rule.getClass().getField("t").set(rule, 5.0);
        assertEquals(9.0, run(rule, 1, 3.5));
        assertEquals(4.5, field(rule, "t"));
        assertEquals(5.0, field(rule, "d"));
    }

    @Test
    void ruleNamesAndEmptySignature() {
        // In "1 rule" the leading digit and the space each become an underscore, giving __rule. A
        // non-Void result declares Result as a zeroed local and returns it.
        assertTrue(translate("#Rule \"1 rule\" () : Void { }").startsWith("public class __rule {\n    public void run() {\n    }"));
        assertTrue(translate("#Rule plain () : Integer { }").contains("int run() {\n        int Result = 0;\n        return Result;"));
    }

    @Test
    void localsTakeTheLiteralsTypeOrTheListsType() {
        // A literal initialiser fixes the local's type: 010 gives the Integer 10, while 2. and 1e3
        // are Real. A parenthesised type instead starts the local at that type's zero, false or
        // null, and one type covers every name in a comma list.
        assertEquals("int i = 10;\ndouble r = 2.0;\ndouble e = 1000.0;\nboolean t = false;\nString s = \"x\";\n"
                        + "String u = null;\nString v = null;\nboolean w = false;\nint n = 0;\nObject o = null;\njava.util.List l = null;\n",
                body("#Rule R () : Void {\n let i = 010\n let r = 2.\n let e = 1e3\n let t = false\n let s = \"x\"\n"
                        + " let u, v (String)\n let w (Boolean)\n let n (Integer)\n let o (Object)\n let l (List)\n}"));
    }

    @Test
    void constantsAndVariablesComputeTheirValues() throws Exception {
        // The single-quoted literal un-escapes \' and keeps its double quotes. The double-quoted
        // literal yields a tab and one backslash, and .5e1 is 5.0.
        Object rule = compile("#Rule R (a : #In Integer, s : #Out String, o : #Out Object, b : #Out Boolean, r : #Out Real) : Integer {\n"
                + "  s = 'it\\'s \"q\"' + \"\\t\\\\\"\n  o = null\n  b = true\n  r = .5e1\n  Result = a\n}");
        assertEquals(7, run(rule, 7));
        assertEquals("it's \"q\"\t\\", field(rule, "s"));
        assertNull(field(rule, "o"));
        assertEquals(true, field(rule, "b"));
        assertEquals(5.0, field(rule, "r"));
    }

    @Test
    void assignmentsFollowTheTypeRule() {
        // Integer widens to Real with no cast. Real to Integer needs set, which emits an (int)
        // cast; a plain = is rejected, and both errors below point at the right-hand value.
        assertEquals("double r = 0.0;\nint i = 0;\nr = i;\ni = ((int) r);\nl.clear();\n",
                body("#Rule R (l : #In List) : Void {\n let r (Real)\n let i (Integer)\n r = i\n set i = r\n l.clear()\n}"));
        assertError("Cannot assign Real to Integer", 3, 6, "#Rule R () : Void {\n let i (Integer)\n i = 1.5\n}");
        assertError("Cannot assign to Math.abs(i)", 3, 11, "#Rule R () : Void {\n let i (Integer)\n abs(i) = 2\n}");
    }

    @Test
    void syntaxErrorIsAtTheTokenThatFailed() {
        EKLParseException e = error("#Rule R () : Void {\n  let i (Integer)\n  i = 1 2\n}");
        assertTrue(e.isSyntaxError());
        assertTrue(e.getMessage().startsWith("EKL:\nEncountered \" <INTEGER> \"2 \"\" at line 3, column 9."), e.getMessage());
        assertEquals(3, e.getLine());
        assertEquals(9, e.getColumn());
    }

    @Test
    void lexicalErrorIsNotASyntaxError() {
        EKLParseException e = error("#Rule R () : Void {\n  @\n}");
        assertFalse(e.isSyntaxError());
        assertTrue(e.getMessage().contains("Lexical error at line 2, column 3."), e.getMessage());
    }

    @Test
    void unknownNamesAreErrorsWhereTheParserStands() {
        assertError("Unknown variable: z", 2, 3, "#Rule R () : Void {\n  z = 3\n}");
        assertError("Unknown type: Foo", 1, 18, "#Rule R (a : #In Foo) : Void { }");
        assertError("Unknown type: Bar", 1, 14, "#Rule R () : Bar { }");
    }
}
