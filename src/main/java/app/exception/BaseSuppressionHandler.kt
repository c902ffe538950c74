/*
 * Attaches one throwable to another as suppressed through reflection, and gives subclasses a
 * replaceable random source.
 */
package app.exception

import kotlin.random.Random
import app.random.ThreadLocalRandomSource
import java.lang.reflect.Method

open class BaseSuppressionHandler {
    open fun getHost(): Random = ThreadLocalRandomSource()

    open fun suppress(cause: Throwable, exception: Throwable) {
        // If no public addSuppressed method whose last parameter is Throwable is found, the call
        // does nothing.
        val method = SuppressionMethods.addSuppressedMethod ?: return
        method.invoke(cause, exception)
    }

    private object SuppressionMethods {
        /**
         * Looked up once, when the object is first used, and shared by all handlers.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { method ->
                method.name == "addSuppressed" &&
                method.parameterTypes.last() == Throwable::class.java
            }

        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { method ->
                method.name == "getSuppressed"
            }
    }
}
