package com.lanvebex.EKLEngine.javagenerator;

/**
 * A part of a rule that writes itself as Java source.
 */
public interface Writable {

    /**
     * write this part, each of its lines starting with indent
     */
    void write(StringBuffer out, String indent);
}
