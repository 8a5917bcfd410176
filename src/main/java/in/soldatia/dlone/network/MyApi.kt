/*
 * Declares REST endpoints for workforce bank, education, KYC, joining and experience records,
 * event forms and leave, and the companion invoke builds the working implementation. Most calls
 * are suspend functions returning Response, so a coroutine reads the HTTP status and body without
 * an exception on a non-2xx code; network failures still throw. The four leave calls return Call
 * objects that the caller must enqueue or execute itself. Every event save and update returns
 * JoiningAddResponse.
 */
package `in`.soldatia.dlone.network

import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Urls
import `in`.soldatia.dlone.event_handling.model.CheckWfCode
import `in`.soldatia.dlone.event_handling.model.DShefSaveRequest
import `in`.soldatia.dlone.event_handling.model.DharmaShefUpdate
import `in`.soldatia.dlone.event_handling.model.LCASaveRequest
import `in`.soldatia.dlone.event_handling.model.LCAUpdate
import `in`.soldatia.dlone.event_handling.model.Module3DSSave
import `in`.soldatia.dlone.event_handling.model.Module3LCASave
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLASaveRequest
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLAUpdate
import `in`.soldatia.dlone.event_handling.model.ModuleSecDharmaRequest
import `in`.soldatia.dlone.event_handling.model.ModulesecDharmaUpdate
import `in`.soldatia.dlone.event_handling.model.UpdateModule3DS
import `in`.soldatia.dlone.event_handling.model.UpdateModule3LCA
import `in`.soldatia.dlone.leave_management.model.ApprovedResponse
import `in`.soldatia.dlone.leave_management.model.LeaveRequest
import `in`.soldatia.dlone.leave_management.model.LeaveResponse
import `in`.soldatia.dlone.leave_management.model.ManagerApiResponse
import `in`.soldatia.dlone.leave_management.model.approveRequest
import `in`.soldatia.dlone.network.responses.*

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The Retrofit API of the HR documents, event forms and leave screens, on the mobile API's base
 * (Urls.URL_BASE). Every call carries the headers of the NetworkConnectionInterceptor it is built on.
 */
interface MyApi {

    /**
     * Takes no parameter, unlike the per-workforce calls below that pass wfId.
     */
    @GET("bankName/v1")
    suspend fun getBankDetails(): Response<BankResponse>

    /**
     * Each workforce-scoped GET sends the id as a wfId query parameter, which Retrofit appends to
     * the relative path.
     */
    @GET("workforce/getBankDetail/v1")
    suspend fun getBankDetailByWorkforce(@Query("wfId") wfId: Long): Response<UserBank>

    /**
     * Add uses POST and the matching update uses PUT on its own path; Gson turns each body object
     * into JSON.
     */
    @POST("workforce/bankAdd/v1")
    suspend fun addBank(@Body bankData: BankAdd): Response<BankAddResponse>

    /**
     * Shares BankAddResponse with addBank, so callers read both results the same way.
     */
    @PUT("workforce/updateBankDetail/v1")
    suspend fun UpdateBank(@Body updateBank: BankUpdateRequest): Response<BankAddResponse>

    @GET("workforce/getEducationDetail/v1")
    suspend fun getEducationDetails(@Query("wfId") wfId: Long): Response<GetEducationResponse>

    @POST("workforce/educationAdd/v1")
    suspend fun saveEducationDetails(@Body request: AddEducationRequest): Response<EducationResponse>

    @PUT("workforce/updateEducationDetail/v1")
    suspend fun updateEducationCertificate(@Body request: UpdateEducationRequest): Response<UpdateEducationResponse>

    @GET("workforce/getKycDetail/v1")
    suspend fun getKycDetails(@Query("wfId") wfId: Long): Response<GetKycResponse>

    @POST("workforce/kycAdd/v1")
    suspend fun saveKycDetails(@Body request: AddKycRequest): Response<AddKycResponse>

    @PUT("workforce/updateKycDetail/v1")
    suspend fun updateKycDocument(@Body request: UpdateKycRequest): Response<UpdateKycResponse>

    @GET("workforce/getJoiningDetail/v1")
    suspend fun getJoiningDetails(@Query("wfId") wfId: Long): Response<GetJoiningResponse>

    @POST("workforce/joiningAdd/v1")
    suspend fun saveJoiningDetails(@Body request: JoiningAddRequest): Response<JoiningAddResponse>

