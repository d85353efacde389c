/*
 * Runs EKL rules end to end through the static helpers imported from Rules: some rules are
 * compiled and run with sample arguments, some are only translated and their Java text compared,
 * and failing rules are checked for their message and, with assertError, a line and column.
 * Together the tests cover operator typing, comparisons, casts, units, if and loop statements, and
 * source line comments.
 */
package com.lanvebex.EKLEngine;

import org.junit.jupiter.api.Test;

import java.util.List;

import static com.lanvebex.EKLEngine.Rules.*;
import static org.junit.jupiter.api.Assertions.*;

/** Operators, comparisons, casts, units, if/for and source line numbers. */
class ExpressionTest {

    @Test
    void arithmeticFoldsLeftAndPowersRightWithPrecedence() throws Exception {
        // With b = 5.5 the cast binds tighter than the minus: (int) 5.5 = 5, negated to -5; then
        // 10 - 4 = 6, 2 * 3 / 2 = 3, 6 + 3 = 9, and 9 - -5 = 14. The power is right-associative: 3
        // ^ 2 = 9 and 2 ^ 9 = 512.0, where left grouping would give 64.
        Object rule = compile("#Rule R (a : #In Integer, b : #In Real, s : #Out String, p : #Out Real, i : #Out Integer) : Void {\n"
                + "  i = 10 - 4 + 2 * 3 / 2 - -b:Integer\n  p = 2 ^ 3 ^ 2\n  s = \"n\" + a + b\n}");
        run(rule, 7, 5.5);
        assertEquals(14, field(rule, "i"));
        assertEquals(512.0, field(rule, "p"));
        assertEquals("n75.5", field(rule, "s"));
        assertTrue(translate("#Rule R (b : #In Real) : Real { Result = -b:Integer }").contains("Result = (-((int) b));"));
    }

    @Test
    void resultTypesOfMixedOperands() {
        // Both operands are Integer, so the division stays int.
        assertEquals("int i = 0;\ni = (7 / 2);\n", body("#Rule R () : Void {\n let i (Integer)\n i = 7 / 2\n}"));
        assertEquals("Cannot assign Real to Integer", error("#Rule R (i : #Out Integer) : Void { i = 7 / 2.0 }").getMessage());
        // ^ always yields Real, so even 2 ^ 2 cannot go into an Integer.
        assertEquals("Cannot assign Real to Integer", error("#Rule R (i : #Out Integer) : Void { i = 2 ^ 2 }").getMessage());
        assertEquals("Cannot assign String to Real", error("#Rule R (r : #Out Real) : Void { r = 1 + \"x\" }").getMessage());
    }

    @Test
    void operatorOnWrongOperandsNamesIt() {
        assertError("Wrong operand types for -", 1, 61, "#Rule R (s : #In String, i : #Out Integer) : Void { i = i - s }");
        assertError("Wrong operand types for -", 1, 58, "#Rule R (s : #In String, i : #Out Integer) : Void { i = -s }");
        assertError("Wrong operand types for <", 1, 61, "#Rule R (s : #In String, b : #Out Boolean) : Void { b = s < 1 }");
        assertError("Wrong operand types for ==", 1, 63, "#Rule R (i : #In Integer, b : #Out Boolean) : Void { b = i == true }");
        assertError("Wrong operand types for is", 1, 63, "#Rule R (i : #In Integer, b : #Out Boolean) : Void { b = i is null }");
        assertError("Wrong operand types for and", 1, 64, "#Rule R (i : #In Integer, b : #Out Boolean) : Void { b = i and b }");
    }

    @Test
    void comparisonsOnNumbersStringsBooleansAndObjects() throws Exception {
        Object rule = compile("#Rule R (a : #In Integer, b : #In Real, s : #In String, t : #In String, o : #In Object, f : #In Boolean) : String {\n"
                + "  Result = \"\" + (a == b) + (a <> b) + (a < b) + (a <= b) + (a > b) + (a >= b)\n"
                + "  Result = Result + \" \" + (s == t) + (s <> t) + (s < t) + (s >= t) + (s is t) + (o is null) + (o isnot s) + (f <> true)\n}");
        // With a = 2 and b = 2.0 only ==, <= and >= hold; s and t are equal strings but different
        // objects, so == is true and is is false; o is null holds and f <> true is false.
        assertEquals("truefalsefalsetruefalsetrue truefalsefalsetruefalsetruetruefalse",
                run(rule, 2, 2.0, "ab", new String("ab"), null, true));
    }

