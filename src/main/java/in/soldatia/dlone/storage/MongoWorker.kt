/*
 * Background worker that logs in anonymously through the Stitch client and then inserts one
 * document, built from the worker's input data, into the app's Mongo collection. The insert is
 * chained onto the login task, so it only runs after a successful login, because the document
 * needs the logged-in user's id. A completion listener logs the outcome, and doWork blocks until
 * the chain finishes.
 */
package `in`.soldatia.dlone.storage

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.mongodb.stitch.core.auth.providers.anonymous.AnonymousCredential
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Utils
import org.bson.Document

class MongoWorker(val context: Context, parameters: WorkerParameters) : Worker(context, parameters) {



    override fun doWork(): Result {
        val workforceId = inputData.getString("workforceId")
        val houseHold = inputData.getString("houseHold")
        val uniqueId = inputData.getString("uniqueId")

        val insertTask = AppController.stitchClient.getAuth().loginWithCredential(AnonymousCredential()).continueWithTask { task ->
            if (task.isSuccessful) {
                val document =  Document()
                // owner_id takes the id of the user returned by the successful anonymous login.
                document.put("owner_id", task.getResult().id);
                document.put("Wf Id", workforceId);
                // houseHold is already a String, so Gson encodes it as a quoted, escaped JSON
                // string literal.
                document.put("data", Gson().toJson(houseHold));
                document.put("Time", Utils.getTimestamp());
                document.put("uniqueId", uniqueId);

                return@continueWithTask AppController.getMongoCollection().insertOne(document);
            } else {
                Log.e("STITCH", "Login failed!");
                // Rethrowing fails the chained task, so the insert never runs and the await below
                // throws, which leads to a retry.
                throw task.getException()!!;
            }
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("STITCH", "Found docs: " + task.getResult())
            } else {
                Log.e("STITCH", "Error: " + task.getException())
            }
        }
        // Waits for the asynchronous login and insert to finish, and asks for a retry if either fails.
        return try {
            Tasks.await(insertTask)
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
