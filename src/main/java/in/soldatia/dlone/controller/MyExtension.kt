/*
 * Extension and helper functions used across the app. They find a filter by name in a list, write
 * a text log into a folder under DCIM, share a bitmap to one fixed package, show toasts and round
 * doubles to two decimals. The image and share helpers are private, so only this file can call
 * them.
 */
package `in`.soldatia.dlone.controller

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import `in`.soldatia.dlone.models.WfFilterModel

import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Matches filterName ignoring case and returns the first match's position. Returns -1 when nothing
 * matches, including for an empty list.
 */
fun ArrayList<WfFilterModel>.getIndex(filterType: String): Int {
    this.forEach {
        if (it.filterName.equals(filterType, true)) {
            return this.indexOf(it)
        }
    }
    return -1
}


/**
 * Each call writes a fresh file named TEXT_<yyyyMMdd_HHmmss>_<wfId>_.txt. Two calls in the same
 * second with the same wfId share a name, and the second call overwrites the first file.
 */
fun String.writeInFile(wfId:Long) {
    val sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    val newFile = File(sdCard, "DLONE")
    if (!newFile.exists()) {
        newFile.mkdirs()
    }

    val newlogFolder = File(newFile, "HouseHold Logs")
    if (!newlogFolder.exists()) {
        newlogFolder.mkdirs()
    }

    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

    val fileName = "TEXT_${timeStamp}_${wfId}_.txt"

    val logFile = File(newlogFolder, fileName)

    // use closes the writer, which flushes the 8 KB buffer into the UTF-8 file.
    PrintWriter(BufferedWriter(OutputStreamWriter(FileOutputStream(logFile), Charsets.UTF_8), 8 * 1024)).use {
        it.println("-------------------------------------------------------")
        it.println(Utils.getTimestamp())
        it.println(this)
    }

}


private fun getImageUri(context: Context, inImage: Bitmap): Uri {
    val bytes = ByteArrayOutputStream()
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

    val path: String = MediaStore.Images.Media.insertImage(context.contentResolver, inImage, "Title", null);
    return Uri.parse(path);
}

private fun shareOnWhatsapp(bitmap: Bitmap, context: Context, text: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.setPackage("com.whatsapp")
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.putExtra(Intent.EXTRA_STREAM, getImageUri(context, bitmap));
    // This second assignment replaces text/plain, so the intent is sent as image/jpeg.
    intent.type = "image/jpeg"
    // Lets the receiving app read the MediaStore URI that is passed as EXTRA_STREAM.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    try {
        // Throws ActivityNotFoundException when the target package is not installed, and the catch
        // shows a toast instead.
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        //Whatsapp is not installed
        context.showToast("App Not Found", Toast.LENGTH_LONG)
    }
}


// on below line we are creating a function to display a toast message.
fun Context.showToast(message: String, lenght: Int = Toast.LENGTH_SHORT) {
    // on below line we are displaying a toast message.
    Toast.makeText(this, message, lenght).show()
}



fun Double.toTwoDigitValue(): Double {
    return DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(this).toDouble()
}

fun Double.toTwoDigitString(): String {
    // This uses the default locale, so the text may carry a comma, for example "3,14".
    return DecimalFormat("#.##").format(this)
}
