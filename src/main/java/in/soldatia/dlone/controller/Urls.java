/*
 * Holds the network endpoint addresses the app calls, as string constants built by joining a path
 * onto a shared base address. Constants ending in "=" or "?" are prefixes: a caller must append a
 * value or a query string to get a usable request. Those ending in "/" expect a path segment
 * appended, and the rest are complete as they stand. Each field is a static final compile-time
 * constant, so Java copies its value into every class that reads it, and changing one means
 * recompiling those classes too.
 */
package in.soldatia.dlone.controller;

/**
 * Only static constants live here and there is no instance state, so callers read the fields
 * straight off the class.
 */
public class Urls {

    /**
     * Host root without the mobile/ segment; in this class only GET_SURVEY_COUNT_VIA_BENEFICIARY
     * is built on it.
     */
    private static final String URL = "https://api.field-service.example/";
    /**
     * Ends in a slash, so every path joined below starts without one; changing this value moves
     * every endpoint except the one built on URL.
     */
    private static final String BASE_URL = "https://api.field-service.example/mobile/";
    /**
     * Public alias holding the same string as BASE_URL, for callers that build addresses not
     * listed here.
     */
    public static final String URL_BASE = BASE_URL;
    /**
     * Complete address with no query, sent as is.
     */
    public static final String GET_AWS_CRED = BASE_URL + "loginDetail/v1";

    /**
     * Prefix keyed by set id: appending 5 gives a request ending in cf/address/v1?setId=5, and
     * further parameters need a leading "&".
     */
    public static final String GET_ADDRESS_TYPE = BASE_URL + "cf/address/v1?setId=";
    public static final String GET_EDUCATION_TYPE = BASE_URL + "cf/educationType/v1?setId=";
    /**
     * Keyed by typeId rather than setId, so the caller passes a type identifier here, not a set
     * identifier.
     */
    public static final String GET_EDUCATION_NAME = BASE_URL + "cf/educationName/v1?typeId=";
    /**
     * No query part, unlike its cf/ neighbours, so it is used without appending anything.
     */
    public static final String GET_INFLUENCE_TYPE = BASE_URL + "cf/influencerType/v1";
    public static final String GET_CONTACT_TYPE = BASE_URL + "cf/getContactType/v1?setId=";
    public static final String GET_DOCUMENTS = BASE_URL + "cf/documents/v1?setId=";
    public static final String GET_FAMILY_RELATIONS = BASE_URL + "cf/relationType/v1?setId=";
    /**
     * Sits directly under the base, without the cf/ segment used by the lookups above it.
     */
    public static final String GET_OCCUPATIONS = BASE_URL + "occupationType/v1?setId=";

    /**
     * Start of a location chain in which each lookup below takes its parent's id: country, then
     * state, district, block and panchayat.
     */
    public static final String GET_COUNTRY = BASE_URL + "getCountry/v1?setId=";
    public static final String GET_STATE = BASE_URL + "getState/v1?countryId=";

    public static final String GET_DISTRICT = BASE_URL + "getDistrict/v1?stateId=";
    public static final String GET_BLOCK = BASE_URL + "getBlock/v1?districtId=";
    /**
     * Takes a blockId, which is the parent's id from GET_BLOCK.
     */
    public static final String GET_PANCHAYAT = BASE_URL + "grampanchayat/v1?blockId=";
    /**
     * Ends in a bare "?", so the caller supplies the whole query string as name=value pairs joined
     * by "&".
     */
    public static final String GET_VILLAGES = BASE_URL + "getVillage/v1?";

    /**
     * Same path as BANK_LIST, but this form expects a set id appended.
     */
    public static final String GET_BANKS = BASE_URL + "bankName/v1?setId=";

    public static final String GET_WORKFORCE_TYPE = BASE_URL + "workforceType/v1?setId=";

    public static final String LOGIN_URL = BASE_URL + "appLogin/v1";
    public static final String LOGOUT = BASE_URL + "logout/v1";

    /**
     * Uses the v1.1 version segment, not v1.
     */
    public static final String SET_BEAT_VISIT = BASE_URL + "beatVisit/v1.1";

