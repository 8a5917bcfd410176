package `in`.soldatia.dlone.event_handling.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.HomeViewModel
import `in`.soldatia.dlone.event_handling.model.LCASaveRequest
import `in`.soldatia.dlone.event_handling.model.LCAUpdate
import `in`.soldatia.dlone.event_handling.model.ModuleSecCLASaveRequest
import `in`.soldatia.dlone.network.ProgressListener

class CreateLCAFragment : Fragment(), ProgressListener {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * 0 means no record yet. The save and update paths test for a value greater than 0.
     */
    private var eventPrepId: Long = 0
    private var eventDate: String = ""
    /**
     * Compared against the text "null" before a module 2 save; it is not a nullable value.
     */
    private var checkEvent: String = ""
    /**
     * Must hold "true" for a module 2 save to be sent.
     */
    private var checkDle: String = ""

    /**
     * Key of the last image slot tapped. Each handler stores the same key it passes to openDialog.
     */
    private var Flag: String = ""

    /**
     * Both default to 0.0 and are sent as they stand if never assigned.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * An empty string means no image for that slot. These fields are copied into the requests
     * unchanged.
     */
    private var comImg1: String = ""
    private var comImg2: String = ""
    private var comImg3: String = ""
    private var comImg4: String = ""
    private var comImg5: String = ""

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
    private var participantImg1: String =""
    private var productImg1: String = ""
    private var traningImg1: String = ""
    private var menuImg1: String = ""

    /**
     * Attendance images are used only by the module 2 request.
     */
    private var attendImg1: String = ""
    private var attendImg2: String = ""
    private var attendImg3: String = ""
    private var attendImg4: String = ""
    private var attendImg5: String = ""

    /**
     * Sent with module 2 and stays empty unless assigned.
     */
    private var villageName: String  = ""

    // Each image slot handler records the chosen slot and opens the image dialog for it.
    private fun onPollutionClick(fragment: CreateLCAFragment, view: View) {
        // Flag is written before openDialog, so the key is already set when the dialog opens. Both
        // calls act on the passed fragment, not on this.
        fragment.Flag = "pollution"
        fragment.openDialog("pollution")
    }

