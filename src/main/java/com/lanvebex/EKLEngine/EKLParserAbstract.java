package com.lanvebex.EKLEngine;

/**
 * A parser that tells where it stands, so that the interpreter reports its errors there.
 */
public abstract class EKLParserAbstract {

    /**
     * @return the line of the current parsed token, -1 if no token
     */
    public abstract int getCurrentLine();

    /**
     * @return the column of the current parsed token, -1 if no token
     */
    public abstract int getCurrentColumn();
}
