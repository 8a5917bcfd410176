package `in`.soldatia.dlone.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Coroutines {

    /**
     * Runs the work on the main thread. A failure inside it (e.g. ApiExceptions, NoNetworkException)
     * is printed, as the callers' catch blocks do, since their try/catch around the launch can't see it.
     */
    fun main(work: suspend (() -> Unit)): Job =
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            work()
        }
}
