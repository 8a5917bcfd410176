/*
 * Shows question-and-answer pairs, binding each WfQuestions item's question and answer into one
 * two-field row. Items are read by position from the list passed to the constructor, which is held
 * by reference, and the row count is that list's size.
 */
package in.soldatia.dlone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.WfQuestions;

import java.util.ArrayList;

public class WorkforceQuestionAdapter extends RecyclerView.Adapter<WorkforceQuestionAdapter.QuestionHolder>
{
    private ArrayList<WfQuestions> workforceQuestions;
    private boolean isEdit;

    public WorkforceQuestionAdapter(ArrayList<WfQuestions> workforceQuestions, boolean isEdit)
    {
        this.isEdit = isEdit;
        this.workforceQuestions = workforceQuestions;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_question_view, viewGroup, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder questionHolder, int i)
    {
        // Both fields are set on every bind so a recycled row never keeps text from another
        // question.
        WfQuestions question = workforceQuestions.get(i);
        questionHolder.question.setText(question.getQuestion());
        questionHolder.answer.setText(question.getAnswer());
    }

    @Override
    public int getItemCount() {
        return workforceQuestions.size();
    }

    public class QuestionHolder extends RecyclerView.ViewHolder
    {
        private TextView question, answer;

        public QuestionHolder(@NonNull View itemView)
        {
            super(itemView);
            // The question goes into the view with id text and the answer into text_answer, both
            // from single_row_question_view.
            this.question = itemView.findViewById(R.id.text);
            this.answer = itemView.findViewById(R.id.text_answer);
        }
    }
}
