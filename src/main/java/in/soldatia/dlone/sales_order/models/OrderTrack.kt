package `in`.soldatia.dlone.sales_order.models

import java.io.Serializable

/** One step of an order's tracking history: its status and when it was reached. */
class OrderTrack : Serializable {
    var trackStatus: String? = null
    var date: String? = null
}
