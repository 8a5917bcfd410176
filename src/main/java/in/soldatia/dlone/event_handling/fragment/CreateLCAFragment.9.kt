package `in`.soldatia.dlone.event_handling.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.network.ProgressListener

// Holds the fields for the event form and the setValues method, which fills the views from those fields.
class CreateLCAFragment : Fragment(), ProgressListener {

    /**
     * Zero stands for no id; setValues relabels module1Save only when this is positive, so a
     * negative value counts as none.
     */
    private var eventPrepId: Long = 0L
    private var eventDate: String = ""

    /**
     * Image fields hold strings passed straight to Picasso.load; an empty string means there is no
     * picture for that slot.
     */
    private var comImg1: String = ""
    private var comImg2: String = ""
    private var comImg3: String = ""
    private var comImg4: String = ""
    private var comImg5: String = ""

    /**
     * Ten voucher slots, filled in order by setValues; the last slot opens nothing further.
     */
    private var resImg1: String = ""
    private var resImg2: String = ""
    private var resImg3: String = ""
    private var resImg4: String = ""
    private var resImg5: String = ""
    private var resImg6: String = ""
    private var resImg7: String = ""
    private var resImg8: String = ""
    private var resImg9: String = ""
    private var resImg10: String = ""

    private var judgeImg1: String = ""
    private var participantImg1: String = ""
    private var productImg1: String = ""
    private var traningImg1: String = ""
    private var menuImg1: String = ""
    private var locationName: String = ""
    private var checkEvent: String = ""
    private var dateEvent: String = ""

    private var attendImg1: String = ""
    private var attendImg2: String = ""
    private var attendImg3: String = ""
    private var attendImg4: String = ""
    private var attendImg5: String = ""
    private var participant1: String = ""
    private var participant2: String = ""
    private var participant3: String = ""
    private var participant4: String = ""
    private var participant5: String = ""
    private var wfCode: String = ""
    private var eventName: String = ""

    private var setup1: String = ""
    private var setup2: String = ""
    private var setup3: String = ""

    private var intro1: String = ""
    private var intro2: String = ""
    private var intro3: String = ""

    private var format1: String = ""
    private var format2: String = ""

    private var handng1: String = ""

    private var startDm1: String = ""
    private var startDm2: String = ""

    private var prtPr1: String = ""
    private var prtPr2: String = ""

    private var dlePr1: String = ""
    private var dlePr2: String = ""

    private var dishPr1: String = ""
    private var dishPr2: String = ""

    private var priz1: String = ""
    private var priz2: String = ""
    private var priz3: String = ""
    private var priz4: String = ""
    private var priz5: String = ""

    private var attendNo: String = ""

