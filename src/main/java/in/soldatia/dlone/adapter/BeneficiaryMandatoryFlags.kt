package `in`.soldatia.dlone.adapter

import `in`.soldatia.dlone.controller.SessionManager

/**
 * The four beneficiary mandatory flags of the household menu entries, under the property names
 * GroupMenuAdapter writes them by. They are the session's own flags (SessionManager
 * get/setBeneficiary...Mandatory, keys dobMandatory, domMandatory, profilePicMandatory and
 * idProofMandatory), which the household screens read.
 */
var SessionManager.BeneficiaryDobMandatory: Boolean
    get() = getBeneficiaryDobMandatory()
    set(value) = setBeneficiaryDobMandatory(value)

var SessionManager.BeneficiaryDOMMandatory: Boolean
    get() = getBeneficiaryDomMandatory()
    set(value) = setBeneficiaryDOMMandatory(value)

var SessionManager.BeneficiaryProfilePicMandatory: Boolean
    get() = getBeneficiaryProfilePicMandatory()
    set(value) = setBeneficiaryProfilePicMandatory(value)

var SessionManager.BeneficiaryIdProofMandatory: Boolean
    get() = getBeneficiaryIdProofMandatory()
    set(value) = setBeneficiaryIdProofMandatory(value)
