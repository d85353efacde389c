package com.lanvebex.EKLEngine.javagenerator;

import com.lanvebex.EKLEngine.MappingType;

import java.util.List;

/**
 * A Java expression and its EKL type; written alone, it is a statement.
 */
public class ExpressionInvocation implements Writable {

    private String text;
    private MappingType type;
    /**
     * -1 means no line comment is written.
     */
    private int sourceLine = -1;
    /** true for a variable or an attribute, which can be assigned */
    public boolean assignable;
    /** for an attribute read through its getter: the setter call that assigns it, without "(v)" */
    public String setter;
    /** for a method not yet applied to its object: its arguments */
    public List parameters;

    public ExpressionInvocation(String text, MappingType type) {
        this.text = text;
        this.type = type;
    }

    /**
     * @return the EKL type of the expression
     */
    public MappingType getType() {
        return type;
    }

    /**
     * the line of the rule that this statement comes from, written after it
     */
    public void setSourceLine(int line) {
        sourceLine = line;
    }

    public void write(StringBuffer out, String indent) {
        out.append(indent).append(text).append(';');
        if (sourceLine >= 0)
            out.append(" // line ").append(sourceLine);
        out.append('\n');
    }

    /**
     * @return the Java text of the expression
     */
    public String toString() {
        // Larger expressions are built by concatenating this text, so it must stay the bare Java
        // expression.
        return text;
    }
}
