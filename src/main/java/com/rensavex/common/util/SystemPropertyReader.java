/*
 * Reads an Android system property by reflectively calling the static get(String, String) on
 * android.os.SystemProperties. The Class object is cached in a static field after the first
 * lookup. get absorbs any failure, prints its stack trace and returns the given default.
 */
package com.rensavex.common.util;

import com.rensavex.common.util.reflect.ReflectionInvoker;

import java.lang.reflect.InvocationTargetException;

public class SystemPropertyReader {

    private static Class<?> systemPropertiesClass;

    private static Class getSystemPropertiesClass() throws ClassNotFoundException {
        // The cache is filled lazily, so only the first successful call pays for Class.forName.
        if (systemPropertiesClass == null) {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        }
        return systemPropertiesClass;
    }


    private static String getProperty(String key, String def) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, ClassNotFoundException {
        return (String) ReflectionInvoker.invokeStaticMethod(getSystemPropertiesClass(), "get", new Object[]{key, def});
    }

    public static String get(String key, String def) {
        try {
            return getProperty(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }
}