    // Values equal to the text "null" are treated as missing; each loaded image reveals the next slot.
    private fun setValues() {
        // requireView throws IllegalStateException when the fragment has no view, so this may run
        // only between onCreateView and onDestroyView.
        if (eventPrepId > 0L) {
            requireView().findViewById<Button>(R.id.module1Save).text = "NEXT"
        }
        // Only the exact text "null" counts as missing here. The default empty string passes, so
        // with untouched fields module2Save already reads NEXT.
        if (checkEvent != "null") {
            requireView().findViewById<Button>(R.id.module2Save).text = "NEXT"
        }
        // Text fields are checked only against "null"; an empty string still reaches setText and
        // clears whatever the view showed before.
        if (eventDate != "null") {
            requireView().findViewById<EditText>(R.id.dateOfEvent).setText(eventDate)
        }
        if (locationName != "null") {
            requireView().findViewById<AppCompatEditText>(R.id.edLocation).setText(locationName)
        }
        // This method only ever makes views visible and never hides them, so a second call with
        // fewer pictures leaves the extra slots showing. Slot 1 of each chain is never switched on
        // here; it relies on the layout's visibility.
        if (comImg1.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
            Picasso.get().load(comImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm1))
        }
        // The next slot opens as soon as the string is non-empty, not when the download ends.
        // Picasso loads asynchronously and shows the placeholder until then.
        if (comImg2.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
            Picasso.get().load(comImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm2))
            requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
        }
        // Each block opens its own slot too, so a later picture still shows when earlier strings
        // are empty. For example, with only comImg3 set, dleComm3 gets the picture and dleComm4 is
        // opened, while dleComm2 is not touched.
        if (comImg3.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
            Picasso.get().load(comImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm3))
            requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
        }
        if (comImg4.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
            Picasso.get().load(comImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm4))
            requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
        }
        // Last of the five community slots, so there is nothing further to open.
        if (comImg5.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
            Picasso.get().load(comImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dleComm5))
        }
        // Worked example: with resImg1 to resImg3 set, voucher2 to voucher4 become visible. Slots
        // 1 to 3 load pictures and voucher4 stays open with no picture.
        if (resImg1.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
            Picasso.get().load(resImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher1))
        }
        if (resImg2.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
            Picasso.get().load(resImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher2))
            requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
        }
        if (resImg3.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
            Picasso.get().load(resImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher3))
            requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
        }
        if (resImg4.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
            Picasso.get().load(resImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher4))
            requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
        }
        if (resImg5.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
            Picasso.get().load(resImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher5))
            requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
        }
        if (resImg6.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
            Picasso.get().load(resImg6).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher6))
            requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
        }
        if (resImg7.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
            Picasso.get().load(resImg7).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher7))
            requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
        }
        if (resImg8.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
            Picasso.get().load(resImg8).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher8))
            requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
        }
        if (resImg9.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
            Picasso.get().load(resImg9).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher9))
            requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
        }
        // Last voucher slot; the chain stops at ten.
        if (resImg10.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
            Picasso.get().load(resImg10).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.voucher10))
        }
        // These single-picture views never change visibility here. They show only if the layout
        // already shows them.
        if (judgeImg1.isNotEmpty()) {
            Picasso.get().load(judgeImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.judgeImage))
        }
        if (participantImg1.isNotEmpty()) {
            Picasso.get().load(participantImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.participantImage))
        }
        if (productImg1.isNotEmpty()) {
            Picasso.get().load(productImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.productImage))
        }
        if (traningImg1.isNotEmpty()) {
            Picasso.get().load(traningImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.pollutionImage))
        }
        if (menuImg1.isNotEmpty()) {
            Picasso.get().load(menuImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.menuImage))
        }
        // From here most image checks reject both an empty string and the text "null"; the
        // community and voucher chains above check emptiness only.
        if (attendImg1.isNotEmpty() && attendImg1 != "null") {
            Picasso.get().load(attendImg1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg1))
            requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE
        }
        if (attendImg2.isNotEmpty() && attendImg2 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE

            Picasso.get().load(attendImg2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg2))
            requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE
        }
        if (attendImg3.isNotEmpty() && attendImg3 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE

            Picasso.get().load(attendImg3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg3))
            requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE
        }
        if (attendImg4.isNotEmpty() && attendImg4 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE

            Picasso.get().load(attendImg4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg4))
            requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE
        }
        // Last of the five attendee slots.
        if (attendImg5.isNotEmpty() && attendImg5 != "null") {

            requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            Picasso.get().load(attendImg5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.attendeImg5))

        }
        // The attendee count is kept and shown as text; it is not parsed as a number here.
        if (attendNo != "null") {

            requireView().findViewById<EditText>(R.id.edAttendee).setText(attendNo)
        }
        // Each participant field is filled on its own. A "null" value leaves that field's existing
        // text as it was.
        if (participant1 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant1).setText(participant1)
        }
        if (participant2 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant2).setText(participant2)
        }
        if (participant3 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant3).setText(participant3)
        }
        if (participant4 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant4).setText(participant4)
        }
        if (participant5 != "null") {
            requireView().findViewById<EditText>(R.id.edPartcipant5).setText(participant5)
        }
        if (eventName != "null") {
            requireView().findViewById<EditText>(R.id.edEventName).setText(eventName)
        }
        if (dateEvent != "null") {
            requireView().findViewById<EditText>(R.id.edEventDate).setText(dateEvent)
        }
        if (wfCode != "null") {
            requireView().findViewById<EditText>(R.id.edDLE).setText(wfCode)
        }
        // The setup chain has three slots that follow the same open-next pattern.
        if (setup1 != "null" && setup1.isNotEmpty()) {
            Picasso.get().load(setup1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup1Img))
            requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE
        }
        if (setup2.isNotEmpty() && setup2 != "null") {

            requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE

            Picasso.get().load(setup2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup2Img))
            requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE
        }
        if (setup3.isNotEmpty() && setup3 != "null") {

            requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            Picasso.get().load(setup3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.setup3Img))
        }
        // The intro chain has three slots, like setup.
        if (intro1 != "null" && intro1.isNotEmpty()) {
            Picasso.get().load(intro1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro1Img))
            requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE
        }
        if (intro2.isNotEmpty() && intro2 != "null") {

            requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE

            Picasso.get().load(intro2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro2Img))
            requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE
        }
        if (intro3.isNotEmpty() && intro3 != "null") {

            requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            Picasso.get().load(intro3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.intro3Img))
        }
        // The format chain has two slots; the second opens nothing further.
        if (format1.isNotEmpty() && format1 != "null") {
            Picasso.get().load(format1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.formatMsg1))
            requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE
        }
        if (format2.isNotEmpty() && format2 != "null") {

            requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            Picasso.get().load(format2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.formatMsg2))
        }
        // This is a single view with no chained slot and no visibility change.
        if (handng1.isNotEmpty() && handng1 != "null") {
            Picasso.get().load(handng1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.handing1))
        }
        // Only emptiness is checked for the first demo picture, unlike the second.
        if (startDm1.isNotEmpty()) {

            Picasso.get().load(startDm1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.startDemo1))
            requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE
        }
        if (startDm2.isNotEmpty() && startDm2 != "null") {

            requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            Picasso.get().load(startDm2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.startDemo2))
        }
        // Within a block, the order of load and setVisibility does not matter. Picasso sets the
        // placeholder at once, and visibility only decides whether it is drawn.
        if (prtPr1.isNotEmpty() && prtPr1 != "null") {
            Picasso.get().load(prtPr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prtPer1))
            requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE
        }
        // Here the load comes before the visibility change, the reverse of the other chains; the
        // result is the same.
        if (prtPr2.isNotEmpty() && prtPr2 != "null") {
            Picasso.get().load(prtPr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prtPer2))
            requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE
        }
        if (dlePr1.isNotEmpty() && dlePr1 != "null") {
            Picasso.get().load(dlePr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dlePer1))
            requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE
        }
        if (dlePr2.isNotEmpty() && dlePr2 != "null") {

            requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            Picasso.get().load(dlePr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dlePer2))
        }
        // Like the prtPer and dlePer pairs, this is a two-slot chain.
        if (dishPr1.isNotEmpty() && dishPr1 != "null") {
            Picasso.get().load(dishPr1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dishPer1))
            requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE
        }
        if (dishPr2.isNotEmpty() && dishPr2 != "null") {

            requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            Picasso.get().load(dishPr2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.dishPer2))
        }
        // Worked example: with priz1 and priz2 set, prize2 and prize3 become visible. Pictures
        // fill prize1 and prize2, and prize3 waits empty.
        if (priz1.isNotEmpty() && priz1 != "null") {
            Picasso.get().load(priz1).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize1))
            requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE
        }
        if (priz2.isNotEmpty() && priz2 != "null") {

            requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE

            Picasso.get().load(priz2).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize2))
            requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE
        }
        if (priz3.isNotEmpty() && priz3 != "null") {

            requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE

            Picasso.get().load(priz3).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize3))
            requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE
        }
        if (priz4.isNotEmpty() && priz4 != "null") {

            requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE

            Picasso.get().load(priz4).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize4))
            requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE
        }
        // Last of the five prize slots.
        if (priz5.isNotEmpty() && priz5 != "null") {

            requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            Picasso.get().load(priz5).placeholder(R.drawable.house_hold_image)
                .into(requireView().findViewById<ImageView>(R.id.prize5))
        }
    }
}
