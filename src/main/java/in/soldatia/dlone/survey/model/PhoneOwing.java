/*
 * Declares an empty class with no fields or methods.
 */
package in.soldatia.dlone.survey.model;

public class PhoneOwing {
}
