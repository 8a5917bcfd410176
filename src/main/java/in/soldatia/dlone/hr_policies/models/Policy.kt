package `in`.soldatia.dlone.hr_policies.models

/**
 * One detail entry of an HR policy as PolicyDetailActivity reads it from the policy detail list:
 * its title (shown as the row's name) and the document or video url the row opens.
 * PolicyDetailAdapter and SuccessStoryAdapter both show it.
 */
class Policy(
    val name: String,
    val url: String
)
