/*
 * Declares an empty sealed class that holds no members or behavior.
 */
package `in`.soldatia.dlone.demotest

sealed class SealTest {
}
