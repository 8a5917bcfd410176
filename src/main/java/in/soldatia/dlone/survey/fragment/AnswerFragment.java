package in.soldatia.dlone.survey.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.WfQuestions;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.survey.activity.FormResponseActivity;
import in.soldatia.dlone.survey.model.SurveyAnswerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing one submitted survey or form response (argument "survey", a
 * SurveyAnswerModel): its name and date, then every answered question with its answer. A question
 * that holds a nested form opens FormResponseActivity with those form responses; an image, audio,
 * video or document answer given as a web address opens in the matching viewer.
 */
public class AnswerFragment extends BottomSheetDialogFragment {

    /** Argument key of the SurveyAnswerModel to show. */
    private static final String ARG_SURVEY = "survey";

    /** WfQuestions.getType() codes, as SurveyResponseListActivity derives them from quesType. */
    private static final String TYPE_AUDIO = "1";
    private static final String TYPE_IMAGE = "2";
    private static final String TYPE_VIDEO = "3";
    private static final String TYPE_DOC = "4";
    private static final String TYPE_VIDEO_EMBED = "5";

    private static final int ANSWER_COLOR = 0xFF616161;
    private static final int LINK_COLOR = 0xFF1565C0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SurveyAnswerModel survey = null;
        Bundle args = getArguments();
        if (args != null) {
            survey = (SurveyAnswerModel) args.getSerializable(ARG_SURVEY);
        }

        TextView response = view.findViewById(R.id.response);
        TextView date = view.findViewById(R.id.date);
        ArrayList<WfQuestions> questions = new ArrayList<>();
        if (survey != null) {
            response.setText(survey.getResponseName());
            date.setText(survey.getDate());
            if (survey.getQuestionsList() != null) {
                questions.addAll(survey.getQuestionsList());
            }
        }

        // The sheet closes itself: FormResponseActivity, the second host, has no "closeSheet"
        // receiver, and a broadcast from there would close the sheet of the list screen below.
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());

        RecyclerView list = view.findViewById(R.id.answer_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AnswerAdapter(questions));
    }

    /**
     * What tapping a question's row does, or null when the answer is plain text (or a media
     * answer that is not a web address).
     */
    @Nullable
    private View.OnClickListener actionFor(WfQuestions question) {
        // A nested form wins over the type code; its answers travel as the list of responses
        // FormResponseActivity reads from "formResponse".
        if (question.getIsForm() == 1) {
            ArrayList<SurveyAnswerModel> formResponse = question.getFormResponse();
            if (formResponse == null || formResponse.isEmpty()) {
                return null;
            }
            return v -> {
                Intent intent = new Intent(v.getContext(), FormResponseActivity.class);
                intent.putExtra("formResponse", formResponse);
                v.getContext().startActivity(intent);
            };
        }

        String answer = question.getAnswer() == null ? "" : question.getAnswer().trim();
        String type = question.getType() == null ? "" : question.getType();
        switch (type) {
            case TYPE_IMAGE: {
                // Several images may come comma separated; FullScreenImage pages through them.
                List<String> urls = new ArrayList<>();
                for (String part : answer.split(",")) {
                    if (URLUtil.isNetworkUrl(part.trim())) {
                        urls.add(part.trim());
                    }
                }
                if (urls.isEmpty()) {
                    return null;
                }
                String[] images = urls.toArray(new String[0]);
                return v -> {
                    Intent intent = new Intent(v.getContext(), FullScreenImage.class);
                    intent.putExtra(FullScreenImage.EXTRA_IMAGE_URL, images);
                    intent.putExtra(FullScreenImage.EXTRA_ONLINE, true);
                    v.getContext().startActivity(intent);
                };
            }
            case TYPE_AUDIO:
                return playerAction(AudioPlayerActivity.class, answer);
            case TYPE_VIDEO:
                return playerAction(VideoPlayerActivity.class, answer);
            case TYPE_VIDEO_EMBED: {
                // An embedded video is stored as "thumbnail|video"; the part after the bar plays.
                int bar = answer.lastIndexOf('|');
                return playerAction(VideoPlayerActivity.class, bar >= 0 ? answer.substring(bar + 1).trim() : answer);
            }
            case TYPE_DOC:
                if (!URLUtil.isNetworkUrl(answer)) {
                    return null;
                }
                return v -> {
                    Context context = v.getContext();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(answer)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app can open this document", Toast.LENGTH_SHORT).show();
                    }
                };
            default:
                return null;
        }
    }

    /** Streams url in the audio or video player, which both read "audioUrl" and "online". */
    @Nullable
    private View.OnClickListener playerAction(Class<?> player, String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        return v -> {
            Intent intent = new Intent(v.getContext(), player);
            intent.putExtra("audioUrl", url);
            intent.putExtra("online", true);
            v.getContext().startActivity(intent);
        };
    }

    /** The text shown for a question's answer. */
    private String answerText(WfQuestions question) {
        String answer = question.getAnswer() == null ? "" : question.getAnswer();
        // A form question's own answer may be blank; then the number of nested responses is shown.
        if (TextUtils.isEmpty(answer.trim()) && question.getIsForm() == 1 && question.getFormResponse() != null) {
            String label = AppController.getLanguageHashMap().get("Responses");
            return question.getFormResponse().size() + " " + (label != null ? label : "Responses");
        }
        return answer;
    }

    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerHolder> {

        private final List<WfQuestions> questions;

        AnswerAdapter(List<WfQuestions> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_answer, parent, false);
            return new AnswerHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
            WfQuestions question = questions.get(position);
            holder.question.setText(question.getQuestion());
            holder.answer.setText(answerText(question));

            // Every field is set on each bind, because holders are recycled.
            View.OnClickListener action = actionFor(question);
            holder.itemView.setOnClickListener(action);
            holder.itemView.setClickable(action != null);
            if (action != null) {
                holder.answer.setTextColor(LINK_COLOR);
                holder.answer.setPaintFlags(holder.answer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.answer.setTextColor(ANSWER_COLOR);
                holder.answer.setPaintFlags(holder.answer.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        class AnswerHolder extends RecyclerView.ViewHolder {
            private final TextView question;
            private final TextView answer;

            AnswerHolder(@NonNull View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.question);
                answer = itemView.findViewById(R.id.answer);
            }
        }
    }
}
