/*
 * Stand-in for the app's REST backend (the real one can't be had); serves the paths the app calls
 * from a seed file and what the app posts.
 *
 * The route table: one line per path, "path behaviour collection[>writeCollection] idField
 * [option=value ...]", "-" where a column is not used. A path also serves "path/<id>" (the id then
 * filters or deletes by idField). Behaviours are carried out in StubBackend.
 */
package stubbackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Routes {
    static final String[] TABLE = {
        // network/MyApi (Retrofit): reads list, writes answer {status, isError, data: message}
        "/mobile/workforce/getBankDetail/v1        list    bankAccounts    bankDetailId",
        "/mobile/workforce/bankAdd/v1              apisave bankAccounts    bankDetailId",
        "/mobile/workforce/updateBankDetail/v1     apisave bankAccounts    bankDetailId alias=id:bankDetailId,accountName:nameAsPerBankAccount",
        "/mobile/workforce/getEducationDetail/v1   list    educationDocs   eduDocumentId",
        "/mobile/workforce/educationAdd/v1         apisave educationDocs   eduDocumentId",
        "/mobile/workforce/updateEducationDetail/v1 apisave educationDocs  eduDocumentId alias=id:eduDocumentId",
        "/mobile/workforce/getKycDetail/v1         list    kycDocs         kycDocumentId",
        "/mobile/workforce/kycAdd/v1               apisave kycDocs         kycDocumentId",
        "/mobile/workforce/updateKycDetail/v1      apisave kycDocs         kycDocumentId alias=id:kycDocumentId",
        "/mobile/workforce/getJoiningDetail/v1     list    joiningDocs     joiningKitId",
        "/mobile/workforce/joiningAdd/v1           apisave joiningDocs     joiningKitId",
        "/mobile/workforce/updateJoiningDetail/v1  apisave joiningDocs     joiningKitId alias=id:joiningKitId",
        "/mobile/workforce/getExperienceDetail/v1  list    experienceDocs  employerId",
        "/mobile/workforce/experienceAdd/v1        apisave experienceDocs  employerId",
        "/mobile/workforce/updateExperienceDetail/v1 apisave experienceDocs employerId alias=id:employerId",
        "/mobile/event/dharmaShef/v1               apisave eventDetails    eventPrepId",
        "/mobile/event/lca/v1                      apisave eventDetails    eventPrepId",
        "/mobile/event/dharmaShefModule2/v1        apisave eventDetails    eventPrepId",
        "/mobile/event/lcaModule2/v1               apisave eventDetails    eventPrepId",
        "/mobile/event/dharmaShefModule3/v1        apisave eventDetails    eventPrepId",
        "/mobile/event/lcaModule3/v1               apisave eventDetails    eventPrepId",
        "/mobile/event/checkWfCode/v1              apifind workforces      wfCode as=wfCode:workforceCode",
        "/mobile/leave/reportData/v1               list    workforces      wfId out=reportingManagerName:reportName",
        "/mobile/leave/request/v1                  leaverequest leaveRequests leaveApprovalId",
        "/mobile/leave/status/v1                   apisave leaveRequests   leaveApprovalId alias=id:leaveApprovalId,status:approved",
        "/mobile/leave/list/v1                     list    leaveRequests   leaveApprovalId token as=status:approved self=wfId:managerId",
        // start-up, login, session
        "/mobile/appLogin/v1                 login     users          userId",
        "/mobile/logout/v1                   logout    -              -",
        "/mobile/getSaasListFn/v2            list      saas           saasId",
        "/mobile/getLangType/v1              list      languages      id",
        "/mobile/getAppVersion/v1            version   appVersion     -",
        "/mobile/forgotPassword/v1           otp       otps           inputId",
        "/mobile/verifyPassword/v1           otp       otps           inputId",
        "/mobile/SetByUserId/v1              list      sets           setId",
        "/mobile/getNavigationRoute/v1       list      navigation     -",
        "/mobile/loginDetail/v1              user      users          userId",
        "/mobile/getWfMediclaim/v1           user      users          userId",
        "/mobile/updateFirebaseToken/v1      save      fcmTokens      id",
        "/mobile/getSalesTile/v1             tiles     -              -",
        "/mobile/responsecount/v1            responses surveyResponses -",
        "/mobile/responseWfCount/v1          responses surveyResponses -",
        "/mobile/getHashKeyStatus            hashkeys  -              -",
        "/mobile/getMyCauseRbfPredictions/v1 list      predictions    hhId",
        "/mobile/webUrl/v1                   list      appLinks       id",
        // attendance
        "/mobile/lastAttendances/v1          lastattendance attendance -",
        "/mobile/addAttendance/v1.1          punches   attendance     attendanceId",
        "/mobile/addLocation/v1              save      locations      locationId",
        "/mobile/attendanceFetch/v1          attendancedays attendance attendanceId",
        "/mobile/attendanceDetail/v1         attendancetimes attendance attendanceId",
        "/mobile/employeeAttendances/v1      teamattendance attendance attendanceId",
        // workforce
        "/mobile/workforceList/v1            page      workforces     wfId omit=workForceClusterData,workForceProjectData,workForceCommunication",
        "/mobile/wf/createWorkforce/v1       crud      workforces     wfId child=workForceAddresses:id,workForceEducations:id,workForcePhone:id,workForceEmail:id,workForceRelations:id,workForceBanks:id,workForceDocuments:id,workforceEmployment:id,workForceArea:id out=workforceEmployment:workForceEmployement",
        "/mobile/makeDle/v1                  save      workforces     wfId",
        "/mobile/workforceProfilePic/v1      save      workforces     wfId",
        "/mobile/updateGeoLocation/v1        save      workforces     wfId",
        "/mobile/workforceType/v1            list      workforceTypes id",
        "/mobile/reportingManager/v1         list      managers       wfId",
        "/mobile/cf/address/v1               list      addressTypes   id",
        "/mobile/getCountry/v1               list      countries      id",
        "/mobile/getState/v1                 list      states         id",
        "/mobile/getDistrict/v1              list      districts      id",
        "/mobile/getBlock/v1                 list      blocks         id",
        "/mobile/grampanchayat/v1            list      panchayats     id",
        "/mobile/getVillage/v1               list      villages       id",
        "/mobile/cf/educationType/v1         list      educationTypes id",
        "/mobile/cf/educationName/v1         list      educationNames id",
        "/mobile/cf/getContactType/v1        group     contactTypes   id by=group",
        "/mobile/cf/relationType/v1          list      relations      id",
        "/mobile/occupationType/v1           list      occupations    id",
        "/mobile/bankName/v1                 list      banks          id",
        "/mobile/cf/documents/v1             list      documentTypes  id",
        "/mobile/wf/questions/v1             list      wfQuestions    id",
        "/mobile/areaType/v1                 list      areaTypes      id",
        "/mobile/WorkforceArea/v1            group     areas          - by=level",
        "/mobile/communityBasicConfData/v1   group     communityConf  - by=section",
        // grouping and team
        "/mobile/WorkforceGroupList/v1       list      dleGroups      wfGroupHdrId",
        "/mobile/WorkforceGroupDetail/v1     list      dleGroupMembers wfGroupHdrId",
        "/mobile/ProjectByUser/v1            dlegroup  groupProjects>dleGroups wfGroupHdrId",
        "/mobile/WorkforceByProject/v1       list      projectWorkforces projectId",
        "/mobile/reportingList/v1            list      reportingList  wfId as=wfId:managerId self=inputId:managerId empty=error",
        "/mobile/reportingDetail/v1          one       reportingDetails wfId",
        "/mobile/getBeneficaryOfworkforce/v1 list      beneficiaries  customerId",
        "/mobile/getHouseholdOfworkforce/v1  list      teamHouseholds houseHoldId",
        "/mobile/userList/v1                 group     chatUsers      wfId by=relation as=wfId:",
        "/mobile/intractionMessages/v1.1     crud      chats          interactionId alias=sendBy:type,creationTime:creationDate,followUpDate:dateFollowUp",
        // household and community
        "/mobile/customerGroup/v1            list      households     cusGroupId",
        "/mobile/createhouseholdandcustomer/v1 households households  cusGroupId",
        "/mobile/deleteCustomer/v1           delete    households     cusGroupId child=customer:customerId",
        "/mobile/wf/documentsList/v1         list      householdDocuments moduleId",
        "/mobile/createCommunity/v1          save      communities    communityId dated=createdOn child=internalBeneficiary:customerMapId:beneficiaryCode,externalBeneficiary:customerMapId:beneficiaryCode alias=communityType:communityTypeName",
        "/mobile/getCommunityData/v1         list      communities    communityId",
        "/mobile/deleteCommunity/v1          delete    communities    communityId child=internalBeneficiary:customerMapId,externalBeneficiary:customerMapId",
        "/mobile/getCommunityType/v1         daycount  communityDailyCounts communityTypeName",
        "/mobile/getCommunityTypeCount/v1    list      communityTypeCounts customerId",
        "/mobile/createCommunityTypeId/v1    save      communityCounts cusCommId",
        "/mobile/putCommunityTypeId/v1       save      communityCounts cusCommId",
        "/mobile/getCommunityBaseResponses/v1 group    communityLimits - by=kind",
        "/mobile/submitCommunityAttandance/v1 save     communityAttendance attendanceId",
        // survey
        "/mobile/SurveyAndQuestion/v1        list      surveyProjects projectId",
        "/mobile/cf/influencerType/v1        group     influencers    - by=group",
        "/mobile/getSurveyBaseResponses/v1.1 surveycounts surveyCounts -",
        "/mobile/submitSurveyQuestions/v1.1  submit    surveyResponses responseId",
        "/mobile/surveyDetail/v1             surveydetails surveyResponses surveyId",
        "/survey/getbeneficiaryCountSurveyCount beneficiarysurveycounts beneficiarySurveyCounts groupId",
        "/mobile/survey/benficarySurveyCount surveyanalytics surveyResponses surveyId",
        "/mobile/getDleDetail/v1             list      dles           wfId empty=error",
        "/mobile/getDleSurveyfilled/v1       list      dleSurveyLimits subSurveyId",
        "/mobile/getYuwaJobAids/v1           list      jobAids        jobAidsId",
        // reports (one row set serves every chart, by the year, month and state asked; dates and referral facts have their own)
        "/mobile/getConsumerDate/v1          list      reportDates    -",
        "/mobile/getHomeVisitDate/v1         list      reportDates    -",
        "/mobile/getGroupMeetingDate/v1      list      reportDates    -",
        "/mobile/getReferralDate/v1          list      reportDates    -",
        "/mobile/getReferralBRservices/v1    list      referralServices -",
        "/mobile/getReferralMHservices/v1    list      referralServices -",
        "/mobile/getReferralFacility/v1      list      referralFacilities -",
        "/mobile/getConsMapByGender/v1       list      reportRows     - as=month:monthNo",
        "/mobile/getConsMapByParity/v1       list      reportRows     - as=month:monthNo",
        "/mobile/getConsAccByGender/v1       list      reportRows     - as=month:monthNo",
        "/mobile/getConsMapOwnGender/v1      list      reportRows     - as=month:monthNo",
        "/mobile/getConsTypeOfMobileGender/v1 list     reportRows     - as=month:monthNo",
        "/mobile/getConsEverUserCp/v1        list      reportRows     - as=month:monthNo",
        "/mobile/getConsMapYcWorkout/v1      list      reportRows     - as=month:monthNo",
        "/mobile/getConsCurrentUserCp/v1     list      reportRows     - as=month:monthNo",
        "/mobile/getConsNonCurrentUserCp/v1  list      reportRows     - as=month:monthNo",
        "/mobile/getConsSGHMembership/v1     list      reportRows     - as=month:monthNo",
        "/mobile/getConsHomeGender/v1        list      reportRows     - as=month:monthNo",
        "/mobile/getConsHomeParity/v1        list      reportRows     - as=month:monthNo",
        "/mobile/getConsMapYcUniqueWorkout/v1 list     reportRows     - as=month:monthNo",
        "/mobile/getHomeCurrentUserParity/v1 list      reportRows     - as=month:monthNo",
        "/mobile/getHomeNonUserCpAgree/v1    list      reportRows     - as=month:monthNo",
        "/mobile/getHomeNonUserCpAgree2/v1   list      reportRows     - as=month:monthNo",
        "/mobile/getHomeSaleCp/v1            list      reportRows     - as=month:monthNo",
        "/mobile/getHomeSale2Cp/v1           list      reportRows     - as=month:monthNo",
        "/mobile/getHomeYCWorkout/v1         list      reportRows     - as=month:monthNo",
        "/mobile/getHomeNonUserByParity/v1   list      reportRows     - as=month:monthNo",
        "/mobile/getGMByGender/v1            list      reportRows     - as=month:monthNo",
        "/mobile/getGMByParity/v1            list      reportRows     - as=month:monthNo",
        "/mobile/getGMWorkOutput/v1          list      reportRows     - as=month:monthNo",
        "/mobile/getGMuniqueWorkOutput/v1    list      reportRows     - as=month:monthNo",
        "/mobile/getReffralByGender/v1       list      reportRows     - as=month:monthNo",
        "/mobile/getReffralParity/v1         list      reportRows     - as=month:monthNo",
        "/mobile/getReffralYcWorkout/v1      list      reportRows     - as=month:monthNo",
        "/mobile/getReffralYcUniqueWorkout/v1 list     reportRows     - as=month:monthNo",
        // HR, leave, beat, events, referral, training
        "/mobile/get/hr/policy/v1            list      policies       policyHdrId",
        "/mobile/get/hr/policy/detail/v1     list      policyDetails  policyHdrId as=id:policyHdrId",
        "/mobile/hrController/v1             list      leaveBalances  type empty=error",
        "/mobile/BeatCountDatewise/v1        beatplans beatPlans      -",
        "/mobile/beatWorkforce/v1            group     beatWorkforces wfId by=wfType",
        "/mobile/beatWorkforce/v1.1          save      beatPlans      beatPlanId replace=dateOfPlanning",
        "/mobile/PurposeName/v1              list      purposes       purposeId",
        "/mobile/beatVisit/v1.1              save      beatVisits     visitId",
        "/mobile/getEventName/v1             list      eventTypes     eventTypeId",
        "/mobile/eventPrepList/v1            events    events>eventDetails eventPrepId",
        "/mobile/eventDetail/v1              eventdetail eventDetails eventPrepId",
        "/mobile/refferal/v1                 referrals referrals>referralRequests refId",
        "/mobile/submit/yc/feedback/v1       save      referralFeedback feedbackId",
        "/mobile/vendor/clinic/v1            list      clinics        VendorId",
        "/mobile/vendorList/v1               list      vendorServices VendorId",
        "/mobile/trainingList/v1             list      trainings      projectId",
        "/mobile/trainingCourses/v1          list      courses        TRN_HDR_ID",
        "/mobile/trainingCourse/v1.1         list      trainingAttendanceData trnHdrId",
        "/mobile/submitTrainingAttendance/v1.1 save    trainingAttendance attendanceId",
        // sales, orders, spot sale, collections, farm
        "/mobile/getMyStock/v1               group     stock          productId by=section",
        "/mobile/submitStock/v1              sell      sales          saleId",
        "/mobile/getSaleHistory/v1           list      saleHistory    cartId less=pendingAmount:collections:orderId:cartId:amount",
        "/mobile/sendOtpToCustomer/v1        otp       otps           customerId",
        "/mobile/verifyOtpCustomer/v1        otp       otps           customerId",
        "/mobile/getCollectionOfCustomer/v1  ledger    customerCollections payeeId",
        "/mobile/getRecentCollection/v1      collected recentCollections payeeId balance=recentCollections payees=customers latest",
        "/mobile/getCollectionSearch/v1      collected collectionHistory date balance=recentCollections payees=customers search=searchKey",
        "/mobile/getCollectionHistory/v1     collected collectionHistory date balance=recentCollections payees=customers",
        "/mobile/getOrderSaleHistory/v1      list      orderSaleHistory payeeId",
        "/mobile/submitMyCollection/v1       collect   collections    collectionId",
        "/mobile/getRequisitionProducts/v1   list      requisitionProducts categoryId",
        "/mobile/getTailorProducts/v1        list      tailorProducts categoryId",
        "/mobile/insertRequisition/v1        requisition requisitions requisitionId",
        "/mobile/getRequisitionHistory/v1    orders    requisitionHistory order_id as=type:",
        "/mobile/getCancelReasonList/v1      list      cancelReasons  orderReasonListId",
        "/mobile/cancelRequisition/v1        cancelorder cancellations cancellationId",
        "/mobile/spotSale/products/fetch/v1  list      spotProducts   productId",
        "/mobile/spotSale/submitSpotSale/v1  spotsale  spotSales      spotSaleId",
        "/mobile/spotSale/sendOtpToCustomer/v1 otp     otps           orderUid",
        "/mobile/spotSale/verifyOtpCustomer/v1 otp     otps           orderUid",
        "/mobile/spotSale/spotSaleHistory/v1 spothistory spotSaleHistory spotSaleHdrId",
        "/mobile/spotSale/addSpotSalePayment/v1 save   spotSalePayments paymentId",
        "/mobile/spotSale/salesProduct/v1    list      spotProducts   productId",
        "/mobile/spotSale/saleData/v1        spotanalytics spotSaleLines date",
        "/mobile/spotSale/saleGraphData/v1   spotgraph spotSaleLines  -",
        "/mobile/spotSale/villagesList/v1    list      spotVillages   villageId",
        "/mobile/spotSale/indvidualList/v1   list      spotIndividuals userId as=districtId:villageId",
        "/mobile/recentCollection/v1         collected cdoCollections payeeId balance=cdoCollections payees=workforces latest",
        "/mobile/seacrhDle/v1                collected cdoCollections payeeId balance=cdoCollections payees=workforces latest search=searchKey",
        "/mobile/getMyCollectionSearch/v1    collected cdoCollectionHistory date balance=cdoCollections payees=workforces range=startDate:endDate:date search=searchKey",
        "/mobile/getMyCollection/v1          paid      dleTransactions payeeId",
        "/mobile/getOnlineTransactions/v1    online    onlineTransactions txnid",
        "/mobile/getBalanceToPay/v1          paid      balances       payeeId",
        "/mobile/getInvoiceHistory/v1        list      invoices       orderId range=startDate:endDate:invoiceDate",
        "/mobile/invoiceDetail/v1            list      invoiceDetails orderId",
        "/mobile/paumoney/getHashSequence/v1 hash      -              -",
        "/mobile/farmDash/v1                 farmdash  farms          farmId",
        "/mobile/farmSetup/v1                save      farms          farmId alias=startDate:cycleStart,expectedEndDate:expEndDate",
        "/mobile/items/v1                    list      farmItems      itemId",
        "/mobile/farmExpense/v1.1            save      farmExpenses   farmExpId",
        "/mobile/farmSales/v1                save      farmSales      farmSaleId",
        // start: the health card file a user's mediclaim URL names (MediclaimActivity downloads it)
        "/mobile/healthCard                  pdf       users          mediclaim",
        // HR: the holiday list image (HolidayActivity), drawn from the holidays
        "/Holiday-list                       listimage holidays       date",
        // survey and reports: the Couple to Couple report
        "/mobile/getCoupleDate/v1            list      reportDates    -",
        "/mobile/getCCGender/v1              list      reportRows     - as=month:monthNo",
        "/mobile/getCCParity/v1              list      reportRows     - as=month:monthNo",
        "/mobile/getCCWorkOutput/v1          list      reportRows     - as=month:monthNo",
        "/mobile/getCCUniqueWorkOutput/v1    list      reportRows     - as=month:monthNo",
    };

    static final class Route {
        final String path, behaviour, collection, writeCollection, idField;
        final Map<String, String> options = new HashMap<>();

        Route(String line) {
            String[] f = line.trim().split("\\s+");
            path = f[0];
            behaviour = f[1];
            String[] colls = f[2].split(">");
            collection = colls[0];
            writeCollection = colls.length > 1 ? colls[1] : colls[0];
            idField = f[3].equals("-") ? "id" : f[3];
            for (int i = 4; i < f.length; i++) {
                String[] kv = f[i].split("=", 2);
                options.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }

        /** "a:b:c,d:e" as [[a,b,c],[d,e]]. */
        List<String[]> specs(String option) {
            List<String[]> out = new ArrayList<>();
            if (options.containsKey(option))
                for (String s : options.get(option).split(",")) out.add(s.split(":"));
            return out;
        }
    }

    static Map<String, Route> load() throws IOException {
        Map<String, Route> routes = new LinkedHashMap<>();
        for (String line : TABLE) add(routes, line);
        return routes;
    }

    private static void add(Map<String, Route> routes, String line) {
        Route route = new Route(line);
        routes.put(route.path, route);
    }
}