    /**
     * Same path as GET_REPORTING_DASH_TILES; this one carries no query, while that one expects a
     * wfId.
     */
    public static final String GET_DASH_TILE_DATA = BASE_URL + "getSalesTile/v1";
    public static final String GET_FARM_DASHBOARD = BASE_URL + "farmDash/v1";

    public static final String GET_SAAS_NAME = BASE_URL + "getSaasListFn/v2";
    public static final String GET_SET_ID = BASE_URL + "SetByUserId/v1";

    /**
     * The query value is already fixed, so the address is complete and nothing is appended.
     */
    public static final String HOLLYDAY_LIST = BASE_URL + "hrHoliday/v1?inputId=current";

    /**
     * Identical string to SUBMIT_INTERACTION, so the two differ only in how callers use them, not
     * in the address.
     */
    public static final String GET_CHAT_MESSAGE = BASE_URL + "intractionMessages/v1.1";
    public static final String SUBMIT_INTERACTION = BASE_URL + "intractionMessages/v1.1";

    /**
     * Same reportingList path as GET_SUB_TEAM, but with a fixed inputId rather than an appended
     * wfId.
     */
    public static final String GET_REPORTING_TEAM_LIST = BASE_URL + "reportingList/v1?inputId=USER";

    /**
     * Same beatWorkforce path as CREATE_BEAT_PLAN, at v1 with a fixed query rather than v1.1.
     */
    public static final String GET_WORKFORCE_BEAT = BASE_URL + "beatWorkforce/v1?inputId=USER";
    public static final String GET_BEAT_PLAN = BASE_URL + "BeatCountDatewise/v1";
    public static final String CREATE_BEAT_PLAN = BASE_URL + "beatWorkforce/v1.1";

    public static final String GET_GROUP_LIST = BASE_URL + "WorkforceGroupList/v1?setId=";
    public static final String GET_GROUP_DETAIL = BASE_URL + "WorkforceGroupDetail/v1?wfGroupHdrId=";

    /**
     * Identical string to CREATE_REFERRAL.
     */
    public static final String GET_REFERRAL_LIST = BASE_URL + "refferal/v1";
    public static final String CREATE_REFERRAL = BASE_URL + "refferal/v1";
    public static final String REFERRAL_FEEDBACK = BASE_URL + "submit/yc/feedback/v1";

    /**
     * Same bankName path as GET_BANKS, with no query part.
     */
    public static final String BANK_LIST = BASE_URL + "bankName/v1";

    public static final String GET_REPORTING_DETAIL = BASE_URL + "reportingDetail/v1?wfId=";
    /**
     * Reuses the dashboard tile path, with a wfId appended to pick a workforce member; appending
     * 12 ends the request in wfId=12.
     */
    public static final String GET_REPORTING_DASH_TILES = BASE_URL + "getSalesTile/v1?wfId=";
    public static final String GET_SUB_TEAM = BASE_URL + "reportingList/v1?wfId=";
    public static final String GET_TEAM_SURVEY_RESPONSE = BASE_URL + "responseWfCount/v1?wfId=";

    public static final String GET_USER_LIST = BASE_URL + "userList/v1?wfId=";

    /**
     * Prefix for a page size: the caller appends a number, and any further parameters need "&"
     * first.
     */
    public static final String GET_WORKFORCE_LIST = BASE_URL + "workforceList/v1?perPage=";

    public static final String UPDATE_BANK_DETAILS = BASE_URL + "workforce/updateBankDetail/v1";
    public static final String ADD_BANK_DETAILS = BASE_URL + "workforce/bankAdd/v1";
    public static final String BANK_DETAILS_WORKFORCE_ID = BASE_URL + "workforce/getBankDetail/v1?wfId=";

    public static final String FORGOT_PASSWORD = BASE_URL + "forgotPassword/v1";
    public static final String CHANGE_PASSWORD = BASE_URL + "verifyPassword/v1";

    /**
     * Has no version segment, unlike most paths here.
     */
    public static final String CHECK_EXISTING = BASE_URL + "getHashKeyStatus";

    /**
     * Expects the month value appended after "month=".
     */
    public static final String LEAVE_DETAILS = BASE_URL + "hrController/v1?month=";
    public static final String GET_MEDICLAIM = BASE_URL + "getWfMediclaim/v1?wfId=";

