/*
 * Holds one update for an event preparation, identified by eventPrepId: the location name, event
 * date, several groups of photo fields, and latitude and longitude. It is a data class with only
 * vals, so every field is set once at construction and it adds nothing beyond generated equality,
 * hashing, copy and toString.
 */
package `in`.soldatia.dlone.event_handling.model

/**
 * Most photo fields are non-null Strings, but resImg8, resImg10 and traningImg1 are Any?, so they
 * may be null or hold a value of any type.
 */
data class DharmaShefUpdate(val eventPrepId:Long,
                         val locationName:String,
                         val eventDate:String,
                         val comImg1:String,
                         val comImg2:String,
                         val comImg3:String,
                         val comImg4:String,
                         val comImg5:String,

//Shef Location Photos

                         val resImg1:String,
                         val resImg2:String,
                         val resImg3:String,
                         val resImg4:String,
                         val resImg5:String,
                         val resImg6:String,
                         val resImg7:String,
                         val resImg8:Any?,
                         val resImg9:String,
                         val resImg10:Any?,

//Judging Photos

                         val judgeImg1:String,

//Participant Photos

                         val participantImg1:String,

//Product Photos

                         val productImg1:String,

//Training Photos

                         val traningImg1:Any?,

//Menu Image

                         val menuImg1:String,
                         val latitude:Double,
                         val longitude:Double
)
