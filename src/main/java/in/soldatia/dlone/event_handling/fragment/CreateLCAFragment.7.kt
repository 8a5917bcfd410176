package `in`.soldatia.dlone.event_handling.fragment

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.network.ProgressListener
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment that takes a picked image, shows a preview in the view chosen by Flag, and passes the
 * file on to uploadImage together with a generated name.
 */
class CreateLCAFragment : Fragment(), ProgressListener {
    /**
     * Must be set before dumpImageMetaData runs. If it is unset, the read at line 40 is swallowed
     * by its catch-all, but the reads inside the when branches are not, so the error escapes the
     * method.
     */
    lateinit var sessionManager: SessionManager
    /**
     * Selects both the preview view and the name suffix in dumpImageMetaData. It must be set
     * before the picker result arrives. The empty default matches no case, so the preview is
     * skipped but the upload still goes out.
     */
    private var Flag = ""
    /**
     * Rebuilt on every call, first from workforceId and then, for known Flag values, from userId.
     * Callers should read it only after dumpImageMetaData returns.
     */
    private var imageName = ""

    /**
     * Briefly holds the picked file's own extension, but it is always replaced with ".jpg" before
     * the upload call.
     */
    private var extension = ""
    /**
     * Reads the display name and size of the picked document, then previews and uploads it. A null
     * uri throws at the query. A query that returns null, or a cursor with no rows, makes the
     * whole method do nothing, with no preview and no upload.
     */
    fun dumpImageMetaData(uri: Uri?) {

        // requireActivity throws IllegalStateException if the fragment is no longer attached, and
        // this happens before any work is done.
        val contentResolver: ContentResolver = requireActivity().contentResolver

        // With a null projection every provider column is returned. OpenableColumns is read from
        // that set below.
        val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null, null)

