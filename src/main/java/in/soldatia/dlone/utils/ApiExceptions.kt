/*
 * Message-only IOException subtype, so handlers can catch it by type.
 */
package `in`.soldatia.dlone.utils

import java.io.IOException

class ApiExceptions(message: String) : IOException(message)
