package com.obraren.sceneadsdk.gdt;

import java.lang.reflect.Field;

/**
 * Reads a field that a class declares, private or not, off an object (the GDT SDK keeps its ad's data in such fields).
 */
final class ReflectUtils {

    private ReflectUtils() {
    }

    static Object getFieldValue(Object target, Class<?> cls, String fieldName) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
