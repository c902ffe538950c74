package callback

import com.hihonor.gamecenter.fallback.core.update.UpdateStateListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Install listeners by the key InstallHonorIdActivity carries in its intent, so the activity
 * reaches the listener of the flow that started it.
 */
object InstallCallbackRegistry {
    private val listeners = ConcurrentHashMap<String, UpdateStateListener>()

    fun register(key: String, listener: UpdateStateListener) {
        listeners[key] = listener
    }

    fun find(key: String?): UpdateStateListener? = key?.let { listeners[it] }

    fun remove(key: String?) {
        key?.let { listeners.remove(it) }
    }
}
