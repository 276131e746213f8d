/*
 * Finds and calls a public static method by name, picking the first overload whose parameter types
 * accept the runtime types of the given arguments.
 */
package com.rensavex.common.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射调用工具类
 */
public class ReflectionInvoker {

    /**
     * 调用静态方法, 按参数的运行时类型选择重载
     *
     * @param clazz 类
     * @param name  方法名
     * @param args  参数
     * @return 方法返回值
     */
    public static Object invokeStaticMethod(Class<?> clazz, String name, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Object[] params = args == null ? new Object[0] : args;
        // getMethods lists public methods, inherited ones included, in no fixed order, so when
        // several overloads accept the arguments, which one runs is not defined.
        for (Method method : clazz.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(name)
                    && accepts(method.getParameterTypes(), params)) {
                // An exception thrown by the target method comes back wrapped in
                // InvocationTargetException.
                return method.invoke(null, params);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] params) {
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (params[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(params[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Once the other primitives are tested, char is the only parameter type left.
        return Character.class;
    }
}
