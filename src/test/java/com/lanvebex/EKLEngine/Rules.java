/*
 * Shared test helpers. translate feeds EKL text through EKLParser.parse into an EKLInterpreter and
 * returns its Java, body cuts run's body out of that Java, and error and assertError expect an
 * EKLParseException. compile builds the class in memory with the system Java compiler, so run and
 * field can reach it through reflection.
 */
package com.lanvebex.EKLEngine;

import com.lanvebex.parser.ekl.EKLParser;

import javax.tools.*;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

/** Translates EKL rules through EKLParser.parse, and compiles and runs the Java they become. */
class Rules {

    static String translate(String ekl, boolean lines) {
        EKLInterpreter interpreter = new EKLInterpreter(lines);
        try {
            EKLParser.parse(new ByteArrayInputStream(ekl.getBytes("UTF-8")), interpreter);
        } catch (IOException e) {
            // The IOException is rethrown unchecked so translate can be called inside assertThrows
            // lambdas and from tests that declare no exceptions.
            throw new UncheckedIOException(e);
        }
        return interpreter.toJava();
    }

    static String translate(String ekl) {
        return translate(ekl, false);
    }

    /** The body of run, each statement on one line without its indent. */
    static String body(String ekl) {
        String java = translate(ekl);
        // The cut starts after the first "{\n" that follows " run(" and ends before the last "
        // }\n}", which drops the closing braces of run and of the class. An empty Void rule
        // therefore gives "". The multiline regex strips the leading spaces of every line.
        return java.substring(java.indexOf("{\n", java.indexOf(" run(")) + 2, java.lastIndexOf("    }\n}"))
                .replaceAll("(?m)^ +", "");
    }

    static EKLParseException error(String ekl) {
        return assertThrows(EKLParseException.class, () -> translate(ekl));
    }

    static void assertError(String message, int line, int column, String ekl) {
        EKLParseException e = error(ekl);
        assertEquals(message, e.getMessage());
        assertEquals(line, e.getLine());
        assertEquals(column, e.getColumn());
    }

    /** Compiles the rule's class in memory and returns a new instance of it. */
    static Object compile(String ekl) throws Exception {
        String java = translate(ekl);
        // The name is the text between "public class " and the first " {", so the translation must
        // begin with the class declaration.
        String name = java.substring("public class ".length(), java.indexOf(" {"));
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        Map<String, ByteArrayOutputStream> classes = new HashMap<>();
        // Class bytes go into the map under each class name instead of onto disk. computeIfAbsent
        // reuses the stream if the same class is opened twice.
        JavaFileManager files = new ForwardingJavaFileManager<>(compiler.getStandardFileManager(null, null, null)) {
            public JavaFileObject getJavaFileForOutput(Location l, String className, JavaFileObject.Kind kind, FileObject f) {
                return new SimpleJavaFileObject(URI.create("mem:///" + className + ".class"), kind) {
                    public OutputStream openOutputStream() {
                        return classes.computeIfAbsent(className, k -> new ByteArrayOutputStream());
                    }
                };
            }
        };
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///" + name + ".java"), JavaFileObject.Kind.SOURCE) {
            public CharSequence getCharContent(boolean ignoreErrors) {
                return java;
            }
        };
        StringWriter errors = new StringWriter();
        // If compilation fails, the compiler's diagnostics and the generated Java become the
        // assertion message.
        assertTrue(compiler.getTask(errors, files, null, null, null, List.of(source)).call(), errors + java);
        // loadClass asks the parent loader first, so findClass is reached only for names the
        // parent lacks, such as the compiled rule class.
        return new ClassLoader() {
            protected Class<?> findClass(String n) {
                byte[] b = classes.get(n).toByteArray();
                return defineClass(n, b, 0, b.length);
            }
        }.loadClass(name).getConstructor().newInstance();
    }

    /** Calls run on the rule's instance. */
    static Object run(Object rule, Object... args) throws Exception {
        // The first public method named run is invoked, and args must match the In parameters in
        // order.
        for (Method m : rule.getClass().getMethods())
            if (m.getName().equals("run"))
                return m.invoke(rule, args);
        throw new AssertionError("no run");
    }

    static Object field(Object rule, String name) throws Exception {
        return rule.getClass().getField(name).get(rule);
    }
}
