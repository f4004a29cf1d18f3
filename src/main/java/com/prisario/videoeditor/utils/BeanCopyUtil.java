/*
 * Copies values between two objects by pairing public no-argument getters on the source with
 * same-named setters on the target, found by reflection. The methods searched are those declared
 * by each object's class plus those declared by its direct superclass. A getter's result is passed
 * on only when it is non-null and, for collections, non-empty, so in those cases the target keeps
 * what it had.
 */
package com.prisario.videoeditor.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanCopyUtil {
    /**
     * Returns the first method with that exact name, ignoring parameter types, or null; with
     * overloaded setters the array order decides which one is used.
     */
    static public Method findMethod(Method[] allMethod, String methodName) {

        for (int i = 0; i < allMethod.length; i++) {
            if (allMethod[i].getName().equals(methodName)) {
                return allMethod[i];
            }
        }

        return null;
    }


    static public void copyProperties(Object src, Object dest) throws IllegalAccessException, InvocationTargetException {
        if (src != null && dest != null) {
            // A null exclusion array means nothing is excluded.
            copyPropertiesExcluding(src, dest, (String[]) null);
        }
    }

    static public void copyPropertiesExcluding(Object src, Object dest, String[] excludedProps) throws IllegalAccessException, InvocationTargetException {
        if (src != null && dest != null) {
            List<String> excludeList = null;
            // An empty exclusion array is treated like null.
            if (excludedProps != null && excludedProps.length > 0) {
                excludeList = Arrays.asList(excludedProps);
            }

            Method[] srcMethod = src.getClass().getDeclaredMethods();
            Method[] srcParentMethod;
            // getGenericSuperclass is null for Object, interfaces and primitives; otherwise the
            // direct superclass's declared methods, public or not, are appended, but no level
            // above it.
            if (src.getClass().getGenericSuperclass() != null) {
                srcParentMethod = src.getClass().getSuperclass().getDeclaredMethods();
                int srcParentMethodLen = srcParentMethod.length;
                int originLen = srcMethod.length;
                // Grows the array and copies the parent methods after the class's own, so own
                // methods come first in findMethod's search.
                srcMethod = Arrays.copyOf(srcMethod, srcParentMethodLen + originLen);
                System.arraycopy(srcParentMethod, 0, srcMethod, originLen, srcParentMethodLen);
            }

            Method[] destMethod = dest.getClass().getDeclaredMethods();
            Method[] destParentMethod;
            if (dest.getClass().getGenericSuperclass() != null) {
                destParentMethod = dest.getClass().getSuperclass().getDeclaredMethods();
                int destParentMethodLen = destParentMethod.length;
                int originLen = destMethod.length;
                destMethod = Arrays.copyOf(destMethod, destParentMethodLen + originLen);
                System.arraycopy(destParentMethod, 0, destMethod, originLen, destParentMethodLen);
            }

            for (int i = 0; i < srcMethod.length; ++i) {
                Method item = srcMethod[i];
                String name = item.getName();
                // Exclusions are matched against the lower-cased name after its first three
                // characters, so they must be given in lower case: "title" excludes getTitle.
                // Names containing getId, such as getIdentity, are never copied.
                if (name.contains("get") && !name.contains("getId") && (excludeList == null || !excludeList.contains(name.substring(3).toLowerCase()))) {
                    // The setter name is "set" plus the getter name from its fourth character on:
                    // getTitle pairs with setTitle.
                    Method method = findMethod(destMethod, "set" + name.substring(3));
                    // Only the getter is checked for being public and taking no arguments; the
                    // setter is invoked as found.
                    if (method != null && item.getParameterTypes().length == 0 && Modifier.isPublic(item.getModifiers())) {
                        Object outObject = item.invoke(src);
                        // A null title or an empty list leaves the target untouched, while a list
                        // with one item is passed on as the same reference.
                        if (outObject != null && (!(outObject instanceof Collection) || ((Collection<?>) outObject).size() > 0)) {
                            // An exception inside the setter surfaces as InvocationTargetException
                            // and stops the remaining copies.
                            method.invoke(dest, outObject);
                        }
                    }
                }
            }

        }
    }
}
