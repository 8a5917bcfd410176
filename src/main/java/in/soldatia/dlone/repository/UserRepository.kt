/*
 * Gives callers one suspend function per remote operation on a workforce member's bank, education,
 * KYC, joining, experience and module form records. Each function passes a lambda that calls the
 * same-named MyApi method to apiRequest, which it inherits from SafeApiRequest, and returns what
 * apiRequest yields as the declared type. No function keeps state between calls or needs another
 * to run first. Because every function suspends, callers must invoke them from a coroutine or
 * another suspend function.
 */
package `in`.soldatia.dlone.repository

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
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.SafeApiRequest
import `in`.soldatia.dlone.network.responses.AddEducationRequest
import `in`.soldatia.dlone.network.responses.AddExperienceRequest
import `in`.soldatia.dlone.network.responses.AddExperienceResponse
import `in`.soldatia.dlone.network.responses.AddKycRequest
import `in`.soldatia.dlone.network.responses.AddKycResponse
import `in`.soldatia.dlone.network.responses.BankAdd
import `in`.soldatia.dlone.network.responses.BankAddResponse
import `in`.soldatia.dlone.network.responses.BankResponse
import `in`.soldatia.dlone.network.responses.BankUpdateRequest
import `in`.soldatia.dlone.network.responses.EducationResponse
import `in`.soldatia.dlone.network.responses.GetEducationResponse
import `in`.soldatia.dlone.network.responses.GetExperienceResponse
import `in`.soldatia.dlone.network.responses.GetJoiningResponse
import `in`.soldatia.dlone.network.responses.GetKycResponse
import `in`.soldatia.dlone.network.responses.JoiningAddRequest
import `in`.soldatia.dlone.network.responses.JoiningAddResponse
import `in`.soldatia.dlone.network.responses.JoiningUpdateRequest
import `in`.soldatia.dlone.network.responses.UpdateEducationRequest
import `in`.soldatia.dlone.network.responses.UpdateEducationResponse
import `in`.soldatia.dlone.network.responses.UpdateExperienceRequest
import `in`.soldatia.dlone.network.responses.UpdateExperienceResponse
import `in`.soldatia.dlone.network.responses.UpdateJoiningResponse
import `in`.soldatia.dlone.network.responses.UpdateKycRequest
import `in`.soldatia.dlone.network.responses.UpdateKycResponse
import `in`.soldatia.dlone.network.responses.UserBank
import `in`.soldatia.dlone.survey.storage.AppDatabase

/**
 * Both dependencies come in through the constructor rather than being built here, so the caller
 * decides which MyApi implementation every function below talks to.
 */
