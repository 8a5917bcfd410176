/*
 * Holds thirteen module-name strings and nothing else, so any use of them is an exact,
 * case-sensitive text comparison; DLHAAT "dlhaat" is the only value written all in lower case.
 */
package in.soldatia.dlone.controller;

/**
 * Values are case-sensitive text. COLLECTIONS ("Collection") and SOLDATIA_ORDER match
 * PermissionType.Collection and PermissionType.SALES_ORDER exactly, so edit them together.
 */
public class DashboardModuleType {
    public static final String OUTSTANDING = "Outstanding";
    public static final String BENEFICIARY = "Beneficiary";
    public static final String HOUSEHOLD = "Household";
    public static final String PAYMENTS = "Payments";
    public static final String COLLECTIONS = "Collection";
    public static final String INCOME = "Income";
    /**
     * SALES, ORDER and SURVEY likewise equal PermissionType.SALES, ORDER_TAILOR and SURVEY.
     */
    public static final String SALES = "Sales";
    public static final String SPOTSALES = "Spotsales";
    public static final String ORDER = "Order";
    public static final String SURVEY = "Survey";
    public static final String DLHAAT = "dlhaat";
    public static final String SURVEY_RESPONSE = "Survey Response";
    public static final String SOLDATIA_ORDER = "Soldatia Order";
}
