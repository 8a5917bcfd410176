/*
 * Mutable, serializable holder for a product's prices, category and descriptions.
 */
package `in`.soldatia.dlone.sales_order.models

import java.io.Serializable

class Product : Serializable {

    var dlePrice: Double? = 0.0

    var mop: Double? = 0.0

    var mrpPrice: Double? = 0.0

    var margin: Double? = 0.0

    /**
     * Ids start null and prices start at zero until assigned, while the text fields start empty.
     */
    var categoryId: Long? = null

    var categoryName: String? = ""

    var categoryImage: String? = ""

    var productId: Long? = null

    var productImage: String = ""

    var productName: String? = ""

    var productShortDescription : String = ""

    var productLongDescription: String = ""

}
