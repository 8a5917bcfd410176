package `in`.soldatia.dlone.event_handling.fragment

import android.util.Log
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.activity.AddAssignedAreaActivity
import `in`.soldatia.dlone.network.ProgressListener
import org.json.JSONException
import org.json.JSONObject

class CreateLCAFragment : Fragment(), ProgressListener {

    //variable declare
    private var eventPrepId: Long = 0;
    /**
     * Every field starts as "" and eventPrepId starts at 0 until a response overwrites them. The
     * rest of the fragment sees these defaults if no event has been loaded.
     */
    private var eventDate = ""
    private var comImg1 = ""
    private var comImg2 = ""
    private var comImg3 = ""
    private var comImg4 = ""
    private var comImg5 = ""
    private var resImg1 = ""
    private var resImg2 = ""
    private var resImg3 = ""
    private var resImg4 = ""
    private var resImg5 = ""
    private var resImg6 = ""
    private var resImg7 = ""
    private var resImg8 = ""
    private var resImg9 = ""
    private var resImg10 = ""
    private var judgeImg1 = ""
    private var participantImg1 = ""
    private var productImg1 = ""
    private var traningImg1 = ""
    private var menuImg1 = ""
    private var locationName = ""
    private var checkEvent="";
    private var dateEvent="";
    private var attendImg1 = ""
    private var attendImg2 = ""
    private var attendImg3 = ""
    private var attendImg4 = ""
    private var attendImg5 = ""
    private var judge1 = ""
    private var judge2 = ""
    private var judge3 = ""
    private var judge4 = ""
    private var judge5 = ""
    private var participant1 = ""
    private var participant2 = ""
    private var participant3 = ""
    private var participant4 = ""
    private var participant5 = ""
    private var villageName = ""
    private var wfCode = ""

    private var eventName = ""
    private var checkEvent3 = "";

    private var setup1 = ""
    private var setup2 = ""
    private var setup3 = ""

    private var intro1 = "";
    private var intro2 = "";
    private var intro3 = "";

    private var format1 = "";
    private var format2 = "";

    private var handng1 = "";

    private var startDm1 = "";
    private var startDm2 = "";

    private var prtPr1 = "";
    private var prtPr2 = "";
    private var prtPr3 = "";
    private var prtPr4 = "";
    private var prtPr5 = "";
    private var dlePr1 = "";
    private var dlePr2 = "";
    private var dlePr3 = "";
    private var dlePr4 = "";
    private var dlePr5 = "";

    private var dishPr1 = "";
    private var dishPr2 = "";
    private var dishPr3 = "";
    private var dishPr4 = "";
    private var dishPr5 = "";

    private var expPr1 = "";
    private var expPr2 = "";
    private var expPr3 = "";
    private var expPr4 = "";
    private var expPr5 = "";

    private var tast1 = "";
    private var tast2 = "";
    private var tast3 = "";

    private var winer1 = "";
    private var winer2 = "";
    private var winer3 = "";

    private var priz1 = "";
    private var priz2 = "";
    private var priz3 = "";
    private var priz4 = "";
    private var priz5 = "";
    private var priz6 = "";
    private var priz7 = "";
    private var priz8 = "";
    private var priz9 = "";
    private var priz10 = "";

    private var attendNo = "";

    //variable declare end