    public static final String FARM_SETUP = BASE_URL + "farmSetup/v1";
    /**
     * Trailing slash: the caller appends a path segment, not a query value.
     */
    public static final String FARM_END = BASE_URL + "farmEnd/v1/";
    public static final String FARM_SALE = BASE_URL + "farmSales/v1";

    public static final String CREATE_COMMUNITY = BASE_URL + "createCommunity/v1";
    public static final String GET_COMMUNITY_CONF = BASE_URL + "communityBasicConfData/v1";

    public static final String GET_COMMUNITY = BASE_URL + "getCommunityData/v1";

    /**
     * Same ProjectByUser path as GET_PROJECT_LIST, which adds a setId query.
     */
    public static final String CREATE_DLE_GROUP = BASE_URL + "ProjectByUser/v1";
    public static final String GET_PROJECT_LIST = BASE_URL + "ProjectByUser/v1?setId=";

    public static final String GET_EVENT_BY_ID = BASE_URL + "eventPrepList/v1?eventTypeId=";
    public static final String GET_EVENT_HEADING = BASE_URL + "getEventName/v1";
    public static final String GET_EVENT_DETAILS = BASE_URL + "eventDetail/v1?eventPrepId=";

    public static final String GET_TRAINING_LIST = BASE_URL + "trainingList/v1";
    /**
     * Trailing slash, so an identifier is appended as a path segment.
     */
    public static final String GET_COURSE_LIST = BASE_URL + "trainingCourses/v1/";

    public static final String GET_SURVEY = BASE_URL + "SurveyAndQuestion/v1?setId=";
    public static final String GET_SURVEY_DETAIL = BASE_URL + "surveyDetail/v1?surveyId=";
    /**
     * Uses the v1.1 version segment.
     */
    public static final String SUBMIT_SURVEY = BASE_URL + "submitSurveyQuestions/v1.1";
    public static final String GET_QUESTIONS = BASE_URL + "wf/questions/v1?setId=";

    /**
     * Prefix for a payee id, appended after "payeeId=".
     */
    public static final String GET_OUTSTANDING_BALANCE = BASE_URL + "getDleBalance/v1?payeeId=";

    public static final String SUBMIT_TRAINING_ATTENDANCE = BASE_URL + "submitTrainingAttendance/v1.1";

    public static final String SUBMIT_COMMUNITY_ATTENDANCE = BASE_URL + "submitCommunityAttandance/v1";

    /**
     * Same createCustomer path as CREATE_BENEFICIARY, with a set id appended for listing.
     */
    public static final String GET_BENEFICIARY_LIST = BASE_URL + "createCustomer/v1?setId=";
    public static final String CREATE_BENEFICIARY = BASE_URL + "createCustomer/v1";

    public static final String GET_POLICIES_LIST = BASE_URL + "get/hr/policy/v1";
    public static final String GET_POLICIES_DETAILS = BASE_URL + "get/hr/policy/detail/v1?id=";

    /**
     * Expects a request type value appended.
     */
    public static final String REPORTING_MANAGER = BASE_URL + "reportingManager/v1?requestType=";

    /**
     * Prefix for a search key; the same getCollectionSearch path is used by
     * GET_COLLECTION_BY_FILTER with a fixed query.
     */
    public static final String SEARCH_CUSTOMER = BASE_URL + "getCollectionSearch/v1?searchKey=";
    public static final String GET_COLLECTION_HISTORY = BASE_URL + "getCollectionHistory/v1";
    public static final String SUBMIT_COLLECTION = BASE_URL + "submitCollection/v1";

    public static final String GET_STOCKS_LIST = BASE_URL + "getMyStock/v1";
    public static final String STOCK_REGISTER = BASE_URL + "submitStock/v1";

    /**
     * Trailing slash: the customer identifier is appended as a path segment.
     */
    public static final String DELETE_BENEFICIARY = BASE_URL + "deleteCustomer/v1/";

    /**
     * Expects the app's version code appended after "versionCode=".
     */
    public static final String CHECK_VERSION = BASE_URL + "getAppVersion/v1?versionCode=";

