package `in`.soldatia.dlone.event_handling.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.camera_activity.CameraLocationActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.event_handling.model.GetEventByIdResultModel
import `in`.soldatia.dlone.event_handling.model.Module3LCASave
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLAUpdate
import `in`.soldatia.dlone.event_handling.model.UpdateModule3LCA
import `in`.soldatia.dlone.network.ProgressListener

class CreateLCAFragment : Fragment(), ProgressListener {
    private lateinit var startGalleryLocation: ActivityResultLauncher<Intent>
    private lateinit var startCameraLocation: ActivityResultLauncher<Intent>
    var villageName: String = ""
    var Flag: String = ""
    private var eventDate: String = ""
    /**
     * This is "" before any fetch, "null" while a fetch is being parsed, and the record id once
     * one is read.
     */
    private var checkEvent: String? = ""
    private var checkEvent3: String = ""
    /**
     * These are module 2 attendance images. Values from the server are sent back unchanged on
     * update.
     */
    private var attendImg1: String = ""
    private var attendImg2: String = ""
    private var attendImg3: String = ""
    private var attendImg4: String = ""
    private var attendImg5: String = ""
    /**
     * These are the module 3 image slots. An empty string means no image, and the fetch fills them
     * only when a preparation record exists.
     */
    var setup1: String = ""
    var setup2: String = ""
    var setup3: String = ""
    var intro1: String = ""
    var intro2: String = ""
    var intro3: String = ""
    var format1: String = ""
    var format2: String = ""

    var handng1: String = ""
    var startDm1: String = ""
    var startDm2: String = ""
    var prtPr1: String = ""
    var prtPr2: String = ""
    var prtPr3: String = ""
    var prtPr4: String = ""
    var prtPr5: String = ""
    var dlePr1: String = ""
    var dlePr2: String = ""
    var dlePr3: String = ""
    var dlePr4: String = ""
    var dlePr5: String = ""
    var dishPr1: String = ""
    var dishPr2: String = ""
    var dishPr3: String = ""
    var dishPr4: String = ""
    var dishPr5: String = ""
    var expPr1: String = ""
    var expPr2: String = ""
    var expPr3: String = ""
    var expPr4: String = ""
    var expPr5: String = ""
    var tast1: String = ""
    var tast2: String = ""
    var tast3: String = ""
    var winer1: String = ""
    var winer2: String = ""
    var winer3: String = ""
    var priz1: String = ""
    var priz2: String = ""
    var priz3: String = ""
    var priz4: String = ""
    var priz5: String = ""
    var priz6: String = ""
    var priz7: String = ""
    var priz8: String = ""
    var priz9: String = ""
    var priz10: String = ""
    private var updateFlag: String? = ""
    /**
     * This stays 0 until set. It goes into the fetch query and into every save and update payload.
     */
    private var eventPrepId: Long = 0
    private var eventDetailId: Long = 0
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Defaults to 0.0. It is passed to the camera screen and sent in every payload as-is.
     */
    private var latitude: Double = 0.0
    var longitude: Double = 0.0
    private var saveFlag: String = ""

    /**
     * A swipe refresh closes the hosting activity rather than reloading this fragment.
     */
    override fun onSwipeRefresh() {

        requireActivity().finish()

    }

    // Saves the module 3 images once at least the first setup image is present.
    private fun saveModule3Data() {
        // This is set before the checks, so it reads "save" even when the save is refused.
        saveFlag = "save"
        // checkEvent3 is filled from the preparation record. When it contains "http", a new save
        // is refused and the user is pointed to update instead.
        if (checkEvent3.contains("http")) {
            Toast.makeText(
                requireActivity(),
                "Data already saved please update the data",
                Toast.LENGTH_SHORT
            ).show()
        } else if (setup1.isNotEmpty() && setup1 != "null") {
            // Arguments are positional and must follow the constructor order of Module3LCASave.
            // Optional slots go out as empty strings when unset.
            val save = Module3LCASave(
                eventPrepId, setup1, setup2, setup3,
                intro1, intro2, intro3, format1, format2, handng1,
                startDm1, startDm2, prtPr1, prtPr2, prtPr3, prtPr4,
                prtPr5, dlePr1, dlePr2, dlePr3, dlePr4, dlePr5,
                dishPr1, dishPr2, dishPr3, dishPr4, dishPr5, expPr1,
                expPr2, expPr3, expPr4, expPr5, tast1, tast2,
                tast3, winer1, winer2, winer3, priz1, priz2, priz3,
                priz4, priz5, priz6, priz7, priz8, priz9, priz10,
                latitude, longitude
            )
            homeViewModel.saveModuleLCA3(save)
        } else {
            Toast.makeText(requireActivity(), "Please update required images", Toast.LENGTH_SHORT)
                .show()
        }
    }