    private fun handleEventByIdResponse(data: String?) {
        // data must not be null. The !! throws NullPointerException here, and the catch below only
        // handles JSONException.
        Log.e(AddAssignedAreaActivity.TAG + " Event ID RES  ", data!!)
        //response method for getting Event details by Event ID

        try {
            var jsoResObj = JSONObject(data)

            // A missing "isError" counts as success. getBoolean also accepts the strings "true"
            // and "false", but any other value throws and ends in the catch below.
            if (!jsoResObj.has("isError") || !jsoResObj.getBoolean("isError")) {

                // A missing "data" key, or a value that is not an array, throws JSONException
                // before any field changes.
                var jsoResArray = jsoResObj.getJSONArray("data")

                for (i in 0 until jsoResArray.length()) {

                    if (jsoResArray.length() > 0) {

                        for (j in 0 until jsoResArray.length()) {
                            var currentRespObj = jsoResArray.getJSONObject(j)

                            // Each pass overwrites every field, so with several array elements
                            // only the last one's values survive. getLong also accepts a numeric
                            // string and truncates a fraction, so 12.9 becomes 12.
                            eventPrepId = currentRespObj.getLong("eventPrepId")
                            locationName = currentRespObj.getString("locationName")
                            eventDate = currentRespObj.getString("eventDate")
                            // getString throws on a missing key and turns a JSON null into the
                            // text "null". A missing key partway through leaves earlier fields of
                            // this pass overwritten, later ones stale, and setValues skipped.
                            comImg1 = currentRespObj.getString("comImg1")
                            comImg2 = currentRespObj.getString("comImg2")
                            comImg3 = currentRespObj.getString("comImg3")
                            comImg4 = currentRespObj.getString("comImg4")
                            comImg5 = currentRespObj.getString("comImg5")

                            resImg1 = currentRespObj.getString("resImg1")
                            resImg2 = currentRespObj.getString("resImg2")
                            resImg3 = currentRespObj.getString("resImg3")
                            resImg4 = currentRespObj.getString("resImg4")
                            resImg5 = currentRespObj.getString("resImg5")
                            resImg6 = currentRespObj.getString("resImg6")
                            resImg7 = currentRespObj.getString("resImg7")
                            resImg8 = currentRespObj.getString("resImg8")
                            resImg9 = currentRespObj.getString("resImg9")
                            resImg10 = currentRespObj.getString("resImg10")
                            judgeImg1 = currentRespObj.getString("judgeImg1")
                            participantImg1 = currentRespObj.getString("participantImg1")
                            productImg1 = currentRespObj.getString("productImg1")
                            traningImg1 = currentRespObj.getString("traningImg1")
                            menuImg1 = currentRespObj.getString("menuImg1")
                            eventName = currentRespObj.getString("eventName")
                            dateEvent=currentRespObj.getString("dateEvent")
                            // checkEvent holds a copy of dateEvent taken at load time. Later
                            // changes to dateEvent do not reach it.
                            checkEvent=dateEvent
                            villageName = currentRespObj.getString("villageName")
                            wfCode = currentRespObj.getString("wfCode")
                            participant1 = currentRespObj.getString("participant1")
                            participant2 = currentRespObj.getString("participant2")
                            participant3 = currentRespObj.getString("participant3")
                            participant4 = currentRespObj.getString("participant4")
                            participant5 = currentRespObj.getString("participant5")
                            judge1 = currentRespObj.getString("judge1")
                            judge2 = currentRespObj.getString("judge2")
                            judge3 = currentRespObj.getString("judge3")
                            judge4 = currentRespObj.getString("judge4")
                            judge5 = currentRespObj.getString("judge5")

                            // attendNo is stored as text and is not checked to be a number.
                            attendNo = currentRespObj.getString("attendNo");
                            attendImg1 = currentRespObj.getString("attendImg1")
                            attendImg2 = currentRespObj.getString("attendImg2")
                            attendImg3 = currentRespObj.getString("attendImg3")
                            attendImg4 = currentRespObj.getString("attendImg4")
                            attendImg5 = currentRespObj.getString("attendImg5")

                            setup1 = currentRespObj.getString("setup1")
                            // checkEvent3 likewise keeps the setup1 value as loaded.
                            checkEvent3=setup1
                            setup2 = currentRespObj.getString("setup2")
                            setup3 = currentRespObj.getString("setup3")

                            intro1 = currentRespObj.getString("intro1")
                            intro2 = currentRespObj.getString("intro2")
                            intro3 = currentRespObj.getString("intro3")

                            // Several field names differ from their JSON keys, such as formatMsg1
                            // to format1, handing1 to handng1 and prtPer1 to prtPr1. Renaming
                            // either side must keep this mapping.
                            format1 = currentRespObj.getString("formatMsg1")
                            format2 = currentRespObj.getString("formatMsg2")

                            handng1 = currentRespObj.getString("handing1")

                            startDm1 = currentRespObj.getString("startDemo1")
                            startDm2 = currentRespObj.getString("startDemo2")

                            prtPr1 = currentRespObj.getString("prtPer1")
                            prtPr2 = currentRespObj.getString("prtPer2")
                            prtPr3 = currentRespObj.getString("prtPer3")
                            prtPr4 = currentRespObj.getString("prtPer4")
                            prtPr5 = currentRespObj.getString("prtPer5")
                            dlePr1 = currentRespObj.getString("dlePer1")
                            dlePr2 = currentRespObj.getString("dlePer2")
                            dlePr3 = currentRespObj.getString("dlePer3")
                            dlePr4 = currentRespObj.getString("dlePer4")
                            dlePr5 = currentRespObj.getString("dlePer5")

                            dishPr1 = currentRespObj.getString("dishPer1")
                            dishPr2 = currentRespObj.getString("dishPer2")
                            dishPr3 = currentRespObj.getString("dishPer3")
                            dishPr4 = currentRespObj.getString("dishPer4")
                            dishPr5 = currentRespObj.getString("dishPer5")

                            expPr1 = currentRespObj.getString("expPer1")
                            expPr2 = currentRespObj.getString("expPer2")
                            expPr3 = currentRespObj.getString("expPer3")
                            expPr4 = currentRespObj.getString("expPer4")
                            expPr5 = currentRespObj.getString("expPer5")

                            tast1 = currentRespObj.getString("taste1")
                            tast2 = currentRespObj.getString("taste2")
                            tast3 = currentRespObj.getString("taste3")

                            winer1 = currentRespObj.getString("winner1")
                            winer2 = currentRespObj.getString("winner2")
                            winer3 = currentRespObj.getString("winner3")

                            priz1 = currentRespObj.getString("prize1")
                            priz2 = currentRespObj.getString("prize2")
                            priz3 = currentRespObj.getString("prize3")
                            priz4 = currentRespObj.getString("prize4")
                            priz5 = currentRespObj.getString("prize5")
                            priz6 = currentRespObj.getString("prize6")
                            priz7 = currentRespObj.getString("prize7")
                            priz8 = currentRespObj.getString("prize8")
                            priz9 = currentRespObj.getString("prize9")
                            priz10 = currentRespObj.getString("prize10")


                        }
                        // This runs only after the inner loop has assigned every element, so it
                        // always sees the last element's values. With an empty "data" array it
                        // never runs and the screen keeps its earlier values.
                        setValues();
                    }
                }
            }
        } catch (e: JSONException) {
            // Parse failures are only logged, so the fragment keeps whatever values were set
            // before the failing key.
            e.printStackTrace()

        }


    }
}
