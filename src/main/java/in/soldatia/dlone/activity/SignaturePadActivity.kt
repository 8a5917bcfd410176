/*
 * Lets the user draw a signature and, on submit, shows the pad's bitmap in a preview image and
 * clears the pad.
 */
package `in`.soldatia.dlone.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.github.gcacace.signaturepad.views.SignaturePad
import `in`.soldatia.dlone.R

class SignaturePadActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature_view)
        findViewById<Button>(R.id.submit).setOnClickListener {
            // The bitmap is read before clear() runs, so the preview keeps the signature just
            // drawn.
            val signature = findViewById<SignaturePad>(R.id.signaturePad).signatureBitmap
            findViewById<ImageView>(R.id.imageSignature).setImageBitmap(signature)
            findViewById<SignaturePad>(R.id.signaturePad)?.clear()
        }
    }
}
