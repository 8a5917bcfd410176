/*
 * Declares an empty public class with no fields, methods or state.
 */
package in.soldatia.dlone.sales_module.activities;

public class BeneficiarySelectionActivity_$$ExternalSynthetic0 {}