    // Updates the module 2 event details after they have been saved once.
    private fun updateModule2Data() {
        // Only the exact text "null" blocks the update. The initial empty string passes this
        // check.
        if (checkEvent == "null") {
            Toast.makeText(requireActivity(), "Please save the data then update", Toast.LENGTH_SHORT)
                .show()
        } else if (requireView().findViewById<EditText>(R.id.edEventName).text.toString().isNotEmpty()
            && requireView().findViewById<EditText>(R.id.edEventDate).text.toString().isNotEmpty()
            && requireView().findViewById<EditText>(R.id.edDLE).text.toString().isNotEmpty()
        ) {
            // Name, date and DLE are required above. The participant and attendee fields may be
            // sent empty.
            val update = ModuleSecCLAUpdate(
                eventDetailId, eventPrepId,
                requireView().findViewById<EditText>(R.id.edEventName).text.toString(),
                requireView().findViewById<EditText>(R.id.edEventDate).text.toString(),
                villageName, requireView().findViewById<EditText>(R.id.edDLE).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant1).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant2).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant3).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant4).text.toString(),
                requireView().findViewById<EditText>(R.id.edPartcipant5).text.toString(),
                requireView().findViewById<EditText>(R.id.edAttendee).text.toString(),
                attendImg1, attendImg2, attendImg3, attendImg4, attendImg5,
                latitude.toString(), longitude.toString()
            )
            homeViewModel.updateLCAModule2(update)
        } else {
            Toast.makeText(requireActivity(), "Please submit input values", Toast.LENGTH_SHORT).show()
        }
    }

    // Updates the module 3 images; the first image of each required section must be present.
    private fun updateModule3Data() {
        // An empty checkEvent3 means no fetch has filled it yet. "null" is the text form of a
        // missing id. Both are treated as "not saved yet".
        if (checkEvent3 != "null" && checkEvent3.isNotEmpty()) {
            // Update needs the first image of setup, intro, format and handouts. Save, by
            // contrast, checks only setup1.
            if (setup1.isNotEmpty() && intro1.isNotEmpty() && format1.isNotEmpty() && handng1.isNotEmpty()) {
                updateFlag = "update"
                // Arguments are positional. The list has the same order as the Module3LCASave call
                // in saveModule3Data.
                val lca = UpdateModule3LCA(
                    eventPrepId, setup1, setup2,
                    setup3, intro1, intro2, intro3, format1, format2,
                    handng1, startDm1, startDm2, prtPr1, prtPr2,
                    prtPr3, prtPr4, prtPr5, dlePr1, dlePr2, dlePr3,
                    dlePr4, dlePr5, dishPr1, dishPr2, dishPr3,
                    dishPr4, dishPr5, expPr1, expPr2, expPr3, expPr4,
                    expPr5, tast1, tast2, tast3, winer1, winer2,
                    winer3, priz1, priz2, priz3, priz4, priz5,
                    priz6, priz7, priz8, priz9, priz10, latitude,
                    longitude
                )
                homeViewModel.updateLCAModule3(lca)
                // Each branch returns so that exactly one request or one toast results from a
                // call.
                return
            }
            Toast.makeText(requireActivity(), "Please update required images", Toast.LENGTH_SHORT)
                .show()
            return
        }
        Toast.makeText(requireActivity(), "Please save the data then update", Toast.LENGTH_SHORT).show()
    }

    private fun showModule1() {
        // Only module 2 is hidden here; module 3 keeps its current visibility.
        requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.VISIBLE
    }

    private fun showModule2() {
        requireView().findViewById<LinearLayout>(R.id.module3).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.VISIBLE
    }

    // Returns "true" when both the event date and the location are filled in.
    private fun checkError(): Any {
        if (eventDate.isNotEmpty()) {
            val location: CharSequence? =
                requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString()
            // toString never yields null, so this amounts to isBlank: whitespace-only input counts
            // as missing.
            if (!location.isNullOrBlank()) {
                return "true"
            }
        }
        return "false"
    }

    private fun openDialog(s: String) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.bottom_camera_activity)
        val rlCamera = dialog.findViewById<RelativeLayout>(R.id.rlcamera)
        rlCamera?.setOnClickListener {
            // s is stored in Flag before the picker opens, so Flag names the tapped slot while the
            // picker is showing. The gallery branch does the same.
            Flag = s
            dialog.dismiss()
            // From API 33 the camera screen opens without a runtime permission check here.
            if (Build.VERSION.SDK_INT >= 33) {
                val intent = Intent(activity, CameraLocationActivity::class.java)
                intent.putExtra("lat", latitude)
                intent.putExtra("lng", longitude)
                intent.putExtra("camera", "LCA")
                startCameraLocation.launch(intent)
            } else if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // When permission is missing, only the request (code 997) is made. The camera is
                // not opened in this same tap.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CAMERA), 997
                )
            } else {
                val intent = Intent(activity, CameraLocationActivity::class.java)
                intent.putExtra("lat", latitude)
                intent.putExtra("lng", longitude)
                intent.putExtra("camera", "LCA")
                startCameraLocation.launch(intent)
            }
        }
        val ivClose = dialog.findViewById<ImageView>(R.id.ivCloseIcon)
        ivClose?.setOnClickListener {
            dialog.dismiss()
        }
        val rlGallery = dialog.findViewById<RelativeLayout>(R.id.rlGallery)
        rlGallery?.setOnClickListener {
            Flag = s
            dialog.dismiss()
            // From API 33, READ_EXTERNAL_STORAGE is no longer granted for media.
            // ACTION_OPEN_DOCUMENT goes through the system picker, which needs no storage
            // permission.
            if (Build.VERSION.SDK_INT >= 33) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                // CATEGORY_OPENABLE limits the results to documents that can be opened as a
                // stream.
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startGalleryLocation.launch(intent)
            } else if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When permission is missing, only the request (code 999) is made. The picker is
                // not opened in this same tap.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 999
                )
            } else {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startGalleryLocation.launch(intent)
            }
        }
        dialog.show()
    }

    private fun getEventById() {
        val url = "https://api.events.example/mobile/eventDetail/v1?eventPrepId=" + eventPrepId
        // This three-argument StringRequest constructor issues a GET.
        val stringRequest: StringRequest = object : StringRequest(
            url,
            { response ->
                Log.d("CreateLCAFragment", "onResponse: " + response)
                // The marker is set to "null" before parsing, so if the body fails to parse or
                // lacks content, checkEvent stays "null" and updateModule2Data asks the user to
                // save first.
                checkEvent = "null"
                val gson = Gson()

                val result: GetEventByIdResultModel =
                    gson.fromJson(response, GetEventByIdResultModel::class.java)

                // checkEvent holds the server record id as text. toLong throws
                // NumberFormatException if that id is not numeric, and the rest of this handler is
                // then skipped.
                checkEvent = result.content.id
                eventDetailId = result.content.id.toLong()
                attendImg1 = result.content.attendImg1
                attendImg2 = result.content.attendImg2
                attendImg3 = result.content.attendImg3
                attendImg4 = result.content.attendImg4
                attendImg5 = result.content.attendImg5

                // The response must arrive while the fragment's view exists. requireView throws
                // IllegalStateException after the view is destroyed.
                requireView().findViewById<EditText>(R.id.edEventName)
                    .setText(result.content.eventName)
                requireView().findViewById<EditText>(R.id.edEventDate)
                    .setText(result.content.eventDate)
                requireView().findViewById<EditText>(R.id.edDLE).setText(result.content.dle)
                requireView().findViewById<EditText>(R.id.edPartcipant1)
                    .setText(result.content.participant1)
                requireView().findViewById<EditText>(R.id.edPartcipant2)
                    .setText(result.content.participant2)
                requireView().findViewById<EditText>(R.id.edPartcipant3)
                    .setText(result.content.participant3)
                requireView().findViewById<EditText>(R.id.edPartcipant4)
                    .setText(result.content.participant4)
                requireView().findViewById<EditText>(R.id.edPartcipant5)
                    .setText(result.content.participant5)
                requireView().findViewById<EditText>(R.id.edAttendee)
                    .setText(result.content.totalAttendees)


                // Only values containing "http" are loaded with Picasso. Other values leave the
                // image view's visibility unchanged.
                if (attendImg1.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImageone)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg1)
                        .into(requireView().findViewById<ImageView>(R.id.ivImageone))
                }
                if (attendImg2.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagetwo)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg2)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagetwo))
                }
                if (attendImg3.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagethree)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg3)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagethree))
                }
                if (attendImg4.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagefour)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg4)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagefour))
                }
                if (attendImg5.contains("http")) {
                    requireView().findViewById<ImageView>(R.id.ivImagefive)
                        .visibility = View.VISIBLE
                    Picasso.get().load(attendImg5)
                        .into(requireView().findViewById<ImageView>(R.id.ivImagefive))
                }
                // With no preparation record, every module 3 slot is reset to the camera
                // placeholder. onSwipeRefresh then finishes the hosting activity, so this screen
                // closes.
                if (result.content.preparation != null) {
                    checkEvent3 = result.content.preparation.id
                    setup1 = result.content.preparation.setup1
                    setup2 = result.content.preparation.setup2
                    setup3 = result.content.preparation.setup3
                    intro1 = result.content.preparation.intro1
                    intro2 = result.content.preparation.intro2
                    intro3 = result.content.preparation.intro3
                    // format1 takes the server's format, format2 its keyParticipants, and handng1
                    // its handouts.
                    format1 = result.content.preparation.format
                    format2 = result.content.preparation.keyParticipants
                    handng1 = result.content.preparation.handouts
                    startDm1 = result.content.preparation.startDm1
                    startDm2 = result.content.preparation.startDm2
                    prtPr1 = result.content.preparation.goodPractices1
                    prtPr2 = result.content.preparation.goodPractices2
                    prtPr3 = result.content.preparation.goodPractices3
                    prtPr4 = result.content.preparation.goodPractices4
                    prtPr5 = result.content.preparation.goodPractices5
                    dlePr1 = result.content.preparation.improvements1
                    dlePr2 = result.content.preparation.improvements2
                    dlePr3 = result.content.preparation.improvements3
                    dlePr4 = result.content.preparation.improvements4
                    dlePr5 = result.content.preparation.improvements5
                    dishPr1 = result.content.preparation.dishesShared1
                    dishPr2 = result.content.preparation.dishesShared2
                    dishPr3 = result.content.preparation.dishesShared3
                    dishPr4 = result.content.preparation.dishesShared4
                    dishPr5 = result.content.preparation.dishesShared5
                    expPr1 = result.content.preparation.experience1
                    expPr2 = result.content.preparation.experience2
                    expPr3 = result.content.preparation.experience3
                    expPr4 = result.content.preparation.experience4
                    expPr5 = result.content.preparation.experience5
                    tast1 = result.content.preparation.tasted1
                    tast2 = result.content.preparation.tasted2
                    tast3 = result.content.preparation.tasted3
                    winer1 = result.content.preparation.biggestWin1
                    winer2 = result.content.preparation.biggestWin2
                    winer3 = result.content.preparation.biggestWin3
                    priz1 = result.content.preparation.prize1
                    priz2 = result.content.preparation.prize2
                    priz3 = result.content.preparation.prize3
                    priz4 = result.content.preparation.prize4
                    priz5 = result.content.preparation.prize5
                    priz6 = result.content.preparation.prize6
                    priz7 = result.content.preparation.prize7
                    priz8 = result.content.preparation.prize8
                    priz9 = result.content.preparation.prize9
                    priz10 = result.content.preparation.prize10
                } else {
                    requireView().findViewById<ImageView>(R.id.ivSetup1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivSetup2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivSetup3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivIntro3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivFormal1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivFormal2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivHandouts)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivStart1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivStart2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivRole5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivThanks5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivDishes5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivExperiences5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivTasted3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivBiggest3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize1)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize2)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize3)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize4)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize5)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize6)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize7)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize8)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize9)
                        .setImageResource(R.drawable.ic_camera_icon)
                    requireView().findViewById<ImageView>(R.id.ivPrize10)
                        .setImageResource(R.drawable.ic_camera_icon)
                    onSwipeRefresh()
                }
            },
            { }
        ) {
        }
        // One attempt only: a 30-second timeout, zero retries and a backoff multiplier of 0. The
        // error listener above is empty, so a failed fetch leaves every field as it was and shows
        // nothing.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30000, 0, 0.0f
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

}