    public static final String GET_TRAINING_ATTENDANCE_DATA = BASE_URL + "trainingCourse/v1.1";

    /**
     * Already carries a full query with a search key and a start and end date, so any extra
     * parameter must start with "&".
     */
    public static final String GET_COLLECTION_BY_FILTER = BASE_URL + "getCollectionSearch/v1?searchKey=test&startDate=2019-10-19&endDate=2019-10-23";

    public static final String GET_ORDER_REQUISITION = BASE_URL + "getRequisitionProducts/v1";

    public static final String STOCK_REQUISITION = BASE_URL + "insertRequisition/v1";
    public static final String REQUISITION_HISTORY = BASE_URL + "getRequisitionHistory/v1";

    /**
     * Prefix for a project id.
     */
    public static final String GET_PROJECT_USER_LIST = BASE_URL + "WorkforceByProject/v1?projectId=";
    public static final String GET_SURVEY_RESPONSE_COUNT = BASE_URL + "responsecount/v1";

    public static final String GET_ALL_ONLINE_TRANSACTION = BASE_URL + "getOnlineTransactions/v1";

    public static final String PURPOSE_LIST = BASE_URL + "PurposeName/v1?inputId=Beat";

    public static final String MAKE_DLE = BASE_URL + "makeDle/v1";

    /**
     * Keyed by a workforce code, not a numeric id.
     */
    public static final String GET_DLE_CODE = BASE_URL + "getDleDetail/v1?wfCode=";
    public static final String GET_DLE_SURVEY_LIMT = BASE_URL + "getDleSurveyfilled/v1?surveyId=";

    public static final String GET_DOCUMENT_LIST = BASE_URL + "wf/documentsList/v1";
    public static final String CREATE_WORKFORCE = BASE_URL + "wf/createWorkforce/v1";

    public static final String FETCH_NAVIGATION = BASE_URL + "getNavigationRoute/v1?setId=";

    /**
     * Each of these four coupled prefixes ends in "?", so callers append a full query string; the
     * date variant below takes none.
     */
    public static final String COUPLE_TO_COUPLE_BY_PARITY = BASE_URL + "getCCParity/v1?";
    public static final String COUPLE_TO_COUPLE_BY_WORKOUTPUT = BASE_URL + "getCCWorkOutput/v1?";
    public static final String COUPLE_TO_COUPLE_BY_UNIQUE_WORKOUTPUT = BASE_URL + "getCCUniqueWorkOutput/v1?";
    public static final String COUPLE_TO_COUPLE_BY_GENDER = BASE_URL + "getCCGender/v1?";
    /**
     * No trailing "?", so it is used as is.
     */
    public static final String COUPLE_GRAPH_BY_DATE = BASE_URL + "getCoupleDate/v1";

    public static final String COMMUNITY_LIMIT_COUNT = BASE_URL + "getCommunityBaseResponses/v1";

    public static final String FETCH_PRODUCT = BASE_URL + "spotSale/products/fetch/v1";
    /**
     * Spot-sale operations share the spotSale/ segment under the base.
     */
    public static final String SUBMIT_ORDER = BASE_URL + "spotSale/submitSpotSale/v1";
    public static final String CUSTOMER_ORD_SENDOTP = BASE_URL + "spotSale/sendOtpToCustomer/v1";
    public static final String CUSTOMER_ORD_VERIFYOTP = BASE_URL + "spotSale/verifyOtpCustomer/v1";
    /**
     * Same final path segment as CUSTOMER_ORD_VERIFYOTP, but directly under the base, without the
     * spotSale/ segment.
     */
    public static final String VERIFY_OTP = BASE_URL + "verifyOtpCustomer/v1";

    /**
     * Same customerGroup path as GET_HOUSE_HOLD and GET_HOUSEHOLD_CUSTOMER.
     */
    public static final String CREATE_HOUSE_HOLD = BASE_URL + "customerGroup/v1";
    public static final String CREATE_HOUSE_HOLD_AND_BENEFICIARY = BASE_URL + "createhouseholdandcustomer/v1";
    public static final String GET_HOUSE_HOLD = BASE_URL + "customerGroup/v1?setId=";