class UserRepository(
    private val api: MyApi,
    private val db: AppDatabase
) : SafeApiRequest() {

    /**
     * Takes no workforce id, unlike the per-workforce bank lookup below, so what it fetches
     * depends entirely on MyApi.getBankDetails.
     */
    suspend fun getBankDetails(): BankResponse {
        return apiRequest { api.getBankDetails() }
    }
    /**
     * wfId is forwarded unchanged, and the result is UserBank rather than BankResponse, so the two
     * bank reads give callers different shapes to handle.
     */
    suspend fun getBankDetailByWorkforce(wfId:Long): UserBank {
        return apiRequest { api.getBankDetailByWorkforce(wfId) }
    }

    /**
     * addBank and UpdateBank both return BankAddResponse, so one piece of caller code can handle
     * the result of a create or an update.
     */
    suspend fun addBank(bankData: BankAdd): BankAddResponse{
        return apiRequest { api.addBank(bankData) }
    }

    /**
     * Keeps the capital-letter name of the MyApi method it forwards to.
     */
    suspend fun UpdateBank(updateBank: BankUpdateRequest):
            BankAddResponse {
        return apiRequest{  api.UpdateBank(updateBank) }
    }

    /**
     * Education, KYC, joining and experience each follow the same trio: a read by Long wfId, a
     * save taking an Add request and an update taking an Update request, each with its own
     * response type.
     */
    suspend fun getEducationDetails(wfId:Long): GetEducationResponse {
        return apiRequest { api.getEducationDetails(wfId) }
    }

    suspend fun saveEducationDetails(educationRequest: AddEducationRequest):EducationResponse{
        return apiRequest {  api.saveEducationDetails(educationRequest) }
    }

    suspend fun updateEducationCertificate(updateEducationRequest: UpdateEducationRequest):
            UpdateEducationResponse {
        return apiRequest{  api.updateEducationCertificate(updateEducationRequest) }
    }
    /**
     * KYC read by wfId; the save and update below take separate request types, so a caller must
     * pick the right one for a new or existing record.
     */
    suspend fun getKycDetails(wfId:Long): GetKycResponse {
        return apiRequest { api.getKycDetails(wfId) }
    }
    suspend fun saveKycDetails(kycRequest: AddKycRequest):AddKycResponse{
        return apiRequest {  api.saveKycDetails(kycRequest) }
    }

    suspend fun updateKycDocument(updateKyc: UpdateKycRequest):
            UpdateKycResponse {
        return apiRequest{  api.updateKycDocument(updateKyc) }
    }
    /**
     * Joining read by wfId; like UpdateBank, the joining update below keeps the capital name used
     * on MyApi.
     */
    suspend fun getJoiningDetails(wfId:Long): GetJoiningResponse {
        return apiRequest { api.getJoiningDetails(wfId) }
    }

    suspend fun saveJoiningDetails(
        request: JoiningAddRequest
    ):JoiningAddResponse{
        return apiRequest { api.saveJoiningDetails(request) }
    }

    suspend fun UpdateJoiningDetails(request: JoiningUpdateRequest):
            UpdateJoiningResponse{
        return apiRequest{  api.UpdateJoiningDetails(request) }
    }
    /**
     * Experience read by wfId; the save below is named for documents while the update is named for
     * experience, matching the MyApi methods each calls.
     */
    suspend fun getExperienceDetails(wfId:Long): GetExperienceResponse {
        return apiRequest { api.getExperienceDetails(wfId) }
    }

    suspend fun saveExperienceDocuments(request:AddExperienceRequest)
            :AddExperienceResponse{
        return apiRequest { api.saveExperienceDocuments(request) }
    }
    suspend fun updateExperience(request: UpdateExperienceRequest)
            : UpdateExperienceResponse {
        return apiRequest{  api.updateExperience(request) }
    }

    /**
     * This save and every DharmaShef, LCA, module 2 and module 3 call below return
     * JoiningAddResponse, so one result handler can serve all of them.
     */
    suspend fun saveDharmaShef(request: DShefSaveRequest):JoiningAddResponse{
        return apiRequest {
            api.saveDharmaShef(request)
        }
    }
    suspend fun saveLCA(request: LCASaveRequest):JoiningAddResponse{
        return apiRequest {
            api.saveLCA(request)
        }
    }

    suspend fun updateDharmaShef(request: DharmaShefUpdate):JoiningAddResponse{
        return apiRequest {
            api.updateDharmaShef(request)
        }
    }
    suspend fun updateLCA(request: LCAUpdate):JoiningAddResponse{
        return apiRequest {
            api.updateLCA(request)
        }
    }

    //Module Second implementation
    suspend fun saveDSModule2(request: ModuleSecDharmaRequest):JoiningAddResponse{
        // In module 2 the request type alone, ModuleSec or Modulesec, decides which MyApi method
        // is reached.
        return apiRequest {api.saveDSModule2(request)
        }
    }

    suspend fun updateDSModule2(request: ModulesecDharmaUpdate):JoiningAddResponse{
        return apiRequest {api.updateDSModule2(request)
        }
    }
    suspend fun saveLCAModule2(request: ModuleSecCLASaveRequest):JoiningAddResponse{
        return apiRequest {api.saveLCAModule2(request)
        }
    }
    suspend fun updateLCAModule2(request: ModuleSecCLAUpdate):JoiningAddResponse{
        return apiRequest {api.updateLCAModule2(request)
        }
    }


    /**
     * Module 3 DS puts the number after Module on save but after DS on update; each still calls
     * the MyApi method of the same name.
     */
    suspend fun saveModuleDS3(request:Module3DSSave):JoiningAddResponse{
        return apiRequest {api.saveModuleDS3(request)
        }
    }

    suspend fun updateDSModule3(request: UpdateModule3DS):JoiningAddResponse{
        return apiRequest {api.updateDSModule3(request)
        }
    }
    /**
     * Unlike the Long ids elsewhere in this class, the workforce code here is a String and the result is
     * CheckWfCode.
     */
    suspend fun checkWFCode(wfCode:String): CheckWfCode {
        // wfCode is passed on without trimming or checking here.
        return apiRequest {api.checkWFCode(wfCode) }
    }

    /**
     * Module 3 LCA save and update pair with the DS calls above and also return
     * JoiningAddResponse.
     */
    suspend fun saveModuleLCA3(request:Module3LCASave):JoiningAddResponse{
        return apiRequest {api.saveModuleLCA3(request)
        }
    }
    suspend fun updateLCAModule3(request:UpdateModule3LCA):JoiningAddResponse{
        return apiRequest {api.updateLCAModule3(request)
        }
    }
}
