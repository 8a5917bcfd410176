/*
 * Holds one tailoring product's catalogue data as a Serializable bean: ids, several Double
 * amounts, a limit, and category and product names, images and descriptions.
 */
package `in`.soldatia.dlone.tailor_sales.models

import java.io.Serializable

class TailorProduct : Serializable {

    var productId:Long? = null
    var limit:Int? = 0
    var categoryId:Long? = null
    var mrpPrice:Double? = 0.0
    var mop:Double? = 0.0
    var dlePrice:Double? = 0.0
    var margin:Double? = 0.0
    var categoryName:String? = ""
    var categoryImage:String? = ""
    var productImage:String = ""
    var productName:String? = ""
    var productShortDescription:String = ""
    var productLongDescription:String = ""
}
