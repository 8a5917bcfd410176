/*
 * Declares an empty public class with no fields or methods.
 */
package in.soldatia.dlone.embedded_apps;

public class model {
}
