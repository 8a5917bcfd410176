/*
 * Runs survey questions C4 to C8, each in its own layout, where every layout below C4 starts
 * hidden and is revealed by an earlier answer. The C4 spinner is the root: each selection hides
 * and resets everything beneath it, and C5 appears only for a choice other than the placeholder.
 * When C4 is at position 2, the flow goes on to C6 after C5 No or after a C5a count; with the
 * other C4 entries it ends with a toast. C6 reveals C7, whose button either ends the section or
 * reveals C8, and either C8 answer ends it.
 */
package in.soldatia.dlone.survey.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.soldatia.dlone.R;

public class FertilityQuestionFragment extends Fragment implements View.OnClickListener {

    private LinearLayout c4Layout;
    private TextView c4Question;
    private Spinner c4Spinner;
    private Button c4Button;
    private LinearLayout c5Layout;
    private TextView c5Question;
    private RadioGroup c5RG;
    private LinearLayout c5aLayout;
    private TextView c5aQuestion;
    private Spinner c5aSpinner;
    private LinearLayout c5bLayout;
    private TextView c5bQuestion;
    private RadioGroup c5bRG;
    private Button c5aButton;
    private LinearLayout c6Layout;
    private TextView c6Question;
    private Spinner c6Spinner;
    private Button c6Button;
    private LinearLayout c7Layout;
    private TextView c7Question;
    private EditText c7Answer;
    private Button c7Button;
    private LinearLayout c8Layout;
    private TextView c8Question;
    private RadioGroup c8RG;