    private fun onMenuClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "menu"
        fragment.openDialog("menu")
    }

    private fun onAttend1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend1"
        fragment.openDialog("attend1")
    }
    private fun onAttend2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend2"
        fragment.openDialog("attend2")
    }
    private fun onAttend3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend3"
        fragment.openDialog("attend3")
    }
    private fun onAttend4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend4"
        fragment.openDialog("attend4")
    }
    private fun onAttend5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "attend5"
        fragment.openDialog("attend5")
    }

    private fun onSet1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set1"
        fragment.openDialog("set1")
    }

    private fun onSet2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set2"
        fragment.openDialog("set2")
    }

    private fun onSet3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "set3"
        fragment.openDialog("set3")
    }


    private fun onIntr1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr1"
        fragment.openDialog("intr1")
    }

    private fun onIntr2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr2"
        fragment.openDialog("intr2")
    }

    private fun onIntr3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "intr3"
        fragment.openDialog("intr3")
    }


    private fun onFormat1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "format1"
        fragment.openDialog("format1")
    }

    private fun onFormat2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "format2"
        fragment.openDialog("format2")
    }


    private fun onHandlingClick(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "handling"
        fragment.openDialog("handling")
    }

    private fun onDemo1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo1"
        fragment.openDialog("demo1")
    }

    private fun onDemo2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo2"
        fragment.openDialog("demo2")
    }

    private fun onDemo3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo3"
        fragment.openDialog("demo3")
    }

    private fun onDemo4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo4"
        fragment.openDialog("demo4")
    }

    private fun onDemo5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "demo5"
        fragment.openDialog("demo5")
    }

    private fun onPrt1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prt1"
        fragment.openDialog("prt1")
    }

    private fun onPrt2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prt2"
        fragment.openDialog("prt2")
    }

    private fun onDle1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dle1"
        fragment.openDialog("dle1")
    }

    private fun onDle2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dle2"
        fragment.openDialog("dle2")
    }

    private fun onDish1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dish1"
        fragment.openDialog("dish1")
    }

    private fun onDish2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "dish2"
        fragment.openDialog("dish2")
    }

    private fun onPrz1Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz1"
        fragment.openDialog("prz1")
    }

    private fun onPrz2Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz2"
        fragment.openDialog("prz2")
    }

    private fun onPrz3Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz3"
        fragment.openDialog("prz3")
    }

    private fun onPrz4Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz4"
        fragment.openDialog("prz4")
    }

    private fun onPrz5Click(fragment: CreateLCAFragment, view: View) {
        fragment.Flag = "prz5"
        fragment.openDialog("prz5")
    }

    private fun onModule1SaveClick(fragment: CreateLCAFragment, view: View) {
        // The button's label picks the mode. When it reads exactly "NEXT" (case-sensitive), the
        // click only switches from module 1 to module 2 and nothing is sent. Any other label
        // saves.
        if (fragment.requireView().findViewById<Button>(R.id.module1Save).text.toString() == "NEXT") {
            fragment.requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.VISIBLE
        } else {
            // A positive eventPrepId marks the record as already created, so a second create is
            // refused and the user is sent to update instead.
            if (fragment.eventPrepId > 0) {
                Toast.makeText(
                    fragment.requireActivity(),
                    "Data already saved please update the data",
                    Toast.LENGTH_SHORT
                ).show()
            } else {

                // checkError answers with text. Only the exact string "true" lets the request go
                // out. Image slots never filled are sent as empty strings.
                if(fragment.checkError() == "true") {
                    // Attendance images are not part of this request; they are sent with module 2.
                    // The leading 2 is passed as given.
                    val lCASaveRequest = LCASaveRequest(
                        2,
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString(),
                        fragment.eventDate,
                        fragment.comImg1,
                        fragment.comImg2,
                        fragment.comImg3,
                        fragment.comImg4,
                        fragment.comImg5,
                        fragment.resImg1,
                        fragment.resImg2,
                        fragment.resImg3,
                        fragment.resImg4,
                        fragment.resImg5,
                        fragment.resImg6,
                        fragment.resImg7,
                        fragment.resImg8,
                        fragment.resImg9,
                        fragment.resImg10,
                        fragment.judgeImg1,
                        fragment.participantImg1,
                        fragment.productImg1,
                        fragment.traningImg1,
                        fragment.menuImg1,
                        fragment.latitude,
                        fragment.longitude
                    )
                    // Sent only after the label, the eventPrepId and the image checks above have
                    // all passed.
                    fragment.homeViewModel.saveLCA(lCASaveRequest)
                }else{
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Please upload mandatory images",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    //Update Listener
    private fun onUpdateClick(fragment: CreateLCAFragment, view: View) {
        // Update needs the id from an earlier save. With 0 or less, nothing is sent and only a
        // toast is shown.
        if (fragment.eventPrepId > 0) {
           if(fragment.checkError() == "true") {
                // This carries the same fields in the same order as the create request, with
                // eventPrepId in place of the leading constant.
                val lCAUpdate = LCAUpdate(
                    fragment.eventPrepId,
                    fragment.requireView().findViewById<AppCompatEditText>(R.id.edLocation).text.toString(),
                    fragment.eventDate,
                    fragment.comImg1,
                    fragment.comImg2,
                    fragment.comImg3,
                    fragment.comImg4,
                    fragment.comImg5,
                    fragment.resImg1,
                    fragment.resImg2,
                    fragment.resImg3,
                    fragment.resImg4,
                    fragment.resImg5,
                    fragment.resImg6,
                    fragment.resImg7,
                    fragment.resImg8,
                    fragment.resImg9,
                    fragment.resImg10,
                    fragment.judgeImg1,
                    fragment.participantImg1,
                    fragment.productImg1,
                    fragment.traningImg1,
                    fragment.menuImg1,
                    fragment.latitude,
                    fragment.longitude
                )
                // Reached only with a positive id and a "true" result from checkError.
                fragment.homeViewModel.updateLCA(lCAUpdate)
            }else{
                Toast.makeText(
                    fragment.requireActivity(),
                    "Please upload mandatory images",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                fragment.requireActivity(),
                "Please save the data then update",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    //    Module 2

    private fun onModule2SaveClick(fragment: CreateLCAFragment, view: View) {
        // NEXT hides both module 1 and module 2, so only module 3 is visible whichever one was
        // showing before.
        if (fragment.requireView().findViewById<Button>(R.id.module2Save).text.toString() == "NEXT") {
            fragment.requireView().findViewById<LinearLayout>(R.id.module1).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module2).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.module3).visibility = View.VISIBLE
        } else {
            // This matches the literal four-letter text "null", not a Kotlin null. Any other
            // value, including the initial empty string, takes the "already saved" branch below.
            if (fragment.checkEvent == "null") {
                val eventNamevalidate =
                    fragment.requireView().findViewById<EditText>(R.id.edEventName).text.toString()
                val eventDatevalidate =
                    fragment.requireView().findViewById<EditText>(R.id.edEventDate).text.toString()
                val dle =
                    fragment.requireView().findViewById<EditText>(R.id.edDLE).text.toString()

                // Only event name, date and DLE are required. Participant and attendee fields may
                // be blank and are sent as empty strings.
                if (eventNamevalidate.isNotEmpty() &&
                    eventDatevalidate.isNotEmpty() &&
                    dle.isNotEmpty()
                ) {
                    // Non-empty DLE text is not enough on its own. checkDle must also hold the
                    // exact string "true".
                    if (fragment.checkDle == "true") {
                        val moduleSecCLASaveRequest = ModuleSecCLASaveRequest(
                            fragment.eventPrepId,
                            fragment.requireView().findViewById<EditText>(R.id.edEventName).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edEventDate).text.toString(),
                            fragment.villageName,
                            fragment.requireView().findViewById<EditText>(R.id.edDLE).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant1).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant2).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant3).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant4).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edPartcipant5).text.toString(),
                            fragment.requireView().findViewById<EditText>(R.id.edAttendee).text.toString(),
                            fragment.attendImg1,
                            fragment.attendImg2,
                            fragment.attendImg3,
                            fragment.attendImg4,
                            fragment.attendImg5,
                            fragment.latitude.toString(),
                            fragment.longitude.toString()
                        )

                        // Reached only when checkEvent is "null", the three required fields are
                        // filled and checkDle is "true".
                        fragment.homeViewModel.saveLCAModule2(moduleSecCLASaveRequest)
                    } else {
                        Toast.makeText(
                            fragment.requireActivity(),
                            "Please check DLE ID .",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        "Please submit input values",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    fragment.requireActivity(),
                    "Data already saved please update the data",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
