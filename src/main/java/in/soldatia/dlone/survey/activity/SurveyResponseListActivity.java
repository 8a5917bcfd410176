/*
 * Shows a paged list of submitted survey responses fetched from a remote survey-detail endpoint,
 * and opens a response's answers in an AnswerFragment when its row is tapped. onCreate reads the
 * launch extras, builds the toolbar and RecyclerView, then requests page 1. Each later page is
 * requested by the scroll listener once the last row comes into view, and the loading flag keeps a
 * second request from starting while one is pending. Parsed rows are appended to responseList, the
 * same list the adapter draws from, and then announced to it as an inserted range. A local
 * "closeSheet" broadcast, registered in onCreate and unregistered in onDestroy, dismisses the open
 * answer fragment.
 */
package in.soldatia.dlone.survey.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.models.WfQuestions;
import in.soldatia.dlone.survey.fragment.AnswerFragment;
import in.soldatia.dlone.survey.model.SurveyAnswerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResponseListActivity extends AppCompatActivity {
    private String TAG=SurveyResponseListActivity.class.getSimpleName();

    /**
     * Filled only when the launch intent carries a "survey" extra; its survey id builds the
     * request URL when no "SurveyActivity" extra is given.
     */
    SubmittedSurveyResponse surveyResponse;
    /**
     * Stays null unless a "workforceId" extra is present; null and -1 both leave the wfId
     * parameter off the URL.
     */
    private Long wfId;
    private Long surveyId;
    private Long benificiaryId;
    private String surveytask;
    private SessionManager sessionManager;
    private TextView responseCountTV;
    /**
     * Total count passed in by the caller, shown next to the loaded row count; it is not updated
     * from server responses.
     */
    private int responseCount;
    private AnswerFragment answerFragment;
    private ProgressBar progressBar;
    private ResponseAdapter adapter;
    /**
     * Shared with the adapter by reference, so rows appended here are the rows the RecyclerView
     * shows.
     */
    private ArrayList<SurveyAnswerModel> responseList =new ArrayList<>();
    /**
     * One-based page index sent as "page"; raised by the scroll listener before each fetch and
     * lowered again when a page fails to parse.
     */
    private int pageNumber=1;
    private int pageLimit=10;
    private int visibleItemCount,totalItemCount,pastVisibleItems;
    /**
     * True when no request is pending; it gates the scroll listener so one bottom-of-list scroll
     * triggers at most one fetch.
     */
    private boolean loading=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_list);

        progressBar=findViewById(R.id.progress);
        sessionManager=new SessionManager(this);
        responseCountTV=findViewById(R.id.response_count);

        IntentFilter intentFilter = new IntentFilter("closeSheet");
        // Paired with the unregister in onDestroy; the receiver lets another component close the
        // answer sheet by broadcasting "closeSheet".
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("survey")) {
            surveyResponse = (SubmittedSurveyResponse) intent.getSerializableExtra("survey");

            if (intent.hasExtra("workforceId")){
                wfId=intent.getLongExtra("workforceId",-1);
            }
            // Defaults to 0 when absent, which makes the counter read, for example, "10 of 0 are
            // displaying".
            responseCount=intent.getIntExtra("count",0);
        }
        // These extras are read outside the "survey" check; a missing long extra becomes -1 and a
        // missing string becomes null.
        surveyId=intent.getLongExtra("SurveyId",-1);
        benificiaryId=intent.getLongExtra("BeneficiaryId",-1);
        // Any non-null value switches the request to the per-beneficiary form (surveyId plus
        // beneficiaryId, isAll=true).
        surveytask=intent.getStringExtra("SurveyActivity");

        setupToolbar();
        // Must run before the first fetch, because the response handler calls
        // adapter.notifyItemRangeInserted.
        setupList();

        getSurveyResponseList();
    }

    /**
     * Builds the page URL from the current pageNumber and fields, sends it through the shared
     * Volley queue, and appends the parsed rows to responseList; the listeners are delivered on
     * the main thread, so they may touch views and the list directly.
     */
    private void getSurveyResponseList() {
        progressBar.setVisibility(View.VISIBLE);
        // Marks a request as pending so the scroll listener cannot start another one; every
        // listener path below sets it back to true.
        loading=false;
        StringBuilder url=null;
        // Two query shapes: with a survey task, one beneficiary's responses for surveyId;
        // otherwise the responses for the passed survey with isAll=false.
        if (surveytask!=null){
            url=new StringBuilder("https://api.survey-host.example/mobile/surveyDetail/v1?surveyId="+surveyId);
            url.append("&beneficiaryId="+benificiaryId+"&isAll=true");
        }
        else {
            url = new StringBuilder("https://api.survey-host.example/mobile/surveyDetail/v1?surveyId=" + surveyResponse.getSurveyId());
            url.append("&isAll=false");
        }
        // With pageLimit 10, pageNumber 3 asks for rows 21 to 30 if the server counts pages from
        // 1.
        url.append("&page="+pageNumber+"&limit="+pageLimit);
        if (wfId != null && wfId != -1) {
            url.append("&wfId=");
            url.append(wfId);
        }
        Log.e(TAG,"survey res url "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading=true;
                // Remembered so the inserted range, and on failure the rows to remove, start
                // exactly after the rows already shown.
                final int start=responseList.size();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "survey res response " + response);
                    // An error flag in the body only hides the spinner; nothing is added and
                    // pageNumber stays as it is.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")){
                        Log.i(TAG,"Failed To Fetch Team List");
                        progressBar.setVisibility(View.GONE);
                    }
                    else{

                JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Log.e("Limit Size " , ""+jsonArray.length());

                for (int i=0;i<jsonArray.length();i++){
                  JSONObject  jsonObject1=jsonArray.getJSONObject(i);
                    SurveyAnswerModel model = new SurveyAnswerModel();
                    // Date and time are joined with a single space into one display string.
                    model.setDate(jsonObject1.getString("date")+" "+jsonObject1.getString("time"));
                    model.setResponseName(jsonObject1.getString("name"));
                    model.setTs(jsonObject1.getLong("ts"));

                    if(jsonObject1.has("photograph") && !jsonObject1.isNull("photograph")){
                        model.setPicUrl(jsonObject1.getString("photograph"));
                    }
                    if(jsonObject1.has("firstName") && !jsonObject1.isNull("firstName")){
                        // optString gives an empty string for a missing middle or last name, so
                        // the extra spaces stay, for example "A  B" when only first and last names
                        // exist.
                        model.setName(jsonObject1.getString("firstName")+" "+jsonObject1.optString("middleName")+" "+jsonObject1.optString("lastName"));
                    }
                    if(jsonObject1.has("customerId") && !jsonObject1.isNull("customerId")){
                        // A missing or null id becomes the literal "N/A", which the adapter checks
                        // to choose between the beneficiary and community labels.
                        model.setBeneficiaryId(""+jsonObject1.getLong("customerId"));
                    }
                        else{
                            model.setBeneficiaryId("N/A");
                    }

                        if(jsonObject1.has("communityId") && !jsonObject1.isNull("communityId")){
                            model.setCommunityId(""+jsonObject1.getLong("communityId"));
                        }
                        else{
                            model.setCommunityId("N/A");
                        }

                    // "N/A" is shorter than 10 characters, so rows without a mobile number get no
                    // call button in onBindViewHolder.
                    if(jsonObject1.has("mobile") && !jsonObject1.isNull("mobile")){
                        model.setMobile(jsonObject1.getString("mobile"));
                    }
                    else{
                        model.setMobile("N/A");
                    }
                        // Each response carries its own array of answered questions, turned into
                        // the WfQuestions list for that row.
                        JSONArray jsonArray1=jsonObject1.getJSONArray("data");
                        ArrayList<WfQuestions> wfQList=new ArrayList<>();
                        for (int j=0;j<jsonArray1.length();j++){
                          JSONObject  jsonObject11=jsonArray1.getJSONObject(j);
                            WfQuestions wfQ=new WfQuestions();
                            wfQ.setId(jsonObject11.getLong("quesId"));
                            wfQ.setQuestion(jsonObject11.getString("question"));
                            wfQ.setAnswer(jsonObject11.getString("answer"));
                            // The question type text is reduced to a numeric string code: 3 video,
                            // 2 image, 1 audio, 4 document, 5 embedded video, 0 anything else;
                            // matching ignores case but needs the exact words and spacing.
                            String quesType=jsonObject11.getString("quesType");

                            if (quesType.equalsIgnoreCase("File Upload Video") || quesType.equalsIgnoreCase("File Record Video") || quesType.equalsIgnoreCase("File Gallery Video")){
                                wfQ.setType("3");
                            }
                            else if (quesType.equalsIgnoreCase("Image Embed") || quesType.equalsIgnoreCase("File Upload Image") || quesType.equalsIgnoreCase("File Camera\u00a0Image") || quesType.equalsIgnoreCase("File Gallery Image")){
                                wfQ.setType("2");
                            }
                            else if (quesType.equalsIgnoreCase("Audio Embed") || quesType.equalsIgnoreCase("File Upload Audio") || quesType.equalsIgnoreCase("File Record Audio") || quesType.equalsIgnoreCase("File Gallery Audio")){
                                wfQ.setType("1");
                            }
                            else if (quesType.equalsIgnoreCase("File Upload Doc")){
                                wfQ.setType("4");
                            }
                            else if (quesType.equalsIgnoreCase("Video Embed")){
                                wfQ.setType("5");
                            }
                            else {
                                wfQ.setType("0");
                            }
                            // A missing, null or 0 isForm counts as a plain question; any other
                            // value marks a form question, whose formId must then be present or
                            // getLong throws.
                            if(jsonObject11.has("isForm") && !jsonObject11.isNull("isForm")) {
                                if (jsonObject11.getInt("isForm") == 0) {
                                    wfQ.setIsForm(0);
                                } else {
                                    wfQ.setIsForm(1);
                                    wfQ.setFormId(jsonObject11.getLong("formId"));
                                    if(jsonObject11.has("formResponse") && !jsonObject11.isNull("formResponse")) {
                                        JSONArray formResponseArray = jsonObject11.getJSONArray("formResponse");
                                        // Nested form responses are parsed one level deep; their
                                        // own questions get a type code but no form handling.
                                        parseFormResponse(formResponseArray, wfQ);
                                    }
                                }
                            }
                            else{
                                wfQ.setIsForm(0);
                            }
                            wfQList.add(wfQ);
                        }
                    model.setQuestionsList(wfQList);
                    responseList.add(model);
                } //end for
                        progressBar.setVisibility(View.GONE);
                        // For example, after two full pages with a caller-supplied count of 35
                        // this reads "20 of 35 are displaying".
                        responseCountTV.setText(responseList.size()+" of "+responseCount+" are displaying");

                        // Rows are announced only after the whole page parsed, so the adapter
                        // never learns of rows that the catch block removes.
                        adapter.notifyItemRangeInserted(start,responseList.size()-start);


                    } //end else

                } catch (Exception e) {
                    e.printStackTrace();
                    // Drops any rows of this page added before the failure, so a retried page does
                    // not duplicate them.
                    responseList.subList(start, responseList.size()).clear();
                    // Undoing the increment makes the next bottom-of-list scroll request the same
                    // page again; page 1 is never lowered below 1.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    progressBar.setVisibility(View.GONE);
                    loading=true;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure keeps pageNumber as it is, so the next scroll asks for
                // the page after the one that failed.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                loading=true;
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Session token in JWT form, plus language name, language id and the device's
                // local IP address, are sent with each page request.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());

                // only the header names are logged, the session token stays out of the log
                Log.e(TAG,"survey res header "+headers.keySet());
                return headers;
            }
        };
        // 30-second timeout with zero retries, so a slow or failed request goes straight to
        // onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Turns a form question's "formResponse" array into SurveyAnswerModel entries, each with its
     * own question list, and stores them on the given WfQuestions; any missing required key throws
     * JSONException up to the page handler's catch.
     */
    private void parseFormResponse(JSONArray formResponseArray, WfQuestions wfQ) throws JSONException {
        ArrayList<SurveyAnswerModel> formResponse=new ArrayList<>();
        for (int k=0;k<formResponseArray.length();k++){
          JSONObject formobj=formResponseArray.getJSONObject(k);
            SurveyAnswerModel model = new SurveyAnswerModel();
            // Same date, name and timestamp fields as a top-level response, but without the photo,
            // name, id and mobile fields.
            model.setDate(formobj.getString("date")+" "+formobj.getString("time"));
            model.setResponseName(formobj.getString("name"));
            model.setTs(formobj.getLong("ts"));

            JSONArray jsonArray1=formobj.getJSONArray("data");
            ArrayList<WfQuestions> wfQList=new ArrayList<>();
            for (int j=0;j<jsonArray1.length();j++){
              JSONObject  jsonObject11=jsonArray1.getJSONObject(j);
                WfQuestions wfQ1=new WfQuestions();
                wfQ1.setId(jsonObject11.getLong("quesId"));
                wfQ1.setQuestion(jsonObject11.getString("question"));
                wfQ1.setAnswer(jsonObject11.getString("answer"));
                String quesType=jsonObject11.getString("quesType");

                // Same type-code mapping as the top-level parser; a change to one must be made in
                // both.
                if (quesType.equalsIgnoreCase("File Upload Video") || quesType.equalsIgnoreCase("File Record Video") || quesType.equalsIgnoreCase("File Gallery Video")){
                    wfQ1.setType("3");
                }
                else if (quesType.equalsIgnoreCase("Image Embed") || quesType.equalsIgnoreCase("File Upload Image") || quesType.equalsIgnoreCase("File Camera\u00a0Image") || quesType.equalsIgnoreCase("File Gallery Image")){
                    wfQ1.setType("2");
                }
                else if (quesType.equalsIgnoreCase("Audio Embed") || quesType.equalsIgnoreCase("File Upload Audio") || quesType.equalsIgnoreCase("File Record Audio") || quesType.equalsIgnoreCase("File Gallery Audio")){
                    wfQ1.setType("1");
                }
                else if (quesType.equalsIgnoreCase("File Upload Doc")){
                    wfQ1.setType("4");
                }
                else if (quesType.equalsIgnoreCase("Video Embed")){
                    wfQ1.setType("5");
                }
                else {
                    wfQ1.setType("0");
                }

                wfQList.add(wfQ1);

            }
            model.setQuestionsList(wfQList);
            formResponse.add(model);
        }
        // Replaces, rather than merges, any form responses already on wfQ.
        wfQ.setFormResponse(formResponse);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the app-wide language map under the "Responses" key.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Responses"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupList() {
        RecyclerView list=findViewById(R.id.question_list);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter=new ResponseAdapter(responseList);
        list.setAdapter(adapter);

        // Loads the next page when the user scrolls down and the last row is in view.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls count, so scrolling back up never triggers a fetch.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    if (loading) {
                        // With 10 rows loaded, the first visible at position 6 and 4 rows on
                        // screen, 4 + 6 >= 10, so page 2 is requested.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;

                            pageNumber++;
                            getSurveyResponseList();

                        } //end if
                    } //end if
                } //end if

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button; every item is reported as handled by
        // returning true.
        if (item.getItemId()== android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    /**
     * Binds each SurveyAnswerModel to a row showing date, mobile, id, name and photo, with a dial
     * button and a tap that opens the answer sheet.
     */
    class ResponseAdapter extends RecyclerView.Adapter<ResponseAdapter.ResponseHolder>{


        private ArrayList<SurveyAnswerModel> responseList ;

        ResponseAdapter(ArrayList<SurveyAnswerModel> responseList){
            // Reverses the passed list in place; it is empty when setupList builds the adapter,
            // and later pages are appended in server order.
            Collections.reverse(responseList);
            this.responseList=responseList;
        }

        @NonNull
        @Override
        public ResponseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_survey_answer_response,viewGroup,false);
            return new ResponseHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ResponseHolder holder, int position) {

            // Captured for the click listeners, which read the row at this bind position when
            // tapped.
            final int i=position;
            holder.date.setText(responseList.get(i).getDate());
            holder.mobile.setText(responseList.get(i).getMobile());
            // Numbers shorter than 10 characters, including the "N/A" placeholder, hide the call
            // button; it is shown again explicitly because holders are recycled.
            if(responseList.get(i).getMobile().length()<10){
                holder.call.setVisibility(View.GONE);
            }
            else{
                holder.call.setVisibility(View.VISIBLE);
            }

            // Restores the layout's original label, since a recycled holder may still show
            // "Community Id" from an earlier row.
            holder.beneficiaryText.setText(holder.beneficiaryLabel);
            // Without a beneficiary id, a community id of "-1" shows the "N/A" placeholder; any
            // other community value is shown under the "Community Id" label.
            if (responseList.get(i).getBeneficiaryId().equalsIgnoreCase("N/A")){
                if (responseList.get(i).getCommunityId().equalsIgnoreCase("-1")) {
                    holder.beneficiaryId.setText(responseList.get(i).getBeneficiaryId());
                }
                else{
                    holder.beneficiaryText.setText("Community Id");
                    holder.beneficiaryId.setText(responseList.get(i).getCommunityId());
                }
            } else {
                holder.beneficiaryId.setText(responseList.get(i).getBeneficiaryId());
            }

            // A full name exists only when the server sent firstName; otherwise the avatar is
            // hidden and the response name is shown instead.
            if (!TextUtils.isEmpty(responseList.get(i).getName())) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.response.setText(responseList.get(i).getName());
            }
            else {
                holder.imageView.setVisibility(View.GONE);
                holder.response.setText(responseList.get(i).getResponseName());
            }

            if (responseList.get(i).getPicUrl() != null && !TextUtils.isEmpty(responseList.get(i).getPicUrl())){
                // Picasso loads the photo URL into the avatar; rows without one get the bundled
                // default drawable.
                Picasso.get().load(responseList.get(i).getPicUrl()).into(holder.imageView);
            }
            else{
                holder.imageView.setImageResource(R.drawable.download);
            }

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    callIntent.setData(Uri.parse("tel:" + responseList.get(i).getMobile()));
                    startActivity(callIntent);
                }
            });

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in a field so the "closeSheet" receiver can dismiss it later; each tap
                    // replaces the stored reference.
                    answerFragment = new AnswerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("survey", responseList.get(i));
                    answerFragment.setArguments(bundle);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Added without a container and committed allowing state loss, so a tap right
                    // as the activity saves its state does not throw.
                    ft.add(answerFragment, "loading");
                    ft.commitAllowingStateLoss();
                    }
            });

        }



        @Override
        public int getItemCount() {
            return responseList.size();
        }

        class ResponseHolder extends RecyclerView.ViewHolder{

            private CircularImageView imageView;
            private TextView date,response,mobile,beneficiaryId,beneficiaryText;
            private CharSequence beneficiaryLabel;
            private RelativeLayout parent;
            private ImageView call;

            ResponseHolder(@NonNull View itemView) {
                super(itemView);
                imageView=itemView.findViewById(R.id.user_image);
                parent=itemView.findViewById(R.id.parent);
                response=itemView.findViewById(R.id.response);
                mobile=itemView.findViewById(R.id.mobile);
                beneficiaryId=itemView.findViewById(R.id.beneficiary_id);
                beneficiaryText=itemView.findViewById(R.id.beneficiary_id_text);
                // Captures the label text from the inflated layout once, so binding can put it
                // back after a row changed it.
                beneficiaryLabel=beneficiaryText.getText();
                date=itemView.findViewById(R.id.date);
                call=itemView.findViewById(R.id.call);

            }
        }
    }

    /**
     * Dismisses the most recently opened answer fragment when a "closeSheet" broadcast arrives;
     * exceptions are only printed.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("closeSheet")) {
                    if (answerFragment != null)
                        answerFragment.dismiss();

                }
            } catch (Exception e) {e.printStackTrace();}
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is destroyed so the local broadcast manager no longer
        // holds a reference to this activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