        // use closes the cursor on every exit path, including exceptions that escape the outer
        // try.
        cursor?.use {
            // moveToFirst() returns false if the cursor has 0 rows.
            if (cursor.moveToFirst()) {
                // The display name only feeds the log and the extension guess at line 45. It is
                // never part of the uploaded name.
                val displayName =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                Log.i("Upload", "Display Name: $displayName")

                try {
                    // Default name for a Flag with no matching case. Its form is "JPEG_" +
                    // yyyyMMdd_HHmmss + "_" + workforceId + "_G". Locale.ENGLISH keeps the digits
                    // ASCII whatever the device locale. The time is the device clock in its
                    // default zone.
                    imageName = "JPEG_" + SimpleDateFormat(
                        "yyyyMMdd_HHmmss", Locale.ENGLISH
                    ).format(Date()) + '_' +
                            sessionManager.workforceId + "_G"

                    // Takes everything from the last dot, so "IMG.01.jpeg" gives ".jpeg". A name
                    // without a dot makes lastIndexOf return -1 and substring throw. The catch
                    // then leaves extension at its previous value, which is "" on the first call.
                    extension = displayName.substring(displayName.lastIndexOf("."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This may log a stale value from an earlier pick if line 45 threw. It has no
                // effect on the upload, which always uses ".jpg".
                Log.e("Upload", " Extension $extension")

                // Some providers leave SIZE null, which is why the isNull check comes before
                // getString.
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                val size: String = if (!cursor.isNull(sizeIndex)) {
                    cursor.getString(sizeIndex)
                } else {
                    "Unknown"
                }
                // The size is only logged. No limit is enforced on it before upload.
                Log.i("Upload", "Size: $size")
                // Only URISyntaxException is caught here. Any other exception thrown by
                // getFilePath, the when, or uploadImage leaves the method, and the cursor is still
                // closed by use.
                try {

                    // This one path serves both the preview (setPic) and the upload, so it must
                    // point to a readable local file for both.
                    val fileName = Utils.getFilePath(activity, uri)
                    Log.e("File PAth ", fileName)
                    // Each case maps one Flag string to one view id and one name suffix. There is
                    // no else branch: an unknown Flag keeps the workforceId "_G" name from line 40
                    // and is still uploaded.
                    when (Flag) {
                        "format1" -> {
                            // Preview failures are caught per case. This covers view!! throwing
                            // once the fragment's view is gone, and setPic errors. They show a
                            // toast but do not stop the name change or the upload below.
                            try {
                                Utils.setPic(view!!.findViewById(R.id.formatMsg1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // Runs after the preview try, so the name is replaced even when the
                            // preview failed. The timestamp is taken again here, so it can differ
                            // by a second from the one at line 40. Names are unique only to the
                            // second: two picks with the same suffix in the same second get equal
                            // names.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "format2" -> {
                            try {
                                // Uses the same suffix as format1. Only the target view differs.
                                Utils.setPic(view!!.findViewById(R.id.formatMsg2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }

                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg3), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg4), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "attend5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.attendeImg5), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "product" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.productImage), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "pollution" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.pollutionImage), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // v1 to v4 each carry their own suffix, unlike v5 to v10, which use
                            // "_FBackImages_C". Suffix case and spelling vary between cases
                            // ("perFrnt", "FFront", "backfront") and are used exactly as written.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_form11Images_C"
                        }
                        "v2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // Suffix "_perFrntImages_C" differs from the "_PerFrontimages_C" used
                            // by dleCom1. The two strings are not interchangeable.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_perFrntImages_C"
                        }
                        "v3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher3), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_backfrontImages_C"
                        }
                        "v4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher4), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FFrontImages_C"
                        }
                        "v5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher5), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // From v5 on, the voucher cases fall back to the shared
                            // "_FBackImages_C" suffix.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v6" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher6), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v7" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher7), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v8" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher8), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v9" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher9), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "v10" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.voucher10), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "handling" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.handing1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dle1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dlePer1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dle2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dlePer2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "menu" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.menuImage), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prt1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prtPer1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prt2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prtPer2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize3), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize4), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "prz5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.prize5), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup1Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup2Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "set3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.setup3Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "handling2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.handing2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "demo1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.startDemo1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "demo2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.startDemo2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dish1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dishPer1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dish2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dishPer2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr1" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro1Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro2Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "intr3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.intro3Img), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "judge" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.judgeImage), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "participant" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.participantImage), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_FBackImages_C"
                        }
                        "dleCom1" -> {
                            // dleCom1 to dleCom5 are the only cases besides v1 to v4 with distinct
                            // suffixes. Each maps to exactly one dleComm view.
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm1), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_PerFrontimages_C"
                        }
                        "dleCom2" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm2), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // "_Joiningimages_C" uses a lower-case "i" in "images", like the other
                            // dleCom suffixes. The FBack and voucher suffixes use "Images".
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_Joiningimages_C"
                        }
                        "dleCom3" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm3), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_PerBackimages_C"
                        }
                        "dleCom4" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm4), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            // "_mediclaimImages_C" uses upper-case "Images", unlike the
                            // neighbouring dleCom suffixes.
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_mediclaimImages_C"
                        }
                        "dleCom5" -> {
                            try {
                                Utils.setPic(view!!.findViewById(R.id.dleComm5), fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(
                                    requireActivity(),
                                    "Image upload issue",
                                    Toast.LENGTH_SHORT
                                ).show()

                            }
                            imageName = "JPEG_" + SimpleDateFormat(
                                "yyyyMMdd_HHmmss", Locale.ENGLISH
                            ).format(Date()) + '_' +
                                    sessionManager.userId + "_gpaImages_C"
                        }
                    }

                    // This overrides the extension read from the display name, so the file goes
                    // out as ".jpg" whatever its real type. For example, a picked ".png" is still
                    // sent with ".jpg".
                    extension = ".jpg"
                    // Reached for every Flag, matched or not, and even when the preview failed. It
                    // is skipped only if an exception left the try.
                    uploadImage(fileName, extension, 2)

                } catch (e: URISyntaxException) {
                    // A URISyntaxException only prints a stack trace. No toast is shown and
                    // nothing is uploaded.
                    e.printStackTrace()
                }
            }
        }
    }

}