    public static final String GET_LANGUAGE = BASE_URL + "getLangType/v1";
    /**
     * Ends in "?"; the caller appends the search parameters.
     */
    public static final String DLE_SEARCH = BASE_URL + "seacrhDle/v1?";
    public static final String UPDATE_WF_PROFILE_PIC = BASE_URL + "workforceProfilePic/v1";
    public static final String UPDATE_WF_LOCATION = BASE_URL + "updateGeoLocation/v1";

    public static final String COMMUNITY_TYPE_COUNT = BASE_URL + "getCommunityTypeCount/v1";
    public static final String COMMUNITY_TYPE_INSERT = BASE_URL + "createCommunityTypeId/v1";
    public static final String COMMUNITY_UPDATE_TYPE = BASE_URL + "putCommunityTypeId/v1";
    public static final String GET_TAILOR_ORDER = BASE_URL + "getTailorProducts/v1";
    public static final String COMMUNITY_DAYWISE_COUNT = BASE_URL + "getCommunityType/v1";

    /**
     * Prefix for a payee id.
     */
    public static final String GET_DLE_PATMENTS = BASE_URL + "getDlePayments/v1?payeeId=";

    public static final String GET_DLE_PAYMENT_TRANSACTION = BASE_URL + "getMyCollection/v1?payeeId=";
    /**
     * Trailing slash: a path segment is appended.
     */
    public static final String GET_SERVICE_LIST_CLINIC = BASE_URL + "vendorList/v1/";

    public static final String GET_CLINIC_LIST = BASE_URL + "vendor/clinic/v1";

    /**
     * Complete address, used without a query.
     */
    public static final String GET_PAYU_MONEY_HASH = BASE_URL + "paumoney/getHashSequence/v1";

    public static final String ADD_EXPENSES = BASE_URL + "farmExpense/v1.1";
    /**
     * The module type is fixed in the query, so the address is complete.
     */
    public static final String GET_FARM_EXPENDITURE = BASE_URL + "items/v1?moduleType=FRM";

    public static final String GET_APP_LIST = BASE_URL + "webUrl/v1";
    public static final String GET_JOB_AIDS = BASE_URL + "getYuwaJobAids/v1";

    public static final String UPDATE_FCM = BASE_URL + "updateFirebaseToken/v1";

    /**
     * Prefix for a set id, like GET_AREA_TYPE below.
     */
    public static final String GET_ASSIGNED_AREA = BASE_URL + "WorkforceArea/v1?setId=";
    public static final String GET_AREA_TYPE = BASE_URL + "areaType/v1?setId=";

    /**
     * Trailing slash: a path segment is appended.
     */
    public static final String SPOT_SALES_PRODUCTLIST = BASE_URL + "spotSale/salesProduct/v1/";
    public static final String GET_CANCELLED_REASON = BASE_URL + "getCancelReasonList/v1";
    public static final String CANCEL_REQUISITION = BASE_URL + "cancelRequisition/v1";

    public static final String SPOT_SALES_PAYMENT = BASE_URL + "spotSale/addSpotSalePayment/v1";

    /**
     * Ends in "?"; the caller appends the full query.
     */
    public static final String GET_COLLECTION_SEARCH = BASE_URL + "getMyCollectionSearch/v1?";
    public static final String RECENT_CDO_COLLECTION = BASE_URL + "recentCollection/v1";

    /**
     * Home-visit graph prefixes each end in "?" for caller-built queries; only the date variant
     * takes none.
     */
    public static final String HOMEVISIT_GRAPH_BY_UNIQUEWORKOUT = BASE_URL + "getConsMapYcUniqueWorkout/v1?";
    public static final String HOMEVISIT_GRAPH_BY_YC_WORKOUTPUT = BASE_URL + "getHomeYCWorkout/v1?";
    public static final String HOMEVISIT_GRAPH_BY_PARITY = BASE_URL + "getConsHomeParity/v1?";
    /**
     * Complete address, no query appended.
     */
    public static final String HOMEVISIT_GRAPH_BY_DATE = BASE_URL + "getHomeVisitDate/v1";
    public static final String HOMEVISIT_GRAPH_BY_SALES1 = BASE_URL + "getHomeSaleCp/v1?";
    public static final String HOMEVISIT_GRAPH_BY_SALES2 = BASE_URL + "getHomeSale2Cp/v1?";
    public static final String HOMEVISIT_GRAPH_BY_GENDER = BASE_URL + "getConsHomeGender/v1?";
    public static final String HOMEVISIT_GRAPH_BY_NONCNTRACEPTICE = BASE_URL + "getHomeNonUserByParity/v1?";
    public static final String HOMEVISIT_GRAPH_BY_NONUSER_MODERN = BASE_URL + "getHomeNonUserCpAgree/v1?";
    public static final String HOMEVISIT_GRAPH_BY_NONUSER_MODERN2 = BASE_URL + "getHomeNonUserCpAgree2/v1?";
    public static final String HOMEVISIT_GRAPH_BY_CURRENT_PARITY = BASE_URL + "getHomeCurrentUserParity/v1?";

