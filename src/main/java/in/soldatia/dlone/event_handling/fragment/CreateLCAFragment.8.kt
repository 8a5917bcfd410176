package `in`.soldatia.dlone.event_handling.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import id.zelory.compressor.Compressor
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.WFBasicDetailActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.event_handling.activity.EventHandlerActivity
import `in`.soldatia.dlone.network.ImageUploadWorkers
import `in`.soldatia.dlone.network.ProgressListener
import java.io.File
import java.io.IOException

class CreateLCAFragment : Fragment(), ProgressListener {


    private var imageUrl: String = ""
    private var dleCount: Int = 0
    private var imgCount: Int = 0
    private var latitude: Double = 0.00
    private var longitude: Double = 0.00

    /**
     * Selects which slot uploadImage fills. It must be set before each call.
     */
    private var Flag: String = ""
    /**
     * Shared by the stored URL and the worker input, so it must be set before uploadImage.
     */
    private var imageName: String = ""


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
    private var resImg8: String = ""
    private var resImg9: String = ""
    private var resImg10: String = ""

    private var judgeImg1: String = ""
    private var participantImg1: String = ""
    private var productImg1: String = ""
    private var traningImg1: String = ""
    private var menuImg1: String = ""

    private var attendImg1: String = ""
    private var attendImg2: String = ""
    private var attendImg3: String = ""
    private var attendImg4: String = ""
    private var attendImg5: String = ""

    /**
     * Holds "validate" before a check and "true" or "false" after it. It changes only in onSuccess
     * and onFailure.
     */
    private var checkDle: String = ""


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

    /**
     * Decodes in two passes so a large photo is never loaded at full size. The first pass reads
     * only the dimensions, and the second decodes a subsampled bitmap.
     */
    private fun setImages(imageView: ImageView, photoPath: String) {

        try {
            val bmOption = BitmapFactory.Options()
            bmOption.inJustDecodeBounds = true
            BitmapFactory.decodeFile(photoPath, bmOption)
            val photoWidth = bmOption.outWidth
            val photoHeight = bmOption.outHeight
            // Integer division against 1024 on each side, using the smaller ratio. For example,
            // 4096x3072 gives min(4, 3) = 3, while anything under 1024 on either side gives 0,
            // which the decoder treats as 1 (no subsampling).
            val scalefactor = Math.min(photoWidth / 1024, photoHeight / 1024)
            bmOption.inJustDecodeBounds = false
            bmOption.inSampleSize = scalefactor
            bmOption.inPurgeable = true
            val pic = BitmapFactory.decodeFile(photoPath, bmOption)

            imageView.setImageBitmap(pic)


        } catch (e: Exception) {
            e.printStackTrace()
            // Any decode failure only shows a toast. The ImageView keeps whatever it showed
            // before.
            Toast.makeText(requireActivity(), "Image upload issue", Toast.LENGTH_SHORT).show()
        }


    }


    /**
     * Records the final remote URL for the slot chosen by Flag, then queues the upload in the
     * background. The URL is stored before the upload runs, so a slot holds a URL even if the
     * upload later fails or never starts.
     */
    private fun uploadImage(
        path: String,
        extension: String,
        fileType: Int
    ) {
        // APP_MODE 2, 1 and 0 pick the bucket folder. Any other value leaves imageUrl as it was
        // from the previous call.
        if (AppController.APP_MODE == 2) {

            // The object name is imageName plus extension. The same two values go to the worker,
            // so they must match what the worker uploads under.
            imageUrl =
                "https://s3.amazonaws.com/example-userfiles-bucket/Production/" + imageName + extension
        } else if (AppController.APP_MODE == 1) {

            imageUrl =
                "https://s3.amazonaws.com/example-userfiles-bucket/Quality/" + imageName + extension
        } else if (AppController.APP_MODE == 0) {
            imageUrl =
                "https://s3.amazonaws.com/example-userfiles-bucket/uploads/" + imageName + extension
        }

        Log.e(WFBasicDetailActivity.TAG + " Image Url,url", imageUrl)

        // Store the URL in the slot selected by Flag and reveal the next picker where there is one
        when (Flag) {


            "format1" -> {
                // requireView() throws if the fragment's view is gone, so this method must only
                // run while the view exists.
                format1 = imageUrl
                requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            }
            "format2" -> {
                format2 = imageUrl
                requireView().findViewById<ImageView>(R.id.formatMsg2).visibility = View.VISIBLE

            }


            "attend1" -> {
                attendImg1 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE

            }
            "attend2" -> {
                attendImg2 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE

            }
            "attend3" -> {
                attendImg3 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE

            }
            "attend4" -> {
                attendImg4 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            }
            "attend5" -> {
                attendImg5 = imageUrl
                requireView().findViewById<ImageView>(R.id.attendeImg5).visibility = View.VISIBLE

            }

            "product" -> {
                productImg1 = imageUrl


            }





            "pollution" -> {
                traningImg1 = imageUrl


            }

            "v1" -> {
                requireView().findViewById<ImageView>(R.id.voucher2).visibility = View.VISIBLE
                resImg1 = imageUrl


            }
            "v2" -> {
                requireView().findViewById<ImageView>(R.id.voucher3).visibility = View.VISIBLE
                resImg2 = imageUrl


            }
            "v3" -> {
                requireView().findViewById<ImageView>(R.id.voucher4).visibility = View.VISIBLE
                resImg3 = imageUrl


            }
            "v4" -> {
                requireView().findViewById<ImageView>(R.id.voucher5).visibility = View.VISIBLE
                resImg4 = imageUrl


            }
            "v5" -> {
                requireView().findViewById<ImageView>(R.id.voucher6).visibility = View.VISIBLE
                resImg5 = imageUrl


            }

            "v6" -> {
                requireView().findViewById<ImageView>(R.id.voucher7).visibility = View.VISIBLE
                resImg6 = imageUrl


            }

            "v7" -> {
                requireView().findViewById<ImageView>(R.id.voucher8).visibility = View.VISIBLE
                resImg8 = imageUrl


            }
            "v8" -> {
                requireView().findViewById<ImageView>(R.id.voucher9).visibility = View.VISIBLE
                resImg9 = imageUrl


            }
            "v9" -> {
                requireView().findViewById<ImageView>(R.id.voucher10).visibility = View.VISIBLE
                resImg9 = imageUrl


            }

            "v10" -> {
                resImg10 = imageUrl


            }


            "handling" -> {
                handng1 = imageUrl


            }
            "dle1" -> {
                dlePr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            }
            "dle2" -> {
                dlePr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.dlePer2).visibility = View.VISIBLE

            }


            "menu" -> {
                menuImg1 = imageUrl


            }
            "prt1" -> {
                prtPr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE

            }
            "prt2" -> {
                prtPr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.prtPer2).visibility = View.VISIBLE

            }