    /**
     * Index 0 of each array is a "Select" placeholder that the spinner listeners treat as no
     * answer. The later entries of c5aOptions are digit strings that are parsed back into numbers.
     */
    private String c4Options[] = {"Select","P0","P1"};
    private String c5aOptions[] = {"Select","1","2","3","4","5","6","7","8","9","10"};
    private String c6Options[] = {"Select","Male","Female","Others"};


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fertility_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupQuestions(view);
    }

    private void setupQuestions(View view) {

        c4Layout = view.findViewById(R.id.c4);
        c4Question = view.findViewById(R.id.c4Question);
        c4Spinner = view.findViewById(R.id.c4Spinner);
        // Each adapter draws its entries with a custom row layout and puts each string into that
        // row's spinnerItem view.
        ArrayAdapter<String> c4_ArrayAdapter = new ArrayAdapter(getActivity(),R.layout.single_row_drop_down,R.id.spinnerItem,c4Options);
        c4Spinner.setAdapter(c4_ArrayAdapter);
        c4Button = view.findViewById(R.id.c4Button);

        c5Layout = view.findViewById(R.id.c5);
        c5Question = view.findViewById(R.id.c5Question);
        c5RG = view.findViewById(R.id.c5RG);
        c5Layout.setVisibility(View.GONE);

        c5aLayout = view.findViewById(R.id.c5a);
        c5aQuestion = view.findViewById(R.id.c5aQuestion);
        c5aSpinner = view.findViewById(R.id.c5aSpinner);
        ArrayAdapter<String> c5a_ArrayAdapter = new ArrayAdapter(getActivity(),R.layout.single_row_drop_down,R.id.spinnerItem,c5aOptions);
        c5aSpinner.setAdapter(c5a_ArrayAdapter);
        c5aButton = view.findViewById(R.id.c5aButton);
        c5aLayout.setVisibility(View.GONE);

        c5bLayout = view.findViewById(R.id.c5b);
        c5bQuestion = view.findViewById(R.id.c5bQuestion);
        c5bRG = view.findViewById(R.id.c5bRG);
        c5bLayout.setVisibility(View.GONE);

        c6Layout = view.findViewById(R.id.c6);
        c6Question = view.findViewById(R.id.c6Question);
        c6Spinner = view.findViewById(R.id.c6Spinner);
        ArrayAdapter<String> c6_ArrayAdapter = new ArrayAdapter(getActivity(),R.layout.single_row_drop_down,R.id.spinnerItem,c6Options);
        c6Spinner.setAdapter(c6_ArrayAdapter);
        c6Button = view.findViewById(R.id.c6Button);
        c6Layout.setVisibility(View.GONE);

        c7Layout = view.findViewById(R.id.c7);
        c7Question = view.findViewById(R.id.c7Question);
        c7Answer = view.findViewById(R.id.c7Answer);
        c7Button = view.findViewById(R.id.c7Button);
        c7Layout.setVisibility(View.GONE);

        c8Layout = view.findViewById(R.id.c8);
        c8Question = view.findViewById(R.id.c8Question);
        c8RG = view.findViewById(R.id.c8RG);
        c8Layout.setVisibility(View.GONE);

        // All four buttons are routed to onClick, but only the C7 button has a case there.
        c4Button.setOnClickListener(this);
        c5aButton.setOnClickListener(this);
        c6Button.setOnClickListener(this);
        c7Button.setOnClickListener(this);
        // Yes reveals the C5a count spinner and hides C6. No goes straight to C6 when C4 is at
        // position 2, and otherwise hides C5a and C5b and ends the section.
        c5RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.c5Yes:
                        c5aLayout.setVisibility(View.VISIBLE);
                        c6Layout.setVisibility(View.GONE);
                        break;
                    case R.id.c5No:
                        //Check for C4 and move to Q6
                        if (c4Spinner.getSelectedItemPosition() == 2) {
                            c5aLayout.setVisibility(View.GONE);
                            c6Layout.setVisibility(View.VISIBLE);
                        } else {
                            // Move to Next Section
                            c5aLayout.setVisibility(View.GONE);
                            c5bLayout.setVisibility(View.GONE);
                            goToNext("Go To Next");
                        }
                        break;
                }
            }
        });

        // Either answer ends the section; clearCheck from the C4 reset reports no checked button
        // and matches neither case.
        c8RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.c8Yes:
                    case R.id.c8No:
                        // Move to Next
                        goToNext("Go to Next");
                        break;
                }
            }
        });

        // A real choice shows C5 and the placeholder hides it. In both cases every later answer is
        // cleared and every later layout hidden, so changing C4 restarts the chain from C5.
        c4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0){
                    c5Layout.setVisibility(View.VISIBLE);
                } else {
                    c5Layout.setVisibility(View.GONE);
                }
                c5RG.clearCheck();
                c5aLayout.setVisibility(View.GONE);
                c5aSpinner.setSelection(0);
                c5bLayout.setVisibility(View.GONE);
                c6Layout.setVisibility(View.GONE);
                c6Spinner.setSelection(0);
                c7Layout.setVisibility(View.GONE);
                c7Answer.setText("");
                c8Layout.setVisibility(View.GONE);
                c8RG.clearCheck();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 does nothing. For a real count, a value above 6 reveals C5b, so "8" shows it
        // and "6" hides it. The C4 check then runs: at position 2 it reveals C6 and hides C5b
        // again, so C5b stays visible only on the other branch, which also shows the end toast.
        c5aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0) {
                    // Entries past index 0 are all digit strings, so parsing the selected entry
                    // yields 1 to 10.
                    if (Integer.parseInt(c5aOptions[position]) > 6) {
                        c5bLayout.setVisibility(View.VISIBLE);
                    } else {
                        c5bLayout.setVisibility(View.GONE);
                    }
                    if(c4Spinner.getSelectedItemPosition() == 2){
                        c6Layout.setVisibility(View.VISIBLE);
                        c5bLayout.setVisibility(View.GONE);
                    } else {
                        goToNext("Go To Next");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real choice reveals C7; going back to the placeholder leaves C7 as it was.
        c6Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0){
                    // Move to Next Question C7
                    c7Layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Only shows the message as a short toast and changes no layout.
     */
    private void goToNext(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.c7Button:
                // An empty answer does nothing. A number above 6 ends the section, and 6 or less
                // reveals C8, so 7 ends it and 3 shows C8.
                if(!TextUtils.isEmpty(c7Answer.getText().toString())){
                    if(Integer.parseInt(c7Answer.getText().toString()) > 6){
                        goToNext("Go To Next");
                    } else {
                        c8Layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
