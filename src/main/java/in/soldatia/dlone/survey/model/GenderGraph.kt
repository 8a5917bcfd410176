/*
 * A serializable name with male and female values, all text and defaulting to empty.
 */
package `in`.soldatia.dlone.survey.model

import java.io.Serializable

class GenderGraph : Serializable {
    var name: String? = ""
    var male: String? = ""
    var female: String? = ""
}
