/*
 * Checks whether one class can be assigned to another, turning any thrown Exception into false.
 * Argument order matters: isAssignable(a, b) asks whether a can be assigned to b, and
 * isAssignableByName first loads a class by name and asks the same of it.
 */
package com.app.library;

/**
 * 类名检查相关工具方法
 */
public class ClassUtils {

    /**
     * 给出类型2是否可以赋值给类型1
     */
    public static boolean isAssignable(Class<?> class2, Class<?> class1) {
        try {
            return class1.isAssignableFrom(class2);

        } catch (Exception e) {
            return false;

        }
    }

    /**
     * 给出类型1的名字，判断类型1是否可以赋值给类型2，如果不存在类型1，则返回false
     */
    public static boolean isAssignableByName(String className1, Class<?> class2) {
        try {
            Class<?> class1 = Class.forName(className1);
            return isAssignable(class1, class2);

        } catch (Exception e) {
            return false;

        }
    }

}
