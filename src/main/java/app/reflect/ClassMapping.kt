/*
 * Maps a KClass to its Java class and swaps a primitive class for its boxed wrapper. For example,
 * Int::class.java is the primitive int, but Int::class.toJavaClass() gives java.lang.Integer.
 */
package app.reflect

import kotlin.reflect.KClass

/**
 * 获取Java类的映射
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    /**
     * KClass.java: KClass的Java类
     * KClass.java.isPrimitive: 如果这个类代表一个Java原始类型，结果为true
     */
    if (!this.java.isPrimitive) {
        // Reference types, e.g. String::class, come back unchanged.
        return this.java
    }

    /**
     * KClass.java.name: 类名，如基本类型short，则为"short"
     */
    val className = this.java.name
    // Matches on the primitive's Java name: void maps to java.lang.Void, and the else branch keeps
    // the original class. The cast is unchecked because the boxed class is not statically a
    // Class<T>.
    return when (className) {
        "boolean" -> Boolean::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "void" -> Void::class.java
        else -> this.java
    } as Class<T>
}
