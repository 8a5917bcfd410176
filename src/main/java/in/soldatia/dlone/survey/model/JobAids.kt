/*
 * A holder for one job aid app and its listing details.
 */
package `in`.soldatia.dlone.survey.model

class JobAids(
    val jobAidsId:Long,
    val packageName:String?,
    val appName:String?,
    val language:String?,
    val description:String?,
    val imageUrl:String?,
    val appLink: String?
) {
}