    @Test
    void andOrAndTheParsersBooleanChecks() throws Exception {
        // For a = 3, a > 9 is false but a > 1 and a < 5 is true; for a = 7, a < 5 fails, so the
        // result is false.
        Object rule = compile("#Rule R (a : #In Integer) : Boolean { Result = a > 9 or a > 1 and a < 5 }");
        assertEquals(true, run(rule, 3));
        assertEquals(false, run(rule, 7));
        assertError("IF needs a boolean expression", 1, 39, "#Rule R (a : #In Integer) : Void { if a a = 1 }");
        assertError("WHILE needs a boolean expression", 1, 52, "#Rule R (a : #In Integer) : Void { for a while a + 1 { } }");
        assertError("AND needs a boolean expression", 1, 67, "#Rule R (a : #In Integer, b : #Out Boolean) : Void { b = true and a }");
        assertError("OR needs a boolean expression", 1, 66, "#Rule R (a : #In Integer, b : #Out Boolean) : Void { b = true or a }");
    }

    @Test
    void castsAndUnits() {
        // 10mm gives 0.01, 1.5km gives 1500.0 and 45deg gives pi / 4; both spellings of the String
        // cast write the same text.
        assertEquals("double d = 0.01;\ndouble k = 1500.0;\ndouble g = 0.7853981633974483;\nString s = null;\n"
                        + "s = ((String) o);\ns = ((String) o);\nd = (2.0 + ((int) d));\n",
                body("#Rule R (o : #In Object) : Void {\n let d = 10mm\n let k = 1.5km\n let g = 45deg\n let s (String)\n"
                        + " s = o:String\n s = o:\"java.lang.String\"\n d = 2m + d:Integer\n}"));
        assertError("Unknown unit: xx", 2, 11, "#Rule R () : Void {\n let u = 3xx\n let v (Real)\n}");
        assertEquals("double d = 5.0;\nm = 2.0;\nif ((a > b)) {\nm = 0.001;\n} else {\nm = 0.02;\n}\n",
                body("#Rule R (a : #In Integer, b : #In Integer, m : #Out Real) : Void {\n let d = 5m\n m = 2m\n if a > b m = 1mm else m = 2cm\n}"));
        assertEquals("double d = 5.0;\n", body("#Rule R () : Void { let d = 5m }"));
    }

    @Test
    void ifElseChainsAndLoops() throws Exception {
        Object rule = compile("#Rule R (l : #In List, n : #In Integer) : Integer {\n  let x, k (Integer)\n"
                + "  for x in l { Result = Result + x }\n  for k while k < n { k = k + 1  Result = Result + 100 }\n"
                + "  if n > 5 Result = -Result else if n > 2 { Result = Result * 2 } else Result = 0\n}");
        // For n = 3 the for-in loop adds 1 + 2 + 3 = 6, the while loop runs for k = 0, 1, 2 and
        // adds 300, and the n > 2 branch doubles 306 to 612; for n = 1 the else branch gives 0,
        // and for n = 6 the result is -(6 + 600) = -606.
        assertEquals(612, run(rule, List.of(1, 2, 3), 3));
        assertEquals(0, run(rule, List.of(1, 2, 3), 1));
        assertEquals(-606, run(rule, List.of(1, 2, 3), 6));
    }

    @Test
    void lineNumbersOnlyWhenAsked() {
        String ekl = "#Rule R (l : #In List) : Void {\n  let x (Integer)\n  for x in l {\n    if x > 1\n      x = 2\n"
                + "    else x = 3\n  }\n  for x while x < 3 { x = x + 1 }\n}";
        assertTrue(translate(ekl, true).contains("        for (Object x$ : l) { // line 3\n            x = ((int) x$); // line 3\n"
                + "            if ((x > 1)) { // line 4\n                x = 2; // line 5\n            } else {\n"
                + "                x = 3; // line 6\n            }\n        }\n"
                + "        while ((x < 3)) { // line 8\n            x = (x + 1); // line 8\n        }\n"));
        assertFalse(translate(ekl).contains("//"));
    }
}
