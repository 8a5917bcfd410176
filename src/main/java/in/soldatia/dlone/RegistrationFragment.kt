package `in`.soldatia.dlone

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Private top-level constants stay file-local, so the same names elsewhere in the package don't
 * clash.
 */
private const val ARG_PARAM2 = "param2"
