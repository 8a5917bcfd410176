package `in`.soldatia.dlone.event_handling.fragment

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.network.ProgressListener
import java.util.Calendar

/**
 * Screen for creating an LCA entry. It keeps the state of the form shared by its many click
 * handlers. Those handlers all receive this same instance as `fragment`.
 */
class CreateLCAFragment : Fragment(), ProgressListener {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Null until a date field is tapped. Each tap replaces it with a fresh instance, so the picker
     * always opens on the current day.
     */
    private var myCalendar: Calendar? = null
    /**
     * Records which of the two date fields (dateOfEvent or edEventDate) the open picker belongs
     * to. It holds the last one tapped.
     */
    private var selectedDate: EditText? = null
    /**
     * Key of the image slot most recently tapped, for example "dleCom1", "v3" or "judge". It stays
     * empty until a slot is tapped.
     */
    private var Flag: String = ""
    /**
     * Set to "validate" just before a work-code check is requested.
     */
    private var checkDle: String = ""
    private var date: DatePickerDialog.OnDateSetListener? = null

    // Wires the click listeners of the form's views.
    private fun event() {
        val fragment = this
        // Every lookup uses `view!!`, so this must run only while the fragment's view exists. That
        // means after onCreateView and before onDestroyView; otherwise it throws.
        view!!.findViewById<Button>(R.id.validate).setOnClickListener { view -> event_lambda_1(fragment, view) }
        view!!.findViewById<EditText>(R.id.dateOfEvent)
            .setOnClickListener { view -> event_lambda_2(fragment, view) }
        view!!.findViewById<EditText>(R.id.edEventDate)
            .setOnClickListener { view -> event_lambda_3(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm1).setOnClickListener { view -> event_lambda_4(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm2).setOnClickListener { view -> event_lambda_5(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm3).setOnClickListener { view -> event_lambda_6(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm4).setOnClickListener { view -> event_lambda_7(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dleComm5).setOnClickListener { view -> event_lambda_8(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher1).setOnClickListener { view -> event_lambda_9(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher2)
            .setOnClickListener { view -> event_lambda_10(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher3)
            .setOnClickListener { view -> event_lambda_11(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher4)
            .setOnClickListener { view -> event_lambda_12(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher5)
            .setOnClickListener { view -> event_lambda_13(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher6)
            .setOnClickListener { view -> event_lambda_14(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher7)
            .setOnClickListener { view -> event_lambda_15(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher8)
            .setOnClickListener { view -> event_lambda_16(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher9)
            .setOnClickListener { view -> event_lambda_17(fragment, view) }
        view!!.findViewById<ImageView>(R.id.voucher10)
            .setOnClickListener { view -> event_lambda_18(fragment, view) }
        view!!.findViewById<ImageView>(R.id.judgeImage)
            .setOnClickListener { view -> event_lambda_19(fragment, view) }
        view!!.findViewById<ImageView>(R.id.participantImage)
            .setOnClickListener { view -> event_lambda_20(fragment, view) }
        view!!.findViewById<ImageView>(R.id.productImage)
            .setOnClickListener { view -> event_lambda_21(fragment, view) }
        view!!.findViewById<ImageView>(R.id.pollutionImage)
            .setOnClickListener { view -> event_lambda_22(fragment, view) }
        view!!.findViewById<ImageView>(R.id.menuImage)
            .setOnClickListener { view -> event_lambda_23(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg1)
            .setOnClickListener { view -> event_lambda_24(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg2)
            .setOnClickListener { view -> event_lambda_25(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg3)
            .setOnClickListener { view -> event_lambda_26(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg4)
            .setOnClickListener { view -> event_lambda_27(fragment, view) }
        view!!.findViewById<ImageView>(R.id.attendeImg5)
            .setOnClickListener { view -> event_lambda_28(fragment, view) }
        view!!.findViewById<ImageView>(R.id.setup1Img)
            .setOnClickListener { view -> event_lambda_29(fragment, view) }
        view!!.findViewById<ImageView>(R.id.setup2Img)
            .setOnClickListener { view -> event_lambda_30(fragment, view) }
        view!!.findViewById<ImageView>(R.id.setup3Img)
            .setOnClickListener { view -> event_lambda_31(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro1Img)
            .setOnClickListener { view -> event_lambda_32(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro2Img)
            .setOnClickListener { view -> event_lambda_33(fragment, view) }
        view!!.findViewById<ImageView>(R.id.intro3Img)
            .setOnClickListener { view -> event_lambda_34(fragment, view) }
        view!!.findViewById<ImageView>(R.id.formatMsg1)
            .setOnClickListener { view -> event_lambda_35(fragment, view) }
        view!!.findViewById<ImageView>(R.id.formatMsg2)
            .setOnClickListener { view -> event_lambda_36(fragment, view) }
        view!!.findViewById<ImageView>(R.id.handing1)
            .setOnClickListener { view -> event_lambda_37(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo1)
            .setOnClickListener { view -> event_lambda_38(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo2)
            .setOnClickListener { view -> event_lambda_39(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo3)
            .setOnClickListener { view -> event_lambda_40(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo4)
            .setOnClickListener { view -> event_lambda_41(fragment, view) }
        view!!.findViewById<ImageView>(R.id.startDemo5)
            .setOnClickListener { view -> event_lambda_42(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prtPer1).setOnClickListener { view -> event_lambda_43(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prtPer2).setOnClickListener { view -> event_lambda_44(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dlePer1).setOnClickListener { view -> event_lambda_45(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dlePer2).setOnClickListener { view -> event_lambda_46(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dishPer1)
            .setOnClickListener { view -> event_lambda_47(fragment, view) }
        view!!.findViewById<ImageView>(R.id.dishPer2)
            .setOnClickListener { view -> event_lambda_48(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize1).setOnClickListener { view -> event_lambda_49(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize2).setOnClickListener { view -> event_lambda_50(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize3).setOnClickListener { view -> event_lambda_51(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize4).setOnClickListener { view -> event_lambda_52(fragment, view) }
        view!!.findViewById<ImageView>(R.id.prize5).setOnClickListener { view -> event_lambda_53(fragment, view) }
        view!!.findViewById<Button>(R.id.module1Save)
            .setOnClickListener { view -> event_lambda_54(fragment, view) }
        view!!.findViewById<Button>(R.id.module1Update)
            .setOnClickListener { view -> event_lambda_55(fragment, view) }
        view!!.findViewById<Button>(R.id.module2Save)
            .setOnClickListener { view -> event_lambda_56(fragment, view) }
        view!!.findViewById<Button>(R.id.module3Save)
            .setOnClickListener { view -> event_lambda_57(fragment, view) }
        view!!.findViewById<Button>(R.id.module2Update)
            .setOnClickListener { view -> event_lambda_58(fragment, view) }
        view!!.findViewById<Button>(R.id.module3Update)
            .setOnClickListener { view -> event_lambda_59(fragment, view) }
        view!!.findViewById<Button>(R.id.module2Back)
            .setOnClickListener { view -> event_lambda_60(fragment, view) }
        view!!.findViewById<Button>(R.id.module3Back)
            .setOnClickListener { view -> event_lambda_61(fragment, view) }
    }

    /**
     * Validate button: sends the code typed in edDLE for checking. The text is passed as typed,
     * untrimmed, and it may be empty.
     */
    private fun event_lambda_1(fragment: CreateLCAFragment, view: View) {
        // Set before the request so the mode is already in place by the time any result comes
        // back.
        fragment.checkDle = "validate"
        val s = fragment.view!!.findViewById<EditText>(R.id.edDLE).text.toString()
        fragment.homeViewModel.checkWFCode(s)
    }

    /**
     * Opens a date picker for dateOfEvent. Only today or earlier can be picked.
     */
    private fun event_lambda_2(fragment: CreateLCAFragment, view: View) {
        fragment.myCalendar = Calendar.getInstance()
        // Set before the dialog opens, so the shared date listener is paired with the field the
        // dialog was opened for.
        fragment.selectedDate = fragment.view!!.findViewById(R.id.dateOfEvent)
        val context: Context = fragment.requireActivity()
        // A single listener serves both date fields. If it is null, the dialog still shows, but a
        // chosen date is not delivered anywhere.
        val date = fragment.date
        val myCalendar = fragment.myCalendar
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based
        // (January is 0), which is what DatePickerDialog expects. The `!!` cannot throw here
        // because myCalendar was assigned just above.
        val intValue = myCalendar?.get(1)!!
        val intValue1 = myCalendar?.get(2)!!
        val intValue2 = myCalendar?.get(5)!!
        val dialog = DatePickerDialog(context, date, intValue, intValue1, intValue2)
        dialog.show()
        // Setting maxDate after show() still limits the picker, so future dates cannot be chosen.
        // Because it is read at this moment, "today" is the day the dialog opened.
        dialog.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Same as the dateOfEvent handler, but it targets edEventDate.
     */
    private fun event_lambda_3(fragment: CreateLCAFragment, view: View) {
        fragment.myCalendar = Calendar.getInstance()
        fragment.selectedDate = fragment.view!!.findViewById(R.id.edEventDate)
        val context: Context = fragment.requireActivity()
        val date = fragment.date
        val myCalendar = fragment.myCalendar
        val intValue = myCalendar?.get(1)!!
        val intValue1 = myCalendar?.get(2)!!
        val intValue2 = myCalendar?.get(5)!!
        val dialog = DatePickerDialog(context, date, intValue, intValue1, intValue2)
        dialog.show()
        dialog.datePicker.maxDate = System.currentTimeMillis()
    }

    /**
     * Image-slot handlers such as this one follow one pattern: store the slot key in Flag, then
     * open the dialog with that same key. The two values must stay identical; changing one without
     * the other leaves Flag pointing at a different slot from the dialog.
     */
    private fun event_lambda_4(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom1"
        fragment.openDialog("dleCom1")
    }

    private fun event_lambda_5(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom2"
        fragment.openDialog("dleCom2")
    }

    private fun event_lambda_6(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom3"
        fragment.openDialog("dleCom3")
    }

    private fun event_lambda_7(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom4"
        fragment.openDialog("dleCom4")
    }

    private fun event_lambda_8(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dleCom5"
        fragment.openDialog("dleCom5")
    }

    /**
     * Voucher images 1 to 10 use keys "v1" to "v10", one per ImageView voucher1 to voucher10.
     */
    private fun event_lambda_9(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v1"
        fragment.openDialog("v1")
    }

    private fun event_lambda_10(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v2"
        fragment.openDialog("v2")
    }

    private fun event_lambda_11(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v3"
        fragment.openDialog("v3")
    }

    private fun event_lambda_12(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v4"
        fragment.openDialog("v4")
    }

    private fun event_lambda_13(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v5"
        fragment.openDialog("v5")
    }

    private fun event_lambda_14(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v6"
        fragment.openDialog("v6")
    }

    private fun event_lambda_15(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v7"
        fragment.openDialog("v7")
    }

    private fun event_lambda_16(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v8"
        fragment.openDialog("v8")
    }

    private fun event_lambda_17(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v9"
        fragment.openDialog("v9")
    }

    private fun event_lambda_18(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "v10"
        fragment.openDialog("v10")
    }

    /**
     * The judge, participant and product images use their plain names as keys.
     */
    private fun event_lambda_19(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "judge"
        fragment.openDialog("judge")
    }

    private fun event_lambda_20(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "participant"
        fragment.openDialog("participant")
    }

    private fun event_lambda_21(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "product"
        fragment.openDialog("product")
    }
}