    @PUT("workforce/updateJoiningDetail/v1")
    suspend fun UpdateJoiningDetails(@Body request: JoiningUpdateRequest): Response<UpdateJoiningResponse>

    @GET("workforce/getExperienceDetail/v1")
    suspend fun getExperienceDetails(@Query("wfId") wfId: Long): Response<GetExperienceResponse>

    @POST("workforce/experienceAdd/v1")
    suspend fun saveExperienceDocuments(@Body request: AddExperienceRequest): Response<AddExperienceResponse>

    @PUT("workforce/updateExperienceDetail/v1")
    suspend fun updateExperience(@Body request: UpdateExperienceRequest): Response<UpdateExperienceResponse>

    /**
     * Event forms pair POST to save with PUT to update on the same path, told apart only by method
     * and body type.
     */
    @POST("event/dharmaShef/v1")
    suspend fun saveDharmaShef(@Body request: DShefSaveRequest): Response<JoiningAddResponse>

    @POST("event/lca/v1")
    suspend fun saveLCA(@Body request: LCASaveRequest): Response<JoiningAddResponse>

    @PUT("event/dharmaShef/v1")
    suspend fun updateDharmaShef(@Body request: DharmaShefUpdate): Response<JoiningAddResponse>

    @PUT("event/lca/v1")
    suspend fun updateLCA(@Body request: LCAUpdate): Response<JoiningAddResponse>

    @POST("event/dharmaShefModule2/v1")
    suspend fun saveDSModule2(@Body request: ModuleSecDharmaRequest): Response<JoiningAddResponse>

    @PUT("event/dharmaShefModule2/v1")
    suspend fun updateDSModule2(@Body request: ModulesecDharmaUpdate): Response<JoiningAddResponse>

    @POST("event/lcaModule2/v1")
    suspend fun saveLCAModule2(@Body request: ModuleSecCLASaveRequest): Response<JoiningAddResponse>

    @PUT("event/lcaModule2/v1")
    suspend fun updateLCAModule2(@Body request: ModuleSecCLAUpdate): Response<JoiningAddResponse>

    @POST("event/dharmaShefModule3/v1")
    suspend fun saveModuleDS3(@Body request: Module3DSSave): Response<JoiningAddResponse>

    @PUT("event/dharmaShefModule3/v1")
    suspend fun updateDSModule3(@Body request: UpdateModule3DS): Response<JoiningAddResponse>

    @POST("event/lcaModule3/v1")
    suspend fun saveModuleLCA3(@Body request: Module3LCASave): Response<JoiningAddResponse>

    @PUT("event/lcaModule3/v1")
    suspend fun updateLCAModule3(@Body request: UpdateModule3LCA): Response<JoiningAddResponse>

    /**
     * The code goes as a String query parameter, which Retrofit URL-encodes.
     */
    @GET("event/checkWfCode/v1")
    suspend fun checkWFCode(@Query("wfCode") wfCode: String): Response<CheckWfCode>

    /**
     * A plain Call, not a suspend function: enqueue delivers the result to a callback, on Android
     * on the main thread, while execute blocks the calling thread.
     */
    @GET("leave/reportData/v1")
    fun getReportData(@Query("wfId") wfId: Long): Call<ManagerApiResponse>

    @POST("leave/request/v1")
    fun submitLeaveRequest(@Body request: LeaveRequest): Call<LeaveResponse>

    /**
     * Call<Void>: no body is parsed, so callers judge success by the status code alone.
     */
    @PUT("leave/status/v1")
    fun updateLeaveStatus(@Body request: approveRequest): Call<Void>

    /**
     * Both values become query parameters in declaration order, so wfId 12 with status X is sent
     * as ?wfId=12&status=X.
     */
    @GET("leave/list/v1")
    fun getLeaveApprovedData(@Query("wfId") wfId: Long, @Query("status") status: String): Call<ApprovedResponse>

    companion object {
        // Each call builds a new OkHttpClient and Retrofit, so invoking it per request makes a
        // fresh client every time; reusing the returned MyApi avoids that.
        operator fun invoke(networkConnectionInterceptor: NetworkConnectionInterceptor): MyApi {
            // Added as an application interceptor, so it runs once for every call made through
            // this client.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(networkConnectionInterceptor)
                .build()
            // The base URL passes through AppController.rewriteUrl first, and Retrofit rejects a
            // base URL that does not end in '/', which the relative paths above need to resolve
            // under it.
            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(AppController.rewriteUrl(Urls.URL_BASE))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyApi::class.java)
        }
    }
}