            "prz1" -> {
                priz1 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE

            }
            "prz2" -> {
                priz2 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE

            }
            "prz3" -> {
                priz3 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE

            }
            "prz4" -> {
                priz4 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            }
            "prz5" -> {
                priz5 = imageUrl
                requireView().findViewById<ImageView>(R.id.prize5).visibility = View.VISIBLE

            }

            "set1" -> {
                setup1 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE

            }
            "set2" -> {
                setup2 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup2Img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            }
            "set3" -> {
                setup3 = imageUrl
                requireView().findViewById<ImageView>(R.id.setup3Img).visibility = View.VISIBLE

            }
            "demo1" -> {
                startDm1 = imageUrl
                requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            }
            "demo2" -> {
                startDm2 = imageUrl
                requireView().findViewById<ImageView>(R.id.startDemo2).visibility = View.VISIBLE

            }

            "dish1" -> {
                dishPr1 = imageUrl
                requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            }

            "dish2" -> {
                dishPr2 = imageUrl
                requireView().findViewById<ImageView>(R.id.dishPer2).visibility = View.VISIBLE

            }
            "intr1" -> {
                intro1 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE

            }

            "intr2" -> {
                intro2 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro2Img).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            }
            "intr3" -> {
                intro3 = imageUrl
                requireView().findViewById<ImageView>(R.id.intro3Img).visibility = View.VISIBLE

            }

            "judge" -> {
                judgeImg1 = imageUrl

            }

            "participant" -> {
                participantImg1 = imageUrl


            }

            "dleCom1" -> {
                requireView().findViewById<ImageView>(R.id.dleComm2).visibility = View.VISIBLE
                comImg1 = imageUrl

            }
            "dleCom2" -> {
                requireView().findViewById<ImageView>(R.id.dleComm3).visibility = View.VISIBLE
                comImg2 = imageUrl

            }

            "dleCom3" -> {
                requireView().findViewById<ImageView>(R.id.dleComm4).visibility = View.VISIBLE
                comImg3 = imageUrl

            }
            "dleCom4" -> {
                requireView().findViewById<ImageView>(R.id.dleComm5).visibility = View.VISIBLE
                comImg4 = imageUrl

            }

            "dleCom5" -> {
                comImg5 = imageUrl

            }


        }


        // If Flag matches no branch above, nothing is stored, but the file is still compressed and
        // queued.
        val file = File(path)

        try {
            // Only the compressed copy is uploaded. The original path is sent separately as
            // KEY_MAIN_IMAGE_PATH.
            val compressedImageFile = Compressor(requireActivity()).compressToFile(file)

            // Runs on the compressed file, which is the file the worker receives, and it must run
            // before enqueueing. Until set, latitude and longitude are 0.0.
            Utils.loc2Exif(compressedImageFile.absolutePath,latitude,longitude)


            val data = Data.Builder()
                .putString("KEY_IMAGE_PATH", compressedImageFile.absolutePath)
                .putString("KEY_IMAGE_NAME", imageName)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", "image")
                .putString("KEY_MAIN_IMAGE_PATH", path)
                .build()

            // The work waits until a network connection exists. enqueue returns at once, and the
            // upload itself is not tracked here.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val uploadRequest =
                OneTimeWorkRequest.Builder(ImageUploadWorkers::class.java)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .build()
            // If compression throws IOException, this line is never reached, so no work is queued,
            // yet the slot above already holds the URL.
            WorkManager.getInstance(requireActivity()).enqueue(uploadRequest)


        } catch (e: IOException) {
        }


    }

    /**
     * checkDle works as a mode flag. "validate" means this result only answers a check, so it is
     * recorded and the screen stays. Any other value treats success as completion and leaves the
     * screen.
     */
    override fun onSuccess(status: String) {
        // This toast shows in both branches, so in the else branch the status is shown twice.
        Toast.makeText(requireActivity(), status, Toast.LENGTH_SHORT).show()


        if (checkDle == "validate") {


            // Once set here, a later success is no longer in validate mode, so it navigates away.
            checkDle = "true"


        } else {
            Toast.makeText(requireActivity(), status, Toast.LENGTH_SHORT).show()


            val i = Intent(this.context, EventHandlerActivity::class.java)
            // CLEAR_TASK together with CLEAR_TOP starts EventHandlerActivity in a fresh task, so
            // Back cannot return to this form.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            requireActivity().startActivity(i)
        }


    }

    /**
     * requireActivity() throws if the fragment is detached when a callback arrives.
     */
    override fun onFailure(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()

        // In validate mode, failure is recorded as "false". Outside that mode a failure only shows
        // the message and the screen stays.
        if (checkDle == "validate") {
            checkDle = "false"
        }
    }

}
