package com.lanvebex.EKLEngine.javagenerator;

import java.util.List;

/**
 * An if, a loop or a block of statements.
 */
public class ControlFlowInvocation implements Writable {

    /** "if (...)", "while (...)" or "for (...)"; null for a block */
    private String header;
    /** a statement written before the body, null if none */
    private ExpressionInvocation prologue;
    private List body;
    private Writable elsePart;
    private int sourceLine = -1;

    public ControlFlowInvocation(String header, ExpressionInvocation prologue, List body, Writable elsePart) {
        this.header = header;
        this.prologue = prologue;
        this.body = body;
        this.elsePart = elsePart;
    }

    /**
     * the line of the rule that this statement comes from, written after its opening brace
     */
    public void setSourceLine(int line) {
        sourceLine = line;
        // The prologue gets the same line, so a loop's cast is marked with the loop's line.
        if (prologue != null)
            prologue.setSourceLine(line);
    }

    public void write(StringBuffer out, String indent) {
        if (header == null) {
            writeBody(out, indent);
            return;
        }
        // The indent is written only here, because writeFromHeader continues the current line,
        // which is what lets "} else " be followed by another if.
        out.append(indent);
        writeFromHeader(out, indent);
    }

    private void writeBody(StringBuffer out, String indent) {
        if (prologue != null)
            prologue.write(out, indent);
        for (int i = 0; i < body.size(); i++)
            ((Writable) body.get(i)).write(out, indent);
    }

    private void writeFromHeader(StringBuffer out, String indent) {
        out.append(header).append(" {");
        if (sourceLine >= 0)
            out.append(" // line ").append(sourceLine);
        out.append('\n');
        writeBody(out, indent + "    ");
        // An else that is itself an if is written as "} else if (...) {" and closes the chain
        // itself. The return keeps the closing brace from being written twice.
        if (elsePart instanceof ControlFlowInvocation && ((ControlFlowInvocation) elsePart).header != null) {
            out.append(indent).append("} else ");
            ((ControlFlowInvocation) elsePart).writeFromHeader(out, indent);
            return;
        }
        if (elsePart != null) {
            out.append(indent).append("} else {\n");
            // The else body goes one level deeper.
            elsePart.write(out, indent + "    ");
        }
        out.append(indent).append("}\n");
    }
}
