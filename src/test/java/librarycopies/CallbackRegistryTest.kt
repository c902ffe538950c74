package librarycopies

import app.dispatch.CallbackRegistry
import app.dispatch.ResponseListener
import app.request.StringHolder
import org.junit.Assert.assertEquals
import org.junit.Test

/** notifyResult reaches the listeners registered for every response, by outcome; URL-keyed ones are not called by it. */
class CallbackRegistryTest {
    @Test
    fun resultGoesToListenersForAllResponses() {
        val calls = mutableListOf<String>()
        fun listener(name: String) = object : ResponseListener {
            override fun onSuccess(response: StringHolder) { calls += "$name ok" }
            override fun onFailure(holder: StringHolder) { calls += "$name fail" }
        }
        CallbackRegistry.register(listener("all"), null)
        CallbackRegistry.register(listener("url"), "https://host/api")
        val holder = StringHolder()

        CallbackRegistry.getInstance().notifyResult(holder, true)
        CallbackRegistry.getInstance().notifyResult(holder, false)

        assertEquals(listOf("all ok", "all fail"), calls)
    }
}
