/*
 * Shows a bottom sheet with two tabs that share one RecyclerView: chat messages stored in the
 * session, and survey predictions fetched from the server. When the view is created, it reads the
 * user id, starts a Volley GET for that user's predictions, wires the two tab buttons and fills
 * the list with the stored chat messages. A successful response replaces predictionModels but
 * redraws nothing. The prediction rows appear only when the rel_notification tab is tapped, which
 * installs NotificationPredictionAdapter over whatever predictionModels holds at that moment.
 */
package in.soldatia.dlone.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.models.ChatType;
import in.soldatia.dlone.viewmodel.PredictionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BottomSheetDialogFragment {

    private String TAG = NotificationFragment.class.getSimpleName();

    private SessionManager sessionManager;
    private long userId;
    /**
     * Starts empty, so tapping the prediction tab before the request finishes shows "No data
     * found". A successful parse replaces this list as a whole; nothing is ever appended to it.
     */
    private List<PredictionModel> predictionModels = new ArrayList<>();
    private RecyclerView notificationListView;
    private RelativeLayout rel_notification;
    private RelativeLayout rel_chat;
    private TextView txt_notification;
    private TextView txt_chat;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notificiation_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // SessionManager must exist before userId is read and before the request headers are
        // built, because both go through it.
        sessionManager = new SessionManager(getActivity());

        rel_notification = view.findViewById(R.id.rel_notification);
        rel_chat = view.findViewById(R.id.rel_chat);
        notificationListView = view.findViewById(R.id.notification_list);
        txt_notification = view.findViewById(R.id.txt_notification);
        txt_chat = view.findViewById(R.id.txt_chat);


        // The order matters: userId must be set before getpredictionnotification builds its URL,
        // and events needs the views found above. The stored chat list is shown first, as the
        // default tab.
        userId = sessionManager.getUserId();
        getpredictionnotification();
        events();
        setupNotificationList();
    }


    /**
     * Fetches the user's predictions into predictionModels. A missing data array or a bad element
     * is caught by the inner catch, keeps the old list and shows a toast. A body that is not JSON,
     * or an isError that is not a boolean, is only printed to the log. Network and HTTP failures
     * go to the error listener, which shows the same toast.
     */
    private void getpredictionnotification() {

        String url = "https://203.0.113.10:3000/mobile/getMyCauseRbfPredictions/v1?userId=" + userId;
        Log.i(TAG + "  Product URL ", url);

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG + "  Product Response ", response);

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Proceeds when isError is absent or false. A true value drops the response
                    // without any message.
                    if (!(jsonObject.has("isError") && jsonObject.getBoolean("isError"))) {
                        try {

                            final JSONArray arrayData = jsonObject.getJSONArray("data");
                            // The assignment happens only after the whole array parses, so a
                            // failure partway through never leaves a partial list.
                            predictionModels = parsePredictions(arrayData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to load predictions", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load predictions", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Volley calls this while sending the request. The session token goes in Authorization
            // with a JWT prefix, along with the language name, the language id as a string and the
            // local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // only the header names are logged, so the session token stays out of the log
                Log.e(TAG + " Requested Header ", headers.keySet().toString());
                return headers;
            }
        };
        // Sets a 30000 ms timeout, zero retries and a backoff multiplier of 0, so a slow server
        // produces one failure after 30 seconds instead of a repeated GET.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        // Sends the request through the app-wide queue. Both listeners run later, after
        // onViewCreated has returned.
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Maps each element of data to a PredictionModel, in array order. Every element needs all
     * eight keys. getString and getLong throw JSONException on a missing key or on a non-numeric
     * hhId or surveyId, and that aborts the whole parse. An empty array yields an empty list.
     */
    private ArrayList<PredictionModel> parsePredictions(JSONArray arrayData) throws JSONException {
        ArrayList<PredictionModel> arrayList = new ArrayList<>();
        PredictionModel predictionModel;
        JSONObject jsonObject;
        for (int i = 0; i < arrayData.length(); i++) {
            jsonObject = arrayData.getJSONObject(i);
            predictionModel = new PredictionModel();
            predictionModel.setPrediction(jsonObject.getString("prediction"));
            predictionModel.setCategory(jsonObject.getString("category"));
            predictionModel.setImageUrl(jsonObject.getString("imageUrl"));
            predictionModel.setSurveyName(jsonObject.getString("surveyName"));
            predictionModel.setHhId(jsonObject.getLong("hhId"));
            predictionModel.setSurveyId(jsonObject.getLong("surveyId"));
            predictionModel.setVillageName(jsonObject.getString("villageName"));
            predictionModel.setStatus(jsonObject.getString("status"));
            arrayList.add(predictionModel);
        }
        return arrayList;
    }

    /**
     * Each tab click highlights the tapped tab (button_state background, white text) and greys the
     * other (grey_button_rect background, black text), then swaps the list. rel_chat reloads the
     * stored chat messages and rel_notification shows the predictions. A fresh layout manager and
     * adapter are set on every tap.
     */
    private void events() {

        rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_chat.setBackground(getActivity().getDrawable(R.drawable.button_state));
                txt_chat.setTextColor(getResources().getColor(R.color.white));
                rel_notification.setBackground(getActivity().getDrawable(R.drawable.grey_button_rect));
                txt_notification.setTextColor(getResources().getColor(R.color.black));
                setupNotificationList();
            }
        });
        rel_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_notification.setBackground(getActivity().getDrawable(R.drawable.button_state));
                txt_notification.setTextColor(getResources().getColor(R.color.white));
                rel_chat.setBackground(getActivity().getDrawable(R.drawable.grey_button_rect));
                txt_chat.setTextColor(getResources().getColor(R.color.black));
                setUpchatView();
            }
        });

    }

    private void setUpRecyclerview(ArrayList<PredictionModel> predictions) {


    }

    private void setUpchatView() {

        // When there is nothing to list, this only shows a toast, so the RecyclerView keeps
        // whichever adapter it already had.
        if (predictionModels == null || predictionModels.size() <= 0) {
            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
        } else {
            notificationListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            notificationListView.setAdapter(new NotificationPredictionAdapter(predictionModels));
        }
    }

    private void setupNotificationList() {
        // A null chat list leaves the current adapter in place. An empty list still installs an
        // adapter with zero rows.
        ArrayList<ChatMessageModel> chatMessageModels = sessionManager.getChatList();
        if (chatMessageModels != null) {
            notificationListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            notificationListView.setAdapter(new NotificationAdapter(chatMessageModels));
        }
    }

    /**
     * Binds PredictionModel rows to row_pridiction. It keeps the list reference it was given, so a
     * later reassignment of the fragment's predictionModels does not reach an adapter that is
     * already set.
     */
    class NotificationPredictionAdapter extends RecyclerView.Adapter {

        private List<PredictionModel> predictionModels;
        private Context context;

        NotificationPredictionAdapter(List<PredictionModel> predictionModels) {
            this.predictionModels = predictionModels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The context is captured here and reused in onBindViewHolder for image loading.
            // RecyclerView creates a holder before binding it, so the context is set by then.
            context = viewGroup.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_pridiction, viewGroup, false);
            return new NotificationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final PredictionModel modal = predictionModels.get(i);
            final NotificationHolder holder = (NotificationHolder) viewHolder;
            // Each label is bolded by wrapping it in <b> and parsing it with Html.fromHtml, with
            // the field value appended after the label.
            holder.survey_name.setText(Html.fromHtml("<b>Survey name : </b>" + modal.getSurveyName()));
            holder.survey_id.setText(Html.fromHtml("<b>Survey Id : </b>" + modal.getSurveyId()));
            holder.household_id.setText(Html.fromHtml("<b>Household Id : </b>" + modal.getHhId()));
            holder.txt_question.setText(Html.fromHtml("<b>Village : </b>" + modal.getVillageName()));
            holder.txt_category.setText(Html.fromHtml("<b>Category : </b>" + modal.getCategory()));
            holder.txt_pridiction.setText(Html.fromHtml("<b>Prediction : </b>" + modal.getPrediction()));

            // Status matching ignores case. Valid shows the image with the layout's original
            // drawable, Manual check shows the text instead of the image, Reject shows a red
            // cross, and null or any other status hides both. Every branch sets both views because
            // holders are recycled. For example, a holder that last showed a Reject row must get
            // its original drawable back when it is rebound to a Valid row.
            String status = modal.getStatus();
            if (status != null && status.equalsIgnoreCase("Valid")) {
                holder.txt_manual_check.setVisibility(View.GONE);
                holder.priction_image.setVisibility(View.VISIBLE);
                holder.priction_image.setImageDrawable(holder.defaultPredictionDrawable);
            } else if (status != null && status.equalsIgnoreCase("Manual check")) {
                holder.txt_manual_check.setVisibility(View.VISIBLE);
                holder.priction_image.setVisibility(View.GONE);
            } else if (status != null && status.equalsIgnoreCase("Reject")) {
                holder.txt_manual_check.setVisibility(View.GONE);
                holder.priction_image.setVisibility(View.VISIBLE);
                holder.priction_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_red_cross));
            } else {
                holder.txt_manual_check.setVisibility(View.GONE);
                holder.priction_image.setVisibility(View.GONE);
            }

            // Requests the row's image into product_image at 80 by 80, using the context captured
            // when the holder was created.
            Utils.setImageBySize(predictionModels.get(i).getImageUrl(), 80, 80, context, holder.product_image);

        }

        @Override
        public int getItemCount() {
            return predictionModels.size();
        }

        class NotificationHolder extends RecyclerView.ViewHolder {

            private TextView survey_name;
            private TextView txt_question;
            private ImageView product_image;
            private TextView txt_category;
            private TextView txt_pridiction;
            private TextView txt_manual_check;
            private ImageView priction_image;
            /**
             * Read from the freshly inflated layout before any bind changes it, so Valid rows can
             * restore it after a Reject row has reused the holder.
             */
            private Drawable defaultPredictionDrawable;
            private TextView household_id;
            private TextView survey_id;


            NotificationHolder(View itemView) {
                super(itemView);
                survey_name = itemView.findViewById(R.id.survey_name);
                txt_question = itemView.findViewById(R.id.txt_question);
                product_image = itemView.findViewById(R.id.product_image);
                txt_category = itemView.findViewById(R.id.txt_category);
                txt_pridiction = itemView.findViewById(R.id.txt_pridiction);
                txt_manual_check = itemView.findViewById(R.id.txt_manual_check);
                priction_image = itemView.findViewById(R.id.priction_image);
                defaultPredictionDrawable = priction_image.getDrawable();
                household_id = itemView.findViewById(R.id.household_id);
                survey_id = itemView.findViewById(R.id.survey_id);

            }
        }
    }

    /**
     * Binds the session's chat messages to single_row_notification_list, showing a fixed subject
     * per chat type and the message text.
     */
    class NotificationAdapter extends RecyclerView.Adapter {

        private ArrayList<ChatMessageModel> chatList;
        private Context context;

        NotificationAdapter(ArrayList<ChatMessageModel> chatList) {
            this.chatList = chatList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            context = viewGroup.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.single_row_notification_list, viewGroup, false);
            return new NotificationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final ChatMessageModel modal = chatList.get(i);

            // Only the follow-up and meeting types set the subject. For any other type, the
            // subject TextView keeps whatever text it last held.
            if (modal.getChatType() == ChatType.FOLLOW_UP_TYPE)
                ((NotificationHolder) viewHolder).subject.setText("Follow Up");
            else if (modal.getChatType() == ChatType.MEETING_TYPE)
                ((NotificationHolder) viewHolder).subject.setText("Meeting");

            ((NotificationHolder) viewHolder).message.setText(modal.getMessage());
        }

        @Override
        public int getItemCount() {
            return chatList.size();
        }

        class NotificationHolder extends RecyclerView.ViewHolder {

            private TextView subject;
            private TextView message;

            NotificationHolder(View itemView) {
                super(itemView);
                subject = itemView.findViewById(R.id.subject);
                message = itemView.findViewById(R.id.message);
            }
        }
    }

}
