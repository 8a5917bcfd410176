/*
 * Relays each request from the screens to UserRepository and reports the outcome in one of two
 * ways. Read calls take a workforce id, or nothing for the bank list, and put the returned list
 * into a MutableLiveData that observers reach through the matching getter. Write calls report
 * through the ProgressListener. They call onStarted first, then call onSuccess or onFailure
 * depending on whether the response status equals "success", ignoring case. Bank, education, KYC,
 * joining and experience writes also record a flag in SessionManager when they succeed. The
 * listener must be assigned before a write, because every call on it is a safe call.
 */
package `in`.soldatia.dlone.activity

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import `in`.soldatia.dlone.controller.SessionManager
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
import `in`.soldatia.dlone.network.ProgressListener
import `in`.soldatia.dlone.network.responses.AddEducationRequest
import `in`.soldatia.dlone.network.responses.AddExperienceRequest
import `in`.soldatia.dlone.network.responses.AddKycRequest
import `in`.soldatia.dlone.network.responses.BankAdd
import `in`.soldatia.dlone.network.responses.BankDetails
import `in`.soldatia.dlone.network.responses.BankUpdateRequest
import `in`.soldatia.dlone.network.responses.EducationGetResponse
import `in`.soldatia.dlone.network.responses.GetExperienceRequest
import `in`.soldatia.dlone.network.responses.JoiningAddRequest
import `in`.soldatia.dlone.network.responses.JoiningData
import `in`.soldatia.dlone.network.responses.JoiningUpdateRequest
import `in`.soldatia.dlone.network.responses.KycData
import `in`.soldatia.dlone.network.responses.UpdateEducationRequest
import `in`.soldatia.dlone.network.responses.UpdateExperienceRequest
import `in`.soldatia.dlone.network.responses.UpdateKycRequest
import `in`.soldatia.dlone.network.responses.UserBanHistory
import `in`.soldatia.dlone.repository.UserRepository
import `in`.soldatia.dlone.utils.ApiExceptions
import `in`.soldatia.dlone.utils.Coroutines
import `in`.soldatia.dlone.utils.NoNetworkException

/**
 * A ViewModel that holds no state of its own besides the six lists and the listener. Every network
 * call goes through the injected UserRepository, and every stored flag goes through the injected
 * SessionManager.
 */
class HomeViewModel(val userRepository: UserRepository, val sessionManager: SessionManager) : ViewModel() {

    /**
     * One listener is shared by every write method and by checkWFCode. If two writes overlap,
     * their callbacks arrive at the same object, and only their order tells them apart. While it
     * is null, all progress, success and failure signals are dropped.
     */
    var listener:ProgressListener? =null

    /**
     * Each list below is written by exactly one read method. _banks is filled by getBankDetails,
     * and the next five are filled by getBankDetailByWorkforce, getEducationDetails,
     * getKycDetails, getJoiningDetails and getExperienceDetails.
     */
    val _banks= MutableLiveData<List<BankDetails>>()
    val _userBanks= MutableLiveData<List<UserBanHistory>>()
    val _education= MutableLiveData<List<EducationGetResponse>>()
    val _kyc= MutableLiveData<List<KycData>>()
    val _joining= MutableLiveData<List<JoiningData>>()
    /**
     * The element type is GetExperienceRequest, even though this holds what getExperienceDetails
     * returns.
     */
    val _experience= MutableLiveData<List<GetExperienceRequest>>()


    /**
     * Returns the same instance as _banks, typed as LiveData, so an observer that uses the getter
     * cannot set the value through it.
     */
    fun getBankRes(): LiveData<List<BankDetails>> {
        return _banks
    }

    /**
     * Observers of this receive the list stored by getBankDetailByWorkforce, not the list from
     * getBankDetails.
     */
    fun getUserBankRes(): LiveData<List<UserBanHistory>> {
        return _userBanks
    }

    fun getEducationResponse(): LiveData<List<EducationGetResponse>> {
        return _education
    }
    fun getKycResponse(): LiveData<List<KycData>> {
        return _kyc
    }

    fun getJoiningResponse(): LiveData<List<JoiningData>> {
        return _joining
    }
    fun getExperienceData(): LiveData<List<GetExperienceRequest>> {
        return _experience
    }



