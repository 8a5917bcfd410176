/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package in.soldatia.dlone;

public class DataBindingTriggerClass {}
