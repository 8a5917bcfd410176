/*
 * Lazily creates one shared Observable that sends a nullable string to its registered observers.
 */
package `in`.soldatia.dlone.utils

import java.util.Observable

class ObservableObject : Observable() {
    companion object {
        @Volatile private var instance: ObservableObject? = null
        private val LOCK = Any()

        /**
         * Volatile fast path skips locking once set; the recheck under LOCK stops duplicate
         * instances.
         */
        operator fun invoke() : ObservableObject = instance ?: synchronized(LOCK) {
            instance ?: createInstance().also { instance = it }
        }

        private fun createInstance(): ObservableObject = ObservableObject()
    }

    fun updateValue(data: String?) {
        synchronized(this) {
            // Without setChanged, notifyObservers notifies nobody.
            setChanged()
            notifyObservers(data)
        }
    }
}
