/*
 * Message-only IOException subtype, distinct by type from other IOException failures.
 */
package `in`.soldatia.dlone.utils

import java.io.IOException

class NoNetworkException(message: String) : IOException(message)