    /**
     * Takes no id and reports nothing to the listener. The only result is a new value on _banks,
     * so a screen must observe getBankRes to see it.
     */
    fun getBankDetails() {
        try{
            Coroutines.main{
                val response= userRepository.getBankDetails()
                // A fresh Gson instance serializes the whole response for the log on every call.
                showLogs("Bank Response ",Gson().toJson(response))
                // Setting value rather than calling postValue means this assignment has to run on
                // the main thread. The !! requires the response to carry non-null data; if data is
                // null, it throws before the list is set.
                _banks.value=response.data!!
            }
        }catch (e:ApiExceptions){
            // Exceptions of these two types are printed to standard error and go no further.
            // Neither the LiveData nor the listener is told about them.
            e.printStackTrace()
        }catch (e:NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Asks for the records of a single workforce id. Unlike getBankDetails, the log line below
     * holds only the status, not the serialized body.
     */
    fun getBankDetailByWorkforce(wfId : Long)
    {
        try{
            Coroutines.main{
                val response= userRepository.getBankDetailByWorkforce(wfId)
                showLogs("Bank Response ", "${response.status}")
                // Replaces any earlier list in full. A second call for another id overwrites the
                // first result rather than merging with it.
                _userBanks.value=response.data!!
            }
        }catch (e: ApiExceptions){
                e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Every message in this class goes out at error level through Log.e, including routine request
     * and response dumps, under the tag given as the first argument.
     */
    private fun showLogs(tag: String, message: String) {
        Log.e(tag,message)
    }

    /**
     * Runs the write pattern the other save and update methods repeat: onStarted, then the
     * repository call, then a status check that picks onSuccess or onFailure. Here a success also
     * stores the bank flag.
     */
    fun addBank(bankData : BankAdd){
        try{
            // onStarted is called before the request is issued, so a progress indicator can appear
            // at once.
            listener?.onStarted()
            showLogs("bank add request :: ", "sending")
            Coroutines.main{
                val response= userRepository.addBank(bankData)
                showLogs("Bank added Response ",Gson().toJson(response))
                // A null status matches neither branch. In that case no callback follows the
                // earlier onStarted, and the listener stays in its started state.
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        // Stores the literal "BANKADDED" through setBankAdded. This runs before
                        // onSuccess, so a listener that reads the session during its callback
                        // already sees the flag.
                        sessionManager.setBankAdded("BANKADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        // onFailure receives the response data as it is, and fires only when that
                        // data is non-null. A failed status with null data produces no callback at
                        // all.
                        response.data?.let {
                            listener?.onFailure(it)
                        }

                    }
                }

            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Calls repository UpdateBank and, on success, stores the same "BANKADDED" flag as addBank.
     * After either call, the session holds the same value.
     */
    fun UpdateBank(updateBank : BankUpdateRequest){
        try{
            listener?.onStarted()
            showLogs("bank add request :: ", "sending")
            Coroutines.main{
                val response= userRepository.UpdateBank(updateBank)
                // The log tags here say "added" even for updates, so logcat output from addBank
                // and UpdateBank looks the same apart from the request tag.
                showLogs("Bank added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setBankAdded("BANKADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }

                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Fills _education for the given workforce id and sends no listener callbacks.
     */
    fun getEducationDetails(wfId: Long){
        try{
            Coroutines.main{
                val response= userRepository.getEducationDetails(wfId)
                showLogs("Education Response ",Gson().toJson(response))
                _education.value=response.data!!
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Serializes the full AddEducationRequest into the log before sending, so every field of the
     * request appears in logcat.
     */
    fun saveEducationDetails(educationRequest : AddEducationRequest){
        try{
            listener?.onStarted()
            showLogs("Education add request :: ", Gson().toJson(educationRequest))
            Coroutines.main{
                val response= userRepository.saveEducationDetails(educationRequest)
                showLogs("Education added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        // setEducationUpdate receives "ADDED". updateEducationCertificate stores
                        // the same value.
                        sessionManager.setEducationUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }

                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends the certificate update through repository updateEducationCertificate. On success it
     * marks education as "ADDED", the same as a first save.
     */
    fun updateEducationCertificate(updateEducationRequest: UpdateEducationRequest){
        try{
            listener?.onStarted()
            showLogs("Education update request :: ", Gson().toJson(updateEducationRequest))
            Coroutines.main{
                val response= userRepository.updateEducationCertificate(updateEducationRequest)
                showLogs("Bank added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setEducationUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Fills _kyc for the given workforce id. Like the other reads, it calls no onStarted, so any
     * progress display for reads is up to the caller.
     */
    fun getKycDetails(wfId: Long){
        try{
            Coroutines.main{
                val response= userRepository.getKycDetails(wfId)
                showLogs("Kyc Response ", Gson().toJson(response))
                _kyc.value=response.data!!
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Logs the full AddKycRequest, sends it through saveKycDetails, and on success stores "ADDED"
     * through setKycUpdate before onSuccess.
     */
    fun saveKycDetails(kycRequest : AddKycRequest){
        try{
            listener?.onStarted()
            showLogs("Kyc add request :: ", Gson().toJson(kycRequest))
            Coroutines.main{
                val response= userRepository.saveKycDetails(kycRequest)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setKycUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * The repository method called here is updateKycDocument. On success it sets the same KYC flag
     * as saveKycDetails.
     */
    fun updatekyc(updateKyc : UpdateKycRequest ){
        try{
            listener?.onStarted()
            showLogs("Kyc update request :: ", Gson().toJson(updateKyc))
            Coroutines.main{
                val response= userRepository.updateKycDocument(updateKyc)
                showLogs("Bank added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setKycUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Fills _joining for the given workforce id. Its result has to be read through
     * getJoiningResponse.
     */
    fun getJoiningDetails(wfId: Long) {
        try{
            Coroutines.main{
                val response= userRepository.getJoiningDetails(wfId)
                showLogs("Joining Response ", Gson().toJson(response))
                _joining.value=response.data!!
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves a JoiningAddRequest. On success it records "ADDED" through setJoiningUpdate and then
     * passes the response data to onSuccess.
     */
    fun saveJoiningDetails(request : JoiningAddRequest){
        try{
            listener?.onStarted()
            showLogs("Joining add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveJoiningDetails(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setJoiningUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * The update version of saveJoiningDetails. It calls repository UpdateJoiningDetails and sets
     * the same joining flag on success.
     */
    fun UpdateJoiningDetails(updateJoining: JoiningUpdateRequest) {
        try{
            listener?.onStarted()
            showLogs("Joining update request :: ", Gson().toJson(updateJoining))
            Coroutines.main{
                val response= userRepository.UpdateJoiningDetails(updateJoining)
                showLogs("Bank added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setJoiningUpdate("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Fills _experience for the given workforce id, using the same !! precondition on non-null
     * data as the other reads.
     */
    fun getExperienceDetails(wfId: Long) {
        try{
            Coroutines.main{
                val response= userRepository.getExperienceDetails(wfId)
                showLogs("Experience Response ", Gson().toJson(response))
                _experience.value=response.data!!
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves experience documents. On success it records "ADDED" through setExperience before
     * calling onSuccess.
     */
    fun saveExperienceDocuments(request : AddExperienceRequest){
        try{
            listener?.onStarted()
            showLogs("Experience request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveExperienceDocuments(request)
                showLogs("Experience added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setExperience("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends an UpdateExperienceRequest. On success it sets the same experience flag as
     * saveExperienceDocuments.
     */
    fun updateExperience(request : UpdateExperienceRequest){
        try{
            listener?.onStarted()
            showLogs("Experience update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateExperience(request)
                showLogs("Experience UPDATE Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        sessionManager.setExperience("ADDED")
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * From here on, save and update methods write nothing to SessionManager. onSuccess and
     * onFailure are their only sign of the outcome.
     */
    fun saveDharmaShef(request : DShefSaveRequest){
        try{
            listener?.onStarted()
            showLogs("Dharmashef add request :: ", Gson().toJson(request))
            Coroutines.main{
                // Sends the DShefSaveRequest to repository saveDharmaShef and logs the whole
                // request beforehand under its own tag.
                val response= userRepository.saveDharmaShef(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves an LCASaveRequest through repository saveLCA. The success and failure handling is the
     * same as saveDharmaShef.
     */
    fun saveLCA(request : LCASaveRequest){
        try{
            listener?.onStarted()
            showLogs("LCA add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveLCA(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends a DharmaShefUpdate. The request log reuses the "LCA add request" tag, so use the
     * repository call, not the tag, to tell this apart from saveLCA in logcat.
     */
    fun updateDharmaShef(request : DharmaShefUpdate){
        try{
            listener?.onStarted()
            showLogs("LCA add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateDharmaShef(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends an LCAUpdate through repository updateLCA. This is the update counterpart of saveLCA
     * and stores no session flag.
     */
    fun updateLCA(request : LCAUpdate){
        try{
            listener?.onStarted()
            showLogs("LCA add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateLCA(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves the second-module DharmaShef request through saveDSModule2. Its result reaches the
     * caller only through the listener.
     */
    fun saveDSModule2(request : ModuleSecDharmaRequest){
        try{
            listener?.onStarted()
            showLogs("Dharmashef moule2 request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveDSModule2(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends a ModulesecDharmaUpdate to repository updateDSModule2 and logs it under the "DS2
     * Update request" tag.
     */
    fun updateDSModule2(request : ModulesecDharmaUpdate){
        try{
            listener?.onStarted()
            showLogs("DS2 Update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateDSModule2(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves a ModuleSecCLASaveRequest through saveLCAModule2. Its request log shares the "DS2
     * Update request" tag with the DharmaShef module methods.
     */
    fun saveLCAModule2(request : ModuleSecCLASaveRequest){
        try{
            listener?.onStarted()
            showLogs("DS2 Update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveLCAModule2(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends a ModuleSecCLAUpdate through updateLCAModule2. On a non-success status, the failure
     * message is the response data, when there is any.
     */
    fun updateLCAModule2(request : ModuleSecCLAUpdate){
        try{
            listener?.onStarted()
            showLogs("DS2 Update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateLCAModule2(request)
                showLogs("Kyc added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves a Module3DSSave through saveModuleDS3. The response log uses the "Module3 added
     * Response" tag, which saveModuleLCA3 shares.
     */
    fun saveModuleDS3(request: Module3DSSave) {
        try{
            listener?.onStarted()
            showLogs("DS3 Add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveModuleDS3(request)
                showLogs("Module3 added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends an UpdateModule3DS through updateDSModule3 and reports the response data to onSuccess
     * or onFailure.
     */
    fun updateDSModule3(request: UpdateModule3DS) {
        try{
            listener?.onStarted()
            showLogs("DS3 Update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateDSModule3(request)
                showLogs("Module3 Update Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Checks a workforce code. The listener receives fixed text, "User verified" or "User not
     * found", and never the response data. Any status other than "success", ignoring case, counts
     * as not found. A null status sends no callback after onStarted, and the code itself is not
     * logged.
     */
    fun checkWFCode(wfCode: String) {
        try{
            listener?.onStarted()
            Coroutines.main{
                val response= userRepository.checkWFCode(wfCode)
                showLogs("Education Response ", Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess("User verified")
                    }else{
                        listener?.onFailure("User not found")
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Saves a Module3LCASave through saveModuleLCA3 and logs the request under the "CLA3 Add
     * request" tag.
     */
    fun saveModuleLCA3(request: Module3LCASave) {
        try{
            listener?.onStarted()
            showLogs("CLA3 Add request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.saveModuleLCA3(request)
                showLogs("Module3 added Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }

    /**
     * Sends an UpdateModule3LCA through updateLCAModule3. Its request tag "DS3 Update request" is
     * the same one updateDSModule3 uses.
     */
    fun updateLCAModule3(request: UpdateModule3LCA) {
        try{
            listener?.onStarted()
            showLogs("DS3 Update request :: ", Gson().toJson(request))
            Coroutines.main{
                val response= userRepository.updateLCAModule3(request)
                showLogs("Module3 Update Response ",Gson().toJson(response))
                response.status?.let{ res ->
                    if(res.equals("success",ignoreCase = true)){
                        listener?.onSuccess(response.data)
                    }else{
                        response.data?.let {
                            listener?.onFailure(it)
                        }
                    }
                }
            }
        }catch (e: ApiExceptions){
            e.printStackTrace()
        }catch (e: NoNetworkException){
            e.printStackTrace()
        }
    }
}
