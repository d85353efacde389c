package com.lanvebex.EKLEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EKL types and the Java types that they map to. Any other name of a Java class becomes a
 * type when it is first asked for.
 */
public class EKLMapping {

    private EKLInterpreter interpreter;
    private Map types = new HashMap();
    MappingType objectType;
    MappingType voidType;
    MappingType booleanType;
    MappingType realType;
    MappingType integerType;
    MappingType stringType;
    MappingType listType;
    /**
     * This type is not in the map, so no rule can name it; its null class is what marks the type
     * of null.
     */
    MappingType nullType = new MappingType("null", "Object", null, null);

    EKLMapping(EKLInterpreter interpreter) {
        this.interpreter = interpreter;
        objectType = add(new MappingType("Object", "Object", Object.class, null));
        voidType = add(new MappingType("Void", "void", void.class, null));
        booleanType = add(new MappingType("Boolean", "boolean", boolean.class, objectType));
        realType = add(new MappingType("Real", "double", double.class, objectType));
        // Integer's parent is Real, so an Integer is a kind of Real and can be assigned to one.
        integerType = add(new MappingType("Integer", "int", int.class, realType));
        stringType = add(new MappingType("String", "String", String.class, objectType));
        listType = add(new MappingType("List", "java.util.List", List.class, objectType));
    }

    private MappingType add(MappingType type) {
        // Keyed by EKL name. Java classes are keyed by getName, so each class gets only one type.
        types.put(type.eklName, type);
        return type;
    }

    /**
     * @param name an EKL type or the name of a Java class
     * @param mandatory true to fail on an unknown name
     * @return the type, null if unknown and not mandatory
     */
    public MappingType findMappingType(String name, boolean mandatory) {
        MappingType type = (MappingType) types.get(name);
        if (type == null) {
            try {
                // With initialize false, the class is loaded but its static initializers are not
                // run.
                type = typeOf(Class.forName(name, false, getClass().getClassLoader()));
            } catch (ClassNotFoundException e) {
                if (mandatory)
                    throw interpreter.error("Unknown type: " + name);
            }
        }
        return type;
    }

    /**
     * @return the EKL type of a Java class
     */
    MappingType typeOf(Class c) {
        // A primitive and its wrapper map to the same EKL type.
        if (c == int.class || c == Integer.class)
            return integerType;
        if (c == double.class || c == Double.class)
            return realType;
        if (c == boolean.class || c == Boolean.class)
            return booleanType;
        if (c == void.class)
            return voidType;
        if (c == String.class)
            return stringType;
        if (c == List.class)
            return listType;
        if (c == Object.class)
            return objectType;
        MappingType type = (MappingType) types.get(c.getName());
        if (type == null)
            type = add(new MappingType(c.getName(), c.getCanonicalName(), c, null));
        return type;
    }
}
