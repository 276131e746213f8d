/*
 * Calls throw; the real native library runs the routine.
 */
package com.bangcle.andJni;

/**
 * 梆梆加固本地库的替身: 被加固隐藏的方法体(按编号)没有解出, 也没有重写,
 * 调用任何一个都抛出 UnsupportedOperationException。
 */
public class JniLib1576928520 {

    public static Object cL(Object[] args) {
        throw hidden(args);
    }

    public static void cV(Object[] args) {
        throw hidden(args);
    }

    public static boolean cZ(Object[] args) {
        throw hidden(args);
    }

    private static UnsupportedOperationException hidden(Object[] args) {
        return new UnsupportedOperationException("packed routine " + args[args.length - 1] + " is not available");
    }
}
