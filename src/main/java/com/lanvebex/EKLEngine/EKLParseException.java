package com.lanvebex.EKLEngine;

/**
 * An error in an EKL rule, with the place where it was found.
 */
public class EKLParseException extends RuntimeException {

    /**
     * Unchecked, so an error found while typing an expression reaches the caller of the parser
     * without throws clauses.
     */
    private boolean syntaxError;
    private int line;
    private int column;

    /**
     * @param syntaxError true for syntax and type errors, false for lexical ones
     */
    public EKLParseException(String message, boolean syntaxError, int line, int column) {
        super(message);
        this.syntaxError = syntaxError;
        this.line = line;
        this.column = column;
    }

    /**
     * an error with no known place: line and column are -1
     */
    public EKLParseException(String message, boolean syntaxError) {
        // EKLInterpreter.error uses this when no parser is running.
        this(message, syntaxError, -1, -1);
    }

    /**
     * @return true for syntax and type errors, false for lexical ones
     */
    public boolean isSyntaxError() {
        return syntaxError;
    }

    /**
     * @return the line of the error, -1 if not known
     */
    public int getLine() {
        return line;
    }

    /**
     * @return the column of the error, -1 if not known
     */
    public int getColumn() {
        return column;
    }
}
