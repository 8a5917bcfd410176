package `in`.soldatia.dlone.sales_order.models

data class CancelReason(
        var id: Long?,
        var reason: String?) {

    /**
     * A null reason renders as the text "null", never an empty string.
     */
    override fun toString(): String {
        return reason.toString()
    }
}
