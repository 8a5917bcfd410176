/*
 * Runs survey question C3 and its follow-ups C3a to C3c, which start hidden and are revealed one
 * step at a time. A Yes on the C3 radio group reveals C3a. Tapping C3a's answer field opens a date
 * picker, and its listener turns the picked date into whole years, stored in ageAtGauna and shown
 * in the field. The C3a button checks that value against fixed bounds and against ageOfWomen; if
 * it passes, C3b is revealed holding their difference. The C3b button then reveals C3c only when
 * that difference is not positive, and all messages reach the user as short toasts.
 */
package in.soldatia.dlone.survey.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.soldatia.dlone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BiharQuestionFragment extends Fragment implements View.OnClickListener{
    private LinearLayout c3Layout;
    private TextView c3Question;
    private LinearLayout c3aLayout;
    private TextView c3aQuestion;
    private EditText c3aAnswer;
    private LinearLayout c3bLayout;
    private TextView c3bQuestion;
    private EditText c3bAnswer;
    private LinearLayout c3cLayout;
    private TextView c3cQuestion;
    private EditText c3cAnswer;

    /**
     * Created fresh each time the picker is opened from onClick, and written by the date listener,
     * so onDateSet depends on that click having happened first.
     */
    private Calendar myCalendar;

    /**
     * Both start at 20 and are used as they are until a date is picked; ageOfWomen is never
     * reassigned in this class, so the C3a and C3b checks always compare against 20.
     */
    private int ageAtGauna = 20;
    private int ageOfWomen = 20;
    private String dateOfGauna = "";

    String myFormat = "yyyy-MM-dd HH:mm:ss";
    String dateFormat = "dd-MMM-yyyy";

    /**
     * sdf builds the text kept in dateOfGauna; Locale.ENGLISH keeps the formatted digits and month
     * names independent of the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bihar_questions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupQuestion(view);
    }
    /**
     * Must run on the inflated layout, which is why onViewCreated calls it. It hides the three
     * follow-up layouts so only C3 shows at first, then wires the listeners.
     */
    private void setupQuestion(View view) {

        c3Layout = view.findViewById(R.id.c3);
        c3Question = view.findViewById(R.id.c3Question);
        RadioGroup c3RadioGroup = view.findViewById(R.id.c3RG);

        c3aLayout = view.findViewById(R.id.c3a);
        c3aQuestion = view.findViewById(R.id.c3aQuestion);
        c3aAnswer = view.findViewById(R.id.c3aAnswer);
        Button c3a_button = view.findViewById(R.id.c3aButton);
        c3aLayout.setVisibility(View.GONE);

        c3bLayout = view.findViewById(R.id.c3b);
        c3bQuestion = view.findViewById(R.id.c3bQuestion);
        c3bAnswer = view.findViewById(R.id.c3bAnswer);
        Button c3b_button = view.findViewById(R.id.c3bButton);
        c3bLayout.setVisibility(View.GONE);

        c3cLayout = view.findViewById(R.id.c3c);
        c3cQuestion = view.findViewById(R.id.c3cQuestion);
        c3cAnswer = view.findViewById(R.id.c3cAnswer);
        Button c3c_button = view.findViewById(R.id.c3cButton);
        c3cLayout.setVisibility(View.GONE);

        setQuestionLabel();
        // Any change of the C3 choice clears all three answers, so values from an earlier pass
        // never carry over; a choice other than Yes also hides the whole C3a to C3c chain.
        c3RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.c3Yes){
                    c3aLayout.setVisibility(View.VISIBLE);
                } else {
                    c3aLayout.setVisibility(View.GONE);
                    //Move to Next
                    c3bLayout.setVisibility(View.GONE);
                    c3cLayout.setVisibility(View.GONE);
                    showError("Move To Next");
                }
                c3aAnswer.setText("");
                c3bAnswer.setText("");
                c3cAnswer.setText("");
            }
        });
        // This fragment is the listener for the answer field and all three buttons, and onClick
        // tells them apart by view id.
        c3aAnswer.setOnClickListener(this);
        c3a_button.setOnClickListener(this);
        c3b_button.setOnClickListener(this);
        c3c_button.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.c3aAnswer:
                // A new Calendar holds the current time, so the dialog opens on today's date.
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.c3aButton:
                // The checks run in order: empty answer, then a gauna age outside 14 to 25, then
                // ageOfWomen below ageAtGauna, and each failure hides C3b again. For example, with
                // ageOfWomen at 20, a date picked 18 years back gives 18, which passes all three
                // and shows 2 in C3b.
                if(TextUtils.isEmpty(c3aAnswer.getText().toString())){
                    showError("Error");
                    c3bLayout.setVisibility(View.GONE);
                } else if(ageAtGauna < 14 || ageAtGauna > 25){
                    showError("Gauna Age Error");
                    c3bLayout.setVisibility(View.GONE);
                } else if (ageOfWomen < ageAtGauna) {
                    showError("Women age should be high as compare to Gauna Age");
                    c3bLayout.setVisibility(View.GONE);
                } else {
                    c3bLayout.setVisibility(View.VISIBLE);
                    c3bAnswer.setText(""+(ageOfWomen-ageAtGauna));
                }
                break;
            case R.id.c3bButton:
                // A positive difference ends the block. A difference of zero, for example when
                // ageAtGauna is also 20, reveals C3c instead.
                if((ageOfWomen-ageAtGauna) > 0){
                    c3cLayout.setVisibility(View.GONE);
                    //Move to Next question
                    showError("Move To Next");
                } else {
                    c3cLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.c3cButton:
                //Move to Next Question
                showError("Move To Next");
                break;

        }
    }

    private void showError(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    private void setQuestionLabel() {

    }

    /**
     * Only year, month and day are overwritten, so the stored timestamp keeps the time of day from
     * when the dialog was opened.
     */
    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateOfGauna = sdf.format(myCalendar.getTime());
            // The answer field shows the years since the picked date rather than the date itself;
            // the C3a button's range check reads this value.
            ageAtGauna = getAge();
            c3aAnswer.setText(""+ ageAtGauna);
        }

        // Whole years from the picked date to today, minus one when today's month and day have not
        // yet reached the picked ones. For example, picked on 10 March of a year 20 back and today
        // on 5 February gives 20 - 1 = 19.
        private Integer getAge() {
            Calendar today = Calendar.getInstance();
            int diff_year = today.get(Calendar.YEAR) - myCalendar.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < myCalendar.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == myCalendar.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < myCalendar.get(Calendar.DAY_OF_MONTH))) {
                diff_year = diff_year -1;
            }
            return diff_year;
        }
    };
}