    public static final String GET_SPOT_SALES_ORDER_HISTORY = BASE_URL + "spotSale/spotSaleHistory/v1";
    public static final String SPOT_SALES_ANALYTICSDATA = BASE_URL + "spotSale/saleData/v1";
    /**
     * Trailing slash: a path segment is appended.
     */
    public static final String SPOT_SALES_GRAPH = BASE_URL + "spotSale/saleGraphData/v1/";

    /**
     * Group-meeting graph prefixes end in "?"; the date variant does not.
     */
    public static final String GROUP_MEETING_GRAPH_BY_PARITY = BASE_URL + "getGMByParity/v1?";
    public static final String GROUP_MEETING_GRAPH_BY_YCWORK_OUTPUT = BASE_URL + "getGMWorkOutput/v1?";
    public static final String GROUP_MEETING_GRAPH_BY_GENDER = BASE_URL + "getGMByGender/v1?";
    public static final String GROUP_MEETING_GRAPH_BY_DATE = BASE_URL + "getGroupMeetingDate/v1";
    public static final String GROUP_MEETING_GRAPH_BY_UNIQUE_YCWORK_OUTPUT = BASE_URL + "getGMuniqueWorkOutput/v1?";

    /**
     * Referral graph prefixes end in "?"; the date variant does not.
     */
    public static final String REFERRAL_GRAPH_BY_PARITY = BASE_URL + "getReffralParity/v1?";
    public static final String REFERRAL_GRAPH_BY_WORKOUTPUT = BASE_URL + "getReffralYcWorkout/v1?";
    public static final String REFERRAL_GRAPH_BY_UNIQUE_WORKOUTPUT = BASE_URL + "getReffralYcUniqueWorkout/v1?";
    public static final String REFERRAL_GRAPH_BY_GENDER = BASE_URL + "getReffralByGender/v1?";
    public static final String REFERRAL_GRAPH_BY_DATE = BASE_URL + "getReferralDate/v1";
    public static final String REFERRAL_GRAPH_BY_FACILITY = BASE_URL + "getReferralFacility/v1?";
    public static final String REFERRAL_GRAPH_BY_SERVICETYPE_MH = BASE_URL + "getReferralMHservices/v1?";
    public static final String REFERRAL_GRAPH_BY_SERVICETYPE_BR = BASE_URL + "getReferralBRservices/v1?";

    /**
     * Consumer-mapping graph prefixes end in "?"; the date variant does not.
     */
    public static final String CONSUMER_MAPPING_GRAPH_BY_EVERUSER = BASE_URL + "getConsEverUserCp/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_PARITY = BASE_URL + "getConsMapByParity/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_ACCESIBILITY = BASE_URL + "getConsAccByGender/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_GENDER_TYPE = BASE_URL + "getConsTypeOfMobileGender/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_SGHMEMBERSHIP = BASE_URL + "getConsSGHMembership/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_OWING = BASE_URL + "getConsMapOwnGender/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_YCWORK_OUTPUT = BASE_URL + "getConsMapYcWorkout/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_GENDER = BASE_URL + "getConsMapByGender/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_BY_DATE = BASE_URL + "getConsumerDate/v1";
    public static final String CONSUMER_MAPPING_GRAPH_NON_CURRENT_USER = BASE_URL + "getConsNonCurrentUserCp/v1?";
    public static final String CONSUMER_MAPPING_GRAPH_CURRENT_USER = BASE_URL + "getConsCurrentUserCp/v1?";

