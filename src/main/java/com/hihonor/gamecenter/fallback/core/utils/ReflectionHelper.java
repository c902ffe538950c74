/*
 * Thin reflection wrappers for loading a class by name, finding a public method (including
 * inherited ones) by name and parameter types, invoking it, and testing whether a method exists.
 * Exceptions from lookup and invoke reach the caller, while hasMethod logs them and returns false.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射工具类
 */
public class ReflectionHelper {
    private static Map<String, Constructor<?>> constructorCache = new HashMap<>();
    private static Map<String, Object> instanceCache = new HashMap<>();

    /**
     * 通过类名加载类
     *
     * @param className 类名
     * @return 类对象
     */
    public static Class<?> loadClassByName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * 获取方法
     *
     * @param classObject 类对象
     * @param methodName 方法名
     * @param args 可变参数，用于指定方法参数列表
     * @return 方法对象
     */
    public static Method getMethodByName(Class<?> classObject, String methodName, Object... args)
            throws ClassNotFoundException, NoSuchMethodException {
        // With no extra arguments the array is empty, so the lookup targets the no-argument
        // method.
        Class<?>[] classes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Each argument is either a Class used as it is or a String naming a class to load;
            // any other value, including null, leaves that slot null.
            if (arg instanceof Class) {
                // 如果参数是 Class 类型，直接加入
                classes[i] = (Class<?>) arg;
            } else if (arg instanceof String) {
                // 如果参数是 String 类型，使用 loadClassByName 方法加载类
                classes[i] = loadClassByName((String) arg);
            }
        }
        return classObject.getMethod(methodName, classes);
    }

    /**
     * 执行方法
     *
     * @param method 类方法
     * @param object 方法所属的对象实例
     * @param args 可变参数，用于指定方法参数列表
     * @return 执行结果
     */
    public static Object invokeMethod(Method method, Object object, Object... args)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return method.invoke(object, args);
    }

    /**
     * 检查类中是否存在指定名称和参数类型的方法。若找不到类或方法都会返回false。
     */
    public static boolean hasMethod(String className, String methodName, Class[] paramTypes) {
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod throws instead of returning null when nothing matches, so a miss reaches
            // the catch and returns false.
            return clazz.getMethod(methodName, paramTypes) != null;
        } catch (Exception e) {
            Log.e("ReflectionHelper", "Error of check: " + className, e);
        }
        return false;
    }
}
