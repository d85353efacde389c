package com.lanvebex.EKLEngine;

/**
 * An EKL type and the Java type that it is written as.
 */
public class MappingType {

    public String eklName;
    String javaName;
    /** null for the type of null */
    Class javaClass;
    MappingType parent;

    MappingType(String eklName, String javaName, Class javaClass, MappingType parent) {
        this.eklName = eklName;
        this.javaName = javaName;
        this.javaClass = javaClass;
        this.parent = parent;
    }

    /**
     * @return true if this type is the other one, has it as an ancestor, or its Java class is
     * assignable to the other's; the type of null is a kind of every object type
     */
    public boolean isaKindOf(MappingType other) {
        // The parent chain is walked first, for example Integer, then Real, then Object.
        for (MappingType t = this; t != null; t = t.parent) {
            if (t == other)
                return true;
        }
        // Nothing but the type of null itself is a kind of the type of null.
        if (other.javaClass == null)
            return false;
        if (javaClass == null)
            return !other.javaClass.isPrimitive();
        // For primitives this holds only for the same class, so int reaches Real through its
        // parent and not here.
        return other.javaClass.isAssignableFrom(javaClass);
    }

    boolean isPrimitive() {
        // The type of null has no class and counts as not primitive.
        return javaClass != null && javaClass.isPrimitive();
    }

    /**
     * @return the Java text of the value that a variable of this type starts with
     */
    String defaultValue() {
        if (javaClass == int.class)
            return "0";
        if (javaClass == double.class)
            return "0.0";
        if (javaClass == boolean.class)
            return "false";
        return "null";
    }
}
