package com.taltevel.ads.internal.utils;

import java.lang.reflect.Field;

/**
 * Reads private fields of third-party objects.
 */
public class Reflect {

    /**
     * The named field of obj's class or one of its superclasses, made accessible.
     */
    public static Field fieldOf(Object obj, String name) throws NoSuchFieldException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The named field declared by the named class, made accessible.
     */
    public static Field field(String className, String name) throws ClassNotFoundException, NoSuchFieldException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
