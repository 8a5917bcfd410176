/*
 * Fetches per-name male and female figures from a remote endpoint and plots them as a grouped bar
 * chart, then fills a second stacked bar chart with random sample values. onCreate binds the views
 * and the session, sets up the toolbar and sends the Volley request. The response listener parses
 * the JSON into GenderGraph objects and hands them to GroupBarChart. GroupBarChart turns them into
 * parallel name, male and female lists, draws the grouped chart and then calls MultipalColor for
 * the second chart. The charts, the colour layout and the heading are only made visible once a
 * non-error response has been parsed.
 */
package `in`.soldatia.dlone.survey.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.snackbar.Snackbar

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import `in`.soldatia.dlone.survey.model.GenderGraph

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

class ConsumerSurveyAnalytics : AppCompatActivity() {
    var mChart: BarChart? = null
    var mChart1: BarChart? = null
    private lateinit var parent: CoordinatorLayout

    /**
     * Accumulates every parsed entry across responses; nothing in this class clears it.
     */
    private val genderGraphList = ArrayList<GenderGraph>()
    /**
     * Parallel lists filled by GroupBarChart, so index i of names, males and females all describe
     * the same group.
     */
    private val names = ArrayList<String>()
    private val males = java.util.ArrayList<Float>()
    private val females = java.util.ArrayList<Float>()
    private lateinit var relcolor: RelativeLayout
    private lateinit var txt_gender_consumer: TextView
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consumer_survey)

        parent = findViewById(R.id.parent)
        relcolor = findViewById(R.id.id_colors_rel)
        txt_gender_consumer = findViewById(R.id.txt_gender_consumer)
        sessionManager = SessionManager(this)

        setupToolbar()
        getdatabyGender()
    }

    /**
     * Volley delivers the listeners on the main thread, so the response handler can touch views
     * and build the charts directly.
     */
    private fun getdatabyGender() {
        val jsonObjectRequest = object : StringRequest(
            Method.GET, "https://api.service.example/mobile/getConsMapByGender/v1?", Response.Listener<String> {
                Log.e("genderGraph response ", it)
                try {
                val jsonObject = JSONObject(it)
                // A response is treated as an error only when isError is present and true;
                // otherwise data is read, and a missing data array throws JSONException, which is
                // only printed.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG)
                        .show()
                } else {
                    val jsonArray = jsonObject.getJSONArray("data")
                    // Each object needs name, male and female keys; a missing key throws and
                    // aborts the loop, but entries already added stay in genderGraphList and no
                    // chart is drawn.
                    for (i in 0 until jsonArray.length()) {

                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val genderGraphObj = GenderGraph()
                        genderGraphObj.name = jsonObject1.getString("name")
                        genderGraphObj.male = jsonObject1.getString("male")
                        genderGraphObj.female =  jsonObject1.getString("female")

                        genderGraphList.add(genderGraphObj)
                    }

                    GroupBarChart(genderGraphList)


                }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
            }) {

            // The header map is rebuilt for each send; languageId!! throws if the session has no
            // language id, and the log line drops the Authorization entry so the token is not
            // printed.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage
                params["lang"] = "" + sessionManager.languageId!!
                params["ipAddress"] = Utils.getLocalIpAddress()
                Log.e(CollectionPaymentActivity.TAG, (params - "Authorization").toString())
                return params
            }
        }



        // A 30 second timeout with zero retries and no backoff sends a slow or failed request
        // straight to the error listener, which only prints the trace and leaves the charts
        // hidden.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Needs the views bound in onCreate; it builds the grouped chart first and then the second
     * chart.
     */
    fun GroupBarChart(genderGraphList: java.util.ArrayList<GenderGraph>) {

        mChart = findViewById(R.id.bar_chart)

        mChart!!.visibility = View.VISIBLE
        relcolor.visibility = View.VISIBLE
        txt_gender_consumer.visibility = View.VISIBLE

        mChart!!.setDrawBarShadow(false)
        mChart!!.description.isEnabled = false
        mChart!!.setPinchZoom(false)
        mChart!!.setDrawGridBackground(true)

        // toFloat throws NumberFormatException for a non-numeric male or female string, and !!
        // throws if either is null, so one bad entry stops the whole chart build.
        for (i in 0 until genderGraphList.size) {
            val name = genderGraphList.get(i).name
            val male = genderGraphList.get(i).male?.toFloat()
            val female = genderGraphList.get(i).female?.toFloat()

            names.add(name.toString())
            males.add(male!!)
            females.add(female!!)
        }

        val stringarray = names.toTypedArray()

        val xAxis = mChart!!.xAxis
        xAxis.setCenterAxisLabels(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(true)

        xAxis.granularity = 1f
        xAxis.textColor = Color.BLACK //set bottom label text color
        xAxis.textSize = 12f
        xAxis.axisLineColor = Color.WHITE //set axis line color
        xAxis.axisMinimum = 1F
        // Labels are read at the grid value left of each centred label: group i (x = i+1 to i+2)
        // reads index i+1, so one empty label comes first.
        xAxis.valueFormatter = IndexAxisValueFormatter(arrayOf("") + stringarray)//label names

        val leftAxis = mChart!!.axisLeft
        leftAxis.textColor = Color.BLACK  //set left label text color
        leftAxis.textSize = 12f
        leftAxis.axisLineColor = Color.WHITE //set axis line color
        leftAxis.setDrawGridLines(true)

        leftAxis.granularity = 2F
        // With the count forced, exactly ten labels are spread evenly over the left axis range.
        leftAxis.setLabelCount(10, true)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)



        val rightAxis = mChart!!.axisRight
        rightAxis.isEnabled = false //right side un-visible
        val legend = mChart!!.legend
        legend.isEnabled = false //lower legend un-visible

        val maleEntries = java.util.ArrayList<BarEntry>()
        val femaleEntries = java.util.ArrayList<BarEntry>()
        // Entries start at x = j, but groupBars below repositions them, so only their order
        // matters; males and females have the same length because one loop fills both.
        for (j in 0 until males.size) {
            val f = j.toFloat()
            maleEntries.add(BarEntry(f, males[j]))  //male values added in one bar
            femaleEntries.add(BarEntry(f, females[j]))
        }
        val barOne = BarDataSet(maleEntries, "barOne")  //bar one contains male values
        barOne.color = Color.parseColor("#7ab779")
        val barTwo = BarDataSet(femaleEntries, "barTwo")
        barTwo.color = Color.parseColor("#f48220")
        barOne.isHighlightEnabled = false
        barTwo.isHighlightEnabled = false
        barOne.setDrawValues(false)  //dont get bar values
        barTwo.setDrawValues(false)
        val dataSets =
            ArrayList<IBarDataSet>() //create obj of ArrayList where male and female values to be added in form of bar
        dataSets.add(barOne)
        dataSets.add(barTwo)
        val data = BarData(dataSets)
        data.barWidth = 0.3f  //width of bar in graph
        xAxis.axisMaximum = 1f + stringarray.size  //last bar in graph full
        mChart!!.data = data
        mChart!!.setScaleEnabled(false)  //to prevent zoom
        // This is set after the data so it applies to the real x range: at most six one-unit
        // groups are on screen, and the rest lie off to the right.
        mChart!!.setVisibleXRangeMaximum(6f) //so that at a time maximum 6 bars can be seen
        // Each group is 0.4 gap plus 2 × (0.3 bar + 0 space) = 1.0 unit wide, so group i spans x =
        // 1+i to 2+i. With 3 names the groups cover 1 to 4, which matches axisMaximum = 1 + 3 and
        // the label offset above.
        mChart!!.groupBars(1f, 0.4f, 0.0f) //groups start at x=1f, gap bt two groups=0.4f, gap bt bars=0
        mChart!!.invalidate()

        MultipalColor()

    }

    /**
     * Fills the second chart with sample data that does not depend on the response: nine stacked
     * bars with three random values each.
     */
    private fun MultipalColor() {
        mChart1 = findViewById(R.id.bar_chart1)

        mChart1!!.visibility = View.VISIBLE

        mChart1!!.description.isEnabled = false

        // Value texts are drawn only while fewer than 40 entries are visible, and the nine bars
        // here stay under that.
        mChart1!!.setMaxVisibleValueCount(40)

        mChart1!!.setPinchZoom(false)

        mChart1!!.setDrawGridBackground(false)
        mChart1!!.setDrawBarShadow(false)
        mChart1!!.setDrawValueAboveBar(false)
        mChart1!!.isHighlightFullBarEnabled = false
        val leftAxis = mChart1!!.axisLeft
        // An IndexAxisValueFormatter built without labels returns an empty string for every value,
        // so the left axis shows no numbers; the bar value texts below are blanked the same way.
        leftAxis.valueFormatter = IndexAxisValueFormatter()
        leftAxis.axisMinimum = 0f
        mChart1!!.axisRight.isEnabled = false
        mChart1!!.xAxis.position = XAxis.XAxisPosition.TOP

        val l = mChart1!!.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.formSize = 8f
        l.formToTextSpace = 4f
        l.xEntrySpace = 6f

        val yVals1 = ArrayList<BarEntry>()

        run {
            for (i in 0..8) {
                val mul = 60f
                // Each value is random × 60 + 20, so it lies in [20, 80); a stacked bar therefore
                // totals between 60 and 240.
                val val1 = (Math.random() * mul).toFloat() + mul / 3
                val val2 = (Math.random() * mul).toFloat() + mul / 3
                val val3 = (Math.random() * mul).toFloat() + mul / 3
                // The drawable is attached to each entry, but setDrawIcons(false) keeps it from
                // being drawn when the set is first created.
                val img = resources.getDrawable(R.drawable.add_image)
                yVals1.add(
                    BarEntry(
                        i.toFloat(), floatArrayOf(val1, val2, val3), img
                    )//drawble
                )
            }
        }

        val set1: BarDataSet

        // If the chart already has data, the first set only gets the new values and the data and
        // chart are notified. Otherwise a new set is made with three colours and three stack
        // labels, one for each stacked value.
        if (mChart1!!.data != null &&
            mChart1!!.data.dataSetCount > 0
        ) {
            set1 = mChart1!!.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            mChart1!!.data.notifyDataChanged()
            mChart1!!.notifyDataSetChanged()
        } else {
            set1 = BarDataSet(yVals1, "Codeplayon.com")
            set1.setDrawIcons(false)
            setColors(set1,getColors())
            set1.stackLabels = arrayOf("Births", "Divorces", "Marriages")

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setValueFormatter(IndexAxisValueFormatter())
            data.setValueTextColor(Color.WHITE)
            mChart1!!.data = data
        }

        // The x range is padded by half a bar width at each end so the first and last bars are not
        // clipped.
        mChart1!!.setFitBars(true)

        mChart1!!.invalidate()

    }

    private fun getColors(): IntArray {

        // have as many colors as stack-values per entry
        val colors = IntArray(3)
        System.arraycopy(ColorTemplate.MATERIAL_COLORS, 0, colors, 0, 3)
        return colors


    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Consumer Mapping"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // Throws NullPointerException if no action bar was installed, before the up button is
        // enabled.
        Objects.requireNonNull(supportActionBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Home goes back, and every other item is also reported as handled without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return true
        }
    }

    private fun setColors(dataSet: BarDataSet, colors: IntArray) {

        // have as many colors as stack-values per entry
        val colors = IntArray(3)
        System.arraycopy(ColorTemplate.MATERIAL_COLORS, 0, colors, 0, 3)

    }
}