    /**
     * Prefix for a workforce id, as is GET_HOUSEHOLD_BY_WFID.
     */
    public static final String GET_BENEFICIARY_BY_WFID = BASE_URL + "getBeneficaryOfworkforce/v1?wfId=";
    public static final String GET_HOUSEHOLD_BY_WFID = BASE_URL + "getHouseholdOfworkforce/v1?wfId=";

    /**
     * All three delete addresses share one path and differ only in the fixed type value; the
     * target id goes last, so appending 42 ends the request in type=COMMUNITY&targetId=42.
     */
    public static final String DELETE_COMMUNITY = BASE_URL + "deleteCommunity/v1?type=COMMUNITY&targetId=";
    public static final String DELETE_EXTERNAL_BENEFICIARY = BASE_URL + "deleteCommunity/v1?type=EXTERNAL_BEN&targetId=";
    public static final String DELETE_INTERNAL_BENEFICIARY = BASE_URL + "deleteCommunity/v1?type=INTERNAL_BEN&targetId=";

    /**
     * Has no version segment and sits under survey/; a project id is appended.
     */
    public static final String GET_SURVEY_ANALYTICS = BASE_URL + "survey/benficarySurveyCount?projectId=";
    /**
     * The set id is fixed at 1, giving the same string as GET_HOUSE_HOLD with "1" appended.
     */
    public static final String GET_HOUSEHOLD_CUSTOMER = BASE_URL + "customerGroup/v1?setId=1";
    // Served from the host root, outside the mobile/ path
    public static final String GET_SURVEY_COUNT_VIA_BENEFICIARY = URL + "survey/getbeneficiaryCountSurveyCount";
    /**
     * Uses the v1.1 version segment.
     */
    public static final String GET_SURVEY_RESPONSE_COUNTER = BASE_URL + "getSurveyBaseResponses/v1.1";

    /**
     * These four prefixes take a payee id, except GET_ORDER_INVOICE, which takes an order id.
     */
    public static final String GET_PAYEE_INVOICE = BASE_URL + "getInvoiceHistory/v1?payeeId=";
    public static final String GET_CUSTOMER_ORDER_HISTORY = BASE_URL + "getOrderSaleHistory/v1?payeeId=";
    public static final String GET_ORDER_INVOICE = BASE_URL + "invoiceDetail/v1?orderId=";
    public static final String GET_CUSTOMER_COLLECTION_HISTORY = BASE_URL + "getCollectionOfCustomer/v1?payeeId=";

    public static final String GET_SALES_ORDER_HISTORY = BASE_URL + "getSaleHistory/v1";

    /**
     * Points at the sendOtpToCustomer path directly under the base, not at a verify path and not
     * under spotSale/.
     */
    public static final String VERIFY_ORDER_OTP = BASE_URL + "sendOtpToCustomer/v1";

    public static final String SPOT_SALES_INDIVIDUAL = BASE_URL + "spotSale/indvidualList/v1";

    public static final String SPOT_SALES_VILLAGE = BASE_URL + "spotSale/villagesList/v1";

    public static final String GET_RECENT_COLLECTION = BASE_URL + "getRecentCollection/v1";

    /**
     * Complete addresses with no query part, like MAKE_PAYMENT_VIA_CDO below.
     */
    public static final String MAKE_PAYMENT_VIA_ONLINE = BASE_URL + "submitRequisitionPayment/v1";
    public static final String MAKE_PAYMENT_VIA_CDO = BASE_URL + "submitMyCollection/v1";
    /**
     * Same getBalanceToPay path as GET_OUTSTANDING_PAYMENTS_FOR_TEAMS, with the payee id as the
     * only parameter.
     */
    public static final String GET_OUTSTANDING_BALANCE_FOR_DLE_PAY = BASE_URL + "getBalanceToPay/v1?payeeId=";

    /**
     * Ends in a bare "?", so the caller builds the whole query itself.
     */
    public static final String GET_OUTSTANDING_PAYMENTS_FOR_TEAMS = BASE_URL + "getBalanceToPay/v1?";

}
