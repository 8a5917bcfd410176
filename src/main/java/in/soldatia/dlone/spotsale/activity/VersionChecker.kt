/*
 * Activity class that adds no behaviour beyond AppCompatActivity.
 */
package `in`.soldatia.dlone.spotsale.activity

import androidx.appcompat.app.AppCompatActivity

class VersionChecker : AppCompatActivity() {
}
