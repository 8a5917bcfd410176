/*
 * Builds a remarks dialog entirely in code and hands the typed text to a listener. The init block
 * assembles the view tree once: a header row with a title and a close icon, a framed input, and a
 * submit button. All of these sit inside a padded vertical LinearLayout that is given to an
 * AlertDialog.Builder. Callers set a listener and then call show, which creates the dialog and
 * wires the buttons to it.
 */
package `in`.soldatia.dlone.leave_management.activity

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import `in`.soldatia.dlone.R

class LeaveAcceptDialog(context: Context) {
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    private val dialogView: LinearLayout = LinearLayout(context)
    private val dialogView2: LinearLayout = LinearLayout(context)
    private val headerTextView: TextView = TextView(context)
    private val closeButton: ImageView = ImageView(context)
    private val remarksEditText: EditText = EditText(context)
    private val submitButton: Button = Button(context)
    /**
     * Optional receiver of the remarks; when it is null, submit only dismisses the dialog.
     */
    private var dialogListener: LeaveDialogListener? = null

    init {
        val ubuntu_medium = ResourcesCompat.getFont(context, R.font.ubuntu_medium)
        headerTextView.text = "Accept Leave"
        headerTextView.textSize = 70f
        headerTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
        headerTextView.setTextAppearance(context, R.style.TextAppearance)
        headerTextView.typeface = ubuntu_medium
        val ubuntu_regular = ResourcesCompat.getFont(context, R.font.ubuntu_regular)
        headerTextView.typeface = ubuntu_medium
        closeButton.setImageResource(R.drawable.baseline_cancel_24)
        remarksEditText.hint = "Enter Feedback..."
        remarksEditText.textSize = 18.67f
        remarksEditText.gravity = Gravity.START
        remarksEditText.typeface = ubuntu_regular
        remarksEditText.setBackgroundColor(Color.TRANSPARENT)
        // These padding values are raw pixels (left 25, top 20, right 10, bottom 5), so their
        // on-screen size varies with screen density.
        remarksEditText.setPadding(25, 20, 10, 5)
        submitButton.text = "Submit"
        submitButton.isAllCaps = false
        submitButton.typeface = ubuntu_medium
        submitButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        submitButton.setBackgroundResource(R.drawable.orange_btn_rect)
        dialogView.orientation = LinearLayout.VERTICAL
        val headerLayout = RelativeLayout(context)
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The title is pinned top-start and the close icon top-end, which puts both on one row at
        // opposite sides.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        headerLayout.addView(headerTextView, layoutParams)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.payu_dimen_17dp)
        // A new params object is built so that the icon's alignment rules do not mix with the
        // title's.
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        headerLayout.addView(closeButton, layoutParams)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.payu_dimen_17dp)
        dialogView.addView(headerLayout)
        val frameLayout = FrameLayout(context)
        // The input's frame is full width with a fixed height of 200 pixels.
        val frameLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            200
        )
        frameLayout.setLayoutParams(frameLayoutParams)
        frameLayout.setBackgroundResource(R.drawable.round_back_for_leavemanagement)
        // This params object is already attached to the frame, so these margins (15 px above, 30
        // px below) still take effect at layout.
        frameLayoutParams.setMargins(0, 15, 0, 30)
        frameLayout.addView(remarksEditText)
        dialogView.addView(frameLayout)
        dialogView.addView(submitButton)
        val dimension = context.resources.getDimensionPixelSize(R.dimen.payu_dimen_15dp)
        // Side padding comes from a dimension resource converted to pixels, while top and bottom
        // use a raw 30 px.
        dialogView.setPadding(dimension, 30, dimension, 30)
        builder.setView(dialogView)
        builder.setTitle("")
        // Because the dialog is cancelable, a back press also closes it without calling the
        // listener.
        builder.setCancelable(true)
    }

    fun setLeaveDialogListener(listener: LeaveDialogListener) {
        dialogListener = listener
    }

    fun show() {
        // A new AlertDialog is built on every call, and the buttons are rewired to whichever
        // dialog this call created.
        val dialog = builder.create()
        dialog.show()
        closeButton.setOnClickListener { v: View? -> dialog.dismiss() }
        // The text is passed on exactly as typed, even when empty, and the dialog is dismissed
        // whether or not a listener is set.
        submitButton.setOnClickListener { v: View? ->
            val remarks = remarksEditText.text.toString()
            if (dialogListener != null) {
                dialogListener!!.onDialogSubmit(remarks)
            }
            dialog.dismiss()
        }
    }

    /**
     * Callback that receives the remark text; AcceptLeaveApprovel implements it for approval and
     * passes an inline one for disapproval.
     */
    interface LeaveDialogListener {
        fun onDialogSubmit(remarks: String)
    }
}
