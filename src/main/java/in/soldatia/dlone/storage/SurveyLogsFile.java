/*
 * Declares an empty class with no fields or methods.
 */
package in.soldatia.dlone.storage;

public class SurveyLogsFile {

}
