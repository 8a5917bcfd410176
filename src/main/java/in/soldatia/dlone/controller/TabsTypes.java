/*
 * Defines twelve string constants naming tabs: one basic tab and eleven workforce sections such as
 * address, education and bank.
 */
package in.soldatia.dlone.controller;

public class TabsTypes {
    public static final String BASIC = "basic";
    /**
     * Values do not always match the names: WORKFORCE_SURVEY holds "workForceOccupations" while
     * WORKFORCE_OCCUPATION holds "workForceQuestions".
     */
    public static final String WORKFORCE_SURVEY = "workForceOccupations";
    public static final String WORKFORCE_OCCUPATION = "workForceQuestions";
    public static final String WORKFORCE_ADDRESS = "workForceAddresses";
    public static final String WORKFORCE_AREA = "workForceArea";
    public static final String WORKFORCE_EMAIL = "workForceEmail";
    /**
     * This value spells "workforce" with a lowercase f, unlike the others, and Java string
     * comparison is case-sensitive.
     */
    public static final String WORKFORCE_EMPLOYMENT = "workforceEmployment";
    public static final String WORKFORCE_DOCUMENT = "workForceDocuments";
    public static final String WORKFORCE_EDUCATION = "workForceEducations";
    public static final String WORKFORCE_RELATION = "workForceRelations";
    public static final String WORKFORCE_CONTACT = "workForcePhone";
    public static final String WORKFORCE_BANK = "workForceBanks";


}
