/*
 * Downloads the training schedule from the server and replaces the local training, course, trainer
 * and workforce tables with it. doWork queues a Volley GET, and its response listener checks the
 * isError flag and hands the data array to parseTrainingData. That method builds four flat lists,
 * copying each parent's trainingId and courseId onto its children so the DAO's per-course queries
 * can find them. The four tables are cleared and refilled only after the whole array parses, so a
 * malformed payload leaves the previous data in place.
 */
package `in`.soldatia.dlone.training_attendance.storage

import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.OrderHistoryActivity
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.training_attendance.models.Course
import `in`.soldatia.dlone.training_attendance.models.Trainer
import `in`.soldatia.dlone.training_attendance.models.Training
import `in`.soldatia.dlone.training_attendance.models.TrainingWorkforce

import org.json.JSONArray
import org.json.JSONObject

class GetTrainingDataWorker(val context: Context, val params: WorkerParameters) : Worker(context, params) {
    val sessionManager = SessionManager(context)
    val traingAttendanceDao = AppDatabase.getDatabase(context).trainingAttendanceDao()
    /**
     * The request runs asynchronously, so success is returned as soon as it is queued, before any
     * response arrives; network and parse errors are only logged and never change the work result.
     */
    override fun doWork(): ListenableWorker.Result {
        getTrainingAttendanceData()
        return ListenableWorker.Result.success()
    }

    private fun getTrainingAttendanceData() {
        val request = object : StringRequest(Request.Method.GET, "https://api.training-sync.example/mobile/trainingCourse/v1.1",
                Response.Listener { response ->
                    Log.e("Training data response", response.toString())

                    // A body that is not a JSON object throws here, outside the try below.
                    val jsonObject = JSONObject(response)


                    // A missing isError key counts as success, so only an explicit true skips
                    // parsing.
                    if (!jsonObject.has("isError") || !jsonObject.getBoolean("isError")) {
                        // data access successfully
                        try {
                            // A required key missing anywhere in the payload throws a
                            // JSONException out of parseTrainingData into this catch; because the
                            // deletes run only after parsing finishes, the stored tables stay as
                            // they were.
                            val jsonArray = jsonObject.getJSONArray("data")
                            parseTrainingData(jsonArray)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }, Response.ErrorListener { volleyError ->
            volleyError.printStackTrace()

        }) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // Every request sends the session token with the JWT prefix, plus language,
                // language id and device IP headers; the log line below prints a copy of the map
                // without Authorization.
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage
                params["lang"] = sessionManager.languageId.toString() + ""
                params["ipAddress"] = Utils.getLocalIpAddress()
                Log.e(OrderHistoryActivity.TAG, (params - "Authorization").toString())
                return params
            }
        }
        // 30-second timeout, no retries and a zero backoff multiplier, so a timeout ends this
        // fetch without a second attempt.
        request.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }

    /**
     * Walks the trainings, then each training's courses, then each course's trainer and workforce
     * arrays. For one training with two courses of three trainees each, allCourses gets 2 rows and
     * allWfs gets 6, each workforce row tagged with the training's trnHdrId and its own course's
     * courseHdrId.
     */
    private fun parseTrainingData(jsonArray: JSONArray) {

        val trainingList = ArrayList<Training>()
        val allCourses = ArrayList<Course>()
        val allTrainers = ArrayList<Trainer>()
        val allWfs = ArrayList<TrainingWorkforce>()
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            val training = Training()
            training.trainingId = jsonObj.getLong("trnHdrId")
            training.trainingName = jsonObj.getString("trainingName")

            // trainingType is optional and keeps the Training default when absent; the server's
            // isAttendance becomes isCompleted here and on courses, defaulting to 0.
            if (jsonObj.has("trainingType")) training.trainingType = jsonObj.getString("trainingType")
            if (jsonObj.has("isAttendance")) training.isCompleted = jsonObj.getInt("isAttendance")
            else training.isCompleted = 0
            training.projectName = jsonObj.getString("projectName")

            trainingList.add(training)

            val coursesList = ArrayList<Course>()
            val courseArray = jsonObj.getJSONArray("courses")
            for (j in 0 until courseArray.length()) {
                val courseObj = courseArray.getJSONObject(j)
                val course = Course()
                course.images = courseObj.getString("images")
                course.trainingId = training.trainingId
                course.courseHdrId = courseObj.getLong("courseHdrId")
                course.courseName = courseObj.getString("courseName")
                if (courseObj.has("isAttendance")) course.isCompleted = courseObj.getInt("isAttendance")
                else course.isCompleted = 0
                course.startTime = courseObj.getString("startTime")
                course.endTime = courseObj.getString("endTime")
                coursesList.add(course)

                val trainerList = ArrayList<Trainer>()
                val trainerArray = courseObj.getJSONArray("trainer")
                for (k in 0 until trainerArray.length()) {
                    val trainerObj = trainerArray.getJSONObject(k)
                    val trainer = Trainer()
                    trainer.trainingId = training.trainingId
                    trainer.courseId = course.courseHdrId
                    trainer.trainerId = trainerObj.getLong("trainerId")
                    trainer.trainerName = trainerObj.getString("trainerName")
                    trainer.trainerTypeId = trainerObj.getLong("trainerTypeId")
                    if (trainerObj.has("isAttendance")) {
                        trainer.isAttendance = trainerObj.getInt("isAttendance")
                    } else trainer.isAttendance = 0
                    trainerList.add(trainer)

                }
                // Trainers and workforce are collected per course and courses per training, and
                // nothing is written until parsing completes. Trainings are written last, after all their children.
                allTrainers.addAll(trainerList)

                val wfList = ArrayList<TrainingWorkforce>()
                // The member's display name comes from the name key, and wfId must be present; id
                // stays null so Room generates the row key.
                val wfArray = courseObj.getJSONArray("workforce")
                for (k in 0 until wfArray.length()) {
                    val wfObj = wfArray.getJSONObject(k)
                    val wf = TrainingWorkforce()
                    wf.trainingId = training.trainingId
                    wf.courseId = course.courseHdrId
                    wf.wfId = wfObj.getLong("wfId")
                    wf.wfCode = wfObj.getString("wfCode")
                    wf.wfName = wfObj.getString("name")
                    if (wfObj.has("isAttendance")) {
                        wf.isAttendance = wfObj.getInt("isAttendance")
                    } else wf.isAttendance = 0
                    wfList.add(wf)

                }
                allWfs.addAll(wfList)
            }

            allCourses.addAll(coursesList)

        }
        // All four tables are emptied before inserting, so rows the server no longer returns
        // disappear locally, and an empty data array leaves every table empty.
        traingAttendanceDao.deleteAllTraining()
        traingAttendanceDao.deleteAllCourses()
        traingAttendanceDao.deleteAllTrainer()
        traingAttendanceDao.deleteTrainingWF()
        traingAttendanceDao.insertAllTrainers(allTrainers)
        traingAttendanceDao.insertAllWFss(allWfs)
        traingAttendanceDao.insertAllCourses(allCourses)
        traingAttendanceDao.insertAllTraining(trainingList)
    }
}
