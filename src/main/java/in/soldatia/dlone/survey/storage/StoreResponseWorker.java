/*
 * Background job that saves one survey response. It parses the JSON passed as the "response" input
 * into a SurveyResponseEntity, inserts it, and logs every stored response.
 */
package in.soldatia.dlone.survey.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

public class StoreResponseWorker extends Worker {

    private Context context;

    public StoreResponseWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        SurveyResponseDao surveyResponseDao = AppDatabase.getDatabase(context).responseDao();
        String response = getInputData().getString("response");
        SurveyResponseEntity responseModel = new Gson().fromJson(response, SurveyResponseEntity.class);
        surveyResponseDao.insert(responseModel);
        Log.e("Store response ", new Gson().toJson(surveyResponseDao.getAll()));
        // Reports success once the insert returns; there is no retry path.
        return Result.success();
    }
}
