/*
 * Turns a shared list of question models into survey cards in a RecyclerView, choosing a layout
 * and holder from the type number each model reports. Each bind method fills its card from the
 * model's saved options and wires its controls. On submit, or at once for radio and rating cards,
 * the answer is written back into the model as options, and the QuestionManager listener is asked
 * to add the next, a conditional or a form's questions. Area dropdowns share id fields, so a
 * country picked in one card filters the states listed by the next card bound. Formulas are
 * evaluated by the host, which must be an AddFormInSurveyActivity or a SurveyActivity.
 */
package in.soldatia.dlone.survey.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.FullScreenImage;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.farm_module.adapter.FarmAdapter;
import in.soldatia.dlone.farm_module.models.FarmDao;
import in.soldatia.dlone.farm_module.models.FarmUnit;
import in.soldatia.dlone.household.adapter.HouseHoldBlockAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldCountryAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldDistrictAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldStateAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldVillageAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.BlockEntity;
import in.soldatia.dlone.household.storage.CountryEntity;
import in.soldatia.dlone.household.storage.DistrictEntity;
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.multimedia.activity.AudioPlayerActivity;
import in.soldatia.dlone.multimedia.activity.VideoPlayerActivity;
import in.soldatia.dlone.survey.activity.AddFormInSurveyActivity;
import in.soldatia.dlone.survey.activity.SurveyActivity;
import in.soldatia.dlone.survey.model.DropdownQuestionModel;
import in.soldatia.dlone.survey.model.OptionsModel;
import in.soldatia.dlone.survey.model.RangeQuestionModel;
import in.soldatia.dlone.survey.model.RatingQuestionModel;
import in.soldatia.dlone.survey.model.SelectionBaseQuestionModel;
import in.soldatia.dlone.survey.model.TextQuestionModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One adapter serves all question kinds. The row's view type is the model's question type number,
 * so onCreateViewHolder and onBindViewHolder must list the same numbers for each holder. The
 * fields below are shared by every card it binds, not kept per row.
 */
public class SurveyAdapter extends RecyclerView.Adapter {


    /**
     * Highest adapter position that has played the entry animation. Starting at -1 lets row 0
     * animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Values a dropdown model's input value is compared with, ignoring case, to choose which table
     * fills its spinner. A non-empty input value matching none of them leaves the spinner without
     * an adapter.
     */
    private final String ASSIGNED_COUNTRY = "assigned_country";
    private final String ASSIGNED_STATE = "assigned_state";
    private final String ASSIGNED_DISTRICT = "assigned_district";
    private final String ASSIGNED_BLOCK = "assigned_block";
    private final String ASSIGNED_VILLAGE = "assigned_village";
    private final String ASSIGNED_FARM = "assigned_farm";
    private final String ASSIGNED_SELECT = "Select";
    /**
     * Ids picked in area and farm dropdowns. Each is written by onItemSelected for its own level
     * and read when the next level's card is bound, so a state card lists the states of the
     * country last picked in any country card. Before any pick, the query receives null.
     */
    private Long countryId = null;
    private Long stateId = null;
    private Long districtId = null;
    private Long blockId = null;
    private Long villageId = null;
    private Long farmId = null;

    /**
     * Input value that marks text and check box questions whose content is derived from a formula
     * rather than typed.
     */
    private final String AUTO_CALCULATE = "auto_calculate";

    private int CountryFlag=0;
    private int StateFlag=0;
    private int DistrictFlag=0;
    private int BlockFlag=0;
    private int VillageFlag=0;
    private int FarmFlag=0;
    private int PanchayatFlag=0;
    /**
     * Set from the parent view group in onCreateViewHolder and then used by every bind and
     * listener, including the casts to the two host activity types.
     */
    private Context context;
    private AreaDao areaDao;
    /**
     * Shared by all dropdown cards, not kept per card. The first selection event of a mandatory
     * plain dropdown moves it from 0 to 1 without recording the option, and a passing mandatory
     * submit sets it to 2.
     */
    private int Flag=0;

    private FarmDao farmDao;

    /**
     * The caller's list, held by reference. Submits replace entries in place with set, and a plain
     * dropdown submit can remove follow-up questions from it, so the caller sees these changes.
     */
    private ArrayList<Object> questionList;

    private QuestionManager questionManagerListener;


    /**
     * Callbacks the host implements. The adapter calls addNewQuestion after a plain answer,
     * addConditionalQuestion when the answer may lead to a follow-up, and playVoice with the
     * question's displayed text. It calls clickImage or uploadFile from the upload dialog, and
     * addFormQuestions when a chosen dropdown option carries a form.
     */
    public interface QuestionManager{
        void addNewQuestion(int position);
        void addConditionalQuestion(int position, Object questionModel);
        void playVoice(String value);
        void uploadFile(int position, int questionType);
        void clickImage(int position, int questionType);
        void addFormQuestions(int position, Object questionModel, ArrayList<Object> questionList, String formName, Long formId);
    }


    /**
     * Keeps the given list rather than a copy. The listener must be set with
     * setQuestionManagerListener before any answer is given, since the answer handlers call it
     * without a null check.
     */
    public SurveyAdapter(ArrayList<Object> questionList) {
        this.questionList = questionList;
    }

    public void setQuestionManagerListener(QuestionManager questionManagerListener) {
        this.questionManagerListener = questionManagerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Overwritten on each call, so if views are created in different parents it holds the
        // context of the latest one.
        context = viewGroup.getContext();

        // The DAOs are fetched here because this is the first call that has a Context. The
        // dropdown binds query them directly while binding.
        AppDatabase database = AppDatabase.getDatabase(context);
        areaDao = database.areaDao();

        farmDao = database.farmDao();

        // Several type numbers share one layout and holder. The text types 1, 11, 12, 13 and 19
        // and the date types 6, 20 and 33 all build a TextQuestionHolder, so bindTextQuestion
        // serves both groups, which differ only in layout.
        switch (viewType) {
            /*----Text Input Type-----*/
            case 1:
            case 11:
            case 12:
            case 13:
            case 19:
                View textQuestionView = LayoutInflater.from(context).inflate(R.layout.single_row_survey_text_view, viewGroup, false);
                return new TextQuestionHolder(textQuestionView);

            /*----Date / Time Input Type-----*/
            case 6:
            case 20:
            case 33:
                View dateQuestionView = LayoutInflater.from(context).inflate(R.layout.single_row_survey_date_view, viewGroup, false);
                return new TextQuestionHolder(dateQuestionView);


            /*----Check Box Input Type-----*/
            case 2:
                View checkBoxLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_check_box, viewGroup, false);
                return new CheckBoxQuestionHolder(checkBoxLayout);

            /*----Radio Button Input Type-----*/
            case 3:
        /*----Thumbs Feedback-----*/
            case 5:
                // Types 3 and 5 share the radio layout. Type 5 differs only in the thumb drawables
                // that addDynamicRBView gives its buttons.
                View radioLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_radio_button, viewGroup, false);
                return new RadioButtonQuestionHolder(radioLayout);

            /*----Rating Input Type-----*/
            case 4:
                View ratingBarLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_rating_bar, viewGroup, false);
                return new RatingQuestionHolder(ratingBarLayout);

            /*----dropdown Input Type-----*/
            case 7:
                View dropDownLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_dropdown_view, viewGroup, false);
                return new DropDownQuestionHolder(dropDownLayout);

            /*----Upload Input Type-----*/
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 30:
            case 31:
                // All upload types, and type 8 below, build the same upload card. onBindViewHolder
                // decides which dialog buttons each type shows.
                View uploadFileLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_upload_file, viewGroup, false);
                return new UploadFileHolder(uploadFileLayout);

            case 8:
                View uploadSingleImage = LayoutInflater.from(context).inflate(R.layout.single_row_survey_upload_file, viewGroup, false);
                return new UploadFileHolder(uploadSingleImage);

            /*-------Range Input Type----*/
            case 15:
            case 16:
            case 17:
                View dateRangeLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_range_date_view, viewGroup, false);
                return new RangeQuestionHolder(dateRangeLayout);

            case 18:
                View monthYearRangeLayout = LayoutInflater.from(context).inflate(R.layout.sing_row_survey_range_month_year, viewGroup, false);
                return new RangeQuestionHolder(monthYearRangeLayout);

            // Only type 14 uses the holder with AutoCompleteTextView fields, which can hold a list
            // of month names.
            case 14:
                View dateMonthRange = LayoutInflater.from(context).inflate(R.layout.single_row_survey_range_dropdown_view, viewGroup, false);
                return new RangeMonthHolder(dateMonthRange);

    /*---- Embedded Layouts--*/
            case 26:
            case 29:
            case 32:
                // Types 26, 29 and 32 show media from their first option. bindEmbeddedQuestions
                // picks image, video or audio by the type number.
                View embeddedLayout = LayoutInflater.from(context).inflate(R.layout.single_row_survey_embedded_questions, viewGroup, false);
                return new EmbeddedHolder(embeddedLayout);
        }

        // Reached by any type not listed above, including the -1 that getItemViewType gives for an
        // unknown model.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final Object questionModel = questionList.get(position);
        // A non-recyclable holder is not put back in the pool for use by another row. The bind
        // methods append buttons and check boxes to their groups without clearing them and set
        // listeners without removing old ones, so each holder is meant to carry a single row's
        // views.
        viewHolder.setIsRecyclable(false);
        Log.d("On Scroller ","position "+position);
        // The view type is read again from the model so the matching holder and model casts can be
        // made. Each case must match what onCreateViewHolder built for that number, or the cast
        // fails.
        switch (getItemViewType(position)) {
            /*----Text Input Type-----*/
            case 1:
            case 6:
            case 11:
            case 12:
            case 13:
            case 19:
            case 20:
            case 33:
                TextQuestionHolder textQuestionHolder = (TextQuestionHolder) viewHolder;
                bindTextQuestion(textQuestionHolder, (TextQuestionModel) questionModel, position);
                break;

            /*----Check Box Input Type-----*/
            case 2:
                CheckBoxQuestionHolder checkBoxQuestionHolder = (CheckBoxQuestionHolder) viewHolder;
                bindCheckBoxQuestion(checkBoxQuestionHolder, (SelectionBaseQuestionModel) questionModel, position);
                break;

            /*----Radio Button Input Type-----*/

            case 3:
            case 5:
                RadioButtonQuestionHolder radioButtonQuestionHolder = (RadioButtonQuestionHolder) viewHolder;
                bindRadioButtonQuestion(radioButtonQuestionHolder, (SelectionBaseQuestionModel) questionModel, position);
                break;

            /*----Rating Input Type-----*/
            case 4:
                RatingQuestionHolder ratingBarHolder = (RatingQuestionHolder) viewHolder;
                bindRatingQuestion(ratingBarHolder, (RatingQuestionModel) questionModel, position);
                break;

            /*----dropdown Input Type-----*/
            case 7:
                DropDownQuestionHolder dropDownQuestionHolder = (DropDownQuestionHolder) viewHolder;
                bindDropdownQuestion(dropDownQuestionHolder, (DropdownQuestionModel) questionModel, position);
                break;

            /*----Upload Input Type-----*/
            case 21:
            case 25:
            case 28:
            case 31:
                // Gallery-only types: the dialog offers only the UPLOAD button.
                UploadFileHolder galleryHolder = (UploadFileHolder) viewHolder;
                bindUploadFileQuestion(galleryHolder, (TextQuestionModel) questionModel, position, false, true);
                break;

            case 24:
            case 27:
            case 30:
                // Camera-only types: the dialog offers only the positive button.
                UploadFileHolder captureHolder = (UploadFileHolder) viewHolder;
                bindUploadFileQuestion(captureHolder, (TextQuestionModel) questionModel, position, true, false);
                break;
            // Type 8 falls through to 22 and 23, and all three offer both dialog buttons.
            case 8:

            case 22:
            case 23:
                UploadFileHolder uploadSingleImage = (UploadFileHolder) viewHolder;
                bindUploadFileQuestion(uploadSingleImage, (TextQuestionModel) questionModel, position, true, true);
                break;

            /*-----Range Input Type-----*/
            case 14:
                RangeMonthHolder rangeDropDownHolder = (RangeMonthHolder) viewHolder;
                bindRangeMonthQuestion(rangeDropDownHolder, (RangeQuestionModel) questionModel, position);
                break;


            case 15:
            case 16:
            case 17:
            case 18:
                RangeQuestionHolder rangeQuestionHolder = (RangeQuestionHolder) viewHolder;
                bindRangeQuestion(rangeQuestionHolder, (RangeQuestionModel) questionModel, position);
                break;

            /*-----Embedded Questions Type-----*/
            case 26:
            case 29:
            case 32:
                EmbeddedHolder embeddedHolder = (EmbeddedHolder) viewHolder;
                bindEmbeddedQuestions(embeddedHolder, (TextQuestionModel) questionModel, position);
                break;
        }
        // Animates only rows past the furthest one animated so far. Example: after rows 0 to 5
        // have appeared, binding row 3 again plays nothing, while row 6 animates and raises
        // lastPosition to 6.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewHolder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    private void bindEmbeddedQuestions(final EmbeddedHolder viewHolder, final TextQuestionModel questionModel, final int position) {
        viewHolder.question.setText(questionModel.getQuestion());
        // Without options, only the question text is shown and the submit button gets no listener,
        // so tapping it does nothing.
        if (questionModel.getOptionsList() != null && questionModel.getOptionsList().size() > 0) {
            final OptionsModel optionsModel = questionModel.getOptionsList().get(0);
            if (questionModel.getQuestionType() == 29) {
        /*---- Show Video --*/
                final String[] urls = optionsModel.getOption().split("\\|");
                Picasso.get().load(urls[0]).placeholder(R.drawable.placeholder_large).into(viewHolder.placeHolder);
        /*--- Make Visible-----*/
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
                viewHolder.placeHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("audioUrl", urls[1]);
                        intent.putExtra("online", true);
                        context.startActivity(intent);
                    }
                });
            } else if (questionModel.getQuestionType() == 32) {
       /*---- Set Default Image For Audio --*/
                viewHolder.placeHolder.setImageResource(R.drawable.ic_default_audio);
                // The whole option text is the audio URL, and the picture is a fixed drawable
                // because there is no thumbnail to load.
                viewHolder.placeHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AudioPlayerActivity.class);
                        intent.putExtra("audioUrl", optionsModel.getOption());
                        intent.putExtra("online", true);
                        context.startActivity(intent);
                    }
                });
            } else {
         /*-- Show Image ----*/
                viewHolder.placeHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FullScreenImage receives the single URL wrapped in a one-element array.
                        Intent intent = new Intent(context, FullScreenImage.class);
                        intent.putExtra("imageUrl", new String[]{optionsModel.getOption()});
                        intent.putExtra("online", true);
                        context.startActivity(intent);
                    }
                });
                // With onlyScaleDown, images larger than 2048 by 1600 are reduced to that size and
                // smaller ones load as they are. The large placeholder shows until loading ends.
                Picasso.get().load(optionsModel.getOption()).placeholder(R.drawable.placeholder_large).resize(2048, 1600).onlyScaleDown().into(viewHolder.placeHolder);
            }

            // Submitting marks the first option selected and stores the model back at its index. A
            // branching option (isQuestion 1) asks for a conditional question, and any other asks
            // for the next one.
            viewHolder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionModel.getOptionsList().get(0).setSelected(1);
                    questionList.set(position, questionModel);
                    if (optionsModel.getIsQuestion() == 1) {
                        questionManagerListener.addConditionalQuestion(position, questionModel);
                    } else {
                        questionManagerListener.addNewQuestion(position);
                    }
                }
            });
        }
    }

    /**
     * Binds type 14, a range picked from month names. Both fields are made non-focusable, so the
     * keyboard does not open and values come from the month list.
     */
    private void bindRangeMonthQuestion(final RangeMonthHolder viewHolder, final RangeQuestionModel questionModel, final int position) {
        viewHolder.question.setText(questionModel.getQuestion());
        viewHolder.fromDate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewHolder.toDate.setImeOptions(EditorInfo.IME_ACTION_DONE);

        viewHolder.fromDate.setFocusable(false);
        viewHolder.toDate.setFocusable(false);
        // Restores a saved answer written by validationPass below. 'From ' and 'To ' are five and
        // three characters long, so 'From March' shows 'March' and 'To May' shows 'May'. An empty
        // saved option matches neither prefix and leaves its field untouched.
        if (questionModel.getOptionsList() != null && questionModel.getOptionsList().size() > 0) {
            for (int i = 0; i < questionModel.getOptionsList().size(); i++) {
                OptionsModel option = questionModel.getOptionsList().get(i);
                if (option.getOption().startsWith("From")) {
                    viewHolder.fromDate.setText(option.getOption().substring(5));
                } else if (option.getOption().startsWith("To")) {
                    viewHolder.toDate.setText(option.getOption().substring(3));
                }
            }
        } else {
            viewHolder.fromDate.setText("");
            viewHolder.toDate.setText("");
        }

        /*----Range Month Text Type----*/
        if (questionModel.getQuestionType() == 14) {
            viewHolder.fromDate.setFocusable(false);
            viewHolder.toDate.setFocusable(false);
            viewHolder.fromDate.setHint("From Month");
            viewHolder.toDate.setHint("To Month");
            // Both fields share one adapter over the R.array.months strings. After an item is
            // picked, the click listener opens the list again.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, context.getResources().getStringArray(R.array.months));
            viewHolder.fromDate.setAdapter(arrayAdapter);
            viewHolder.toDate.setAdapter(arrayAdapter);
            viewHolder.fromDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    viewHolder.fromDate.showDropDown();
                }
            });
            viewHolder.toDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    viewHolder.toDate.showDropDown();
                }
            });

        }

        // A mandatory range needs both fields filled. An optional range is stored even when one or
        // both fields are empty.
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionModel.getIsMandatory() == 1) {
                    if (!TextUtils.isEmpty(viewHolder.fromDate.getText().toString()) && !TextUtils.isEmpty(viewHolder.toDate.getText().toString())) {
                        validationPass();
                    } else {
                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Enter both fields", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    validationPass();
                }
            }

            private void validationPass() {
                // The model's options are replaced by exactly two, the From entry and then the To
                // entry, both marked selected. An empty field becomes an empty option text rather
                // than being dropped. Example: a from value of 'Jan' with an empty to field gives
                // ['From Jan', ''].
                OptionsModel optionsModel = new OptionsModel();
                if (TextUtils.isEmpty(viewHolder.fromDate.getText().toString())) {
                    optionsModel.setOption("");
                } else {
                    optionsModel.setOption("From " + viewHolder.fromDate.getText().toString());
                }
                optionsModel.setSelected(1);

                OptionsModel optionsModel2 = new OptionsModel();
                if (TextUtils.isEmpty(viewHolder.toDate.getText().toString())) {
                    optionsModel2.setOption("");
                } else {
                    optionsModel2.setOption("To " + viewHolder.toDate.getText().toString());
                }
                optionsModel2.setSelected(1);

                ArrayList<OptionsModel> optionsModelList = new ArrayList<>();
                optionsModelList.add(optionsModel);
                optionsModelList.add(optionsModel2);

                questionModel.setOptionsList(optionsModelList);
                questionList.set(position, questionModel);
                questionManagerListener.addNewQuestion(position);
            }
        });
    }

    /**
     * Binds types 15 to 18, which all use two EditText fields. The same 'From '/'To ' restore as
     * the month range card runs first, and then each type sets how its fields are filled.
     */
    private void bindRangeQuestion(final RangeQuestionHolder viewHolder, final RangeQuestionModel questionModel, final int position) {
        viewHolder.question.setText(questionModel.getQuestion());
        viewHolder.fromDate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewHolder.toDate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewHolder.fromDate.setFocusable(false);
        viewHolder.toDate.setFocusable(false);

        if (questionModel.getOptionsList() != null && questionModel.getOptionsList().size() > 0) {
            for (int i = 0; i < questionModel.getOptionsList().size(); i++) {
                OptionsModel option = questionModel.getOptionsList().get(i);
                if (option.getOption().startsWith("From")) {
                    viewHolder.fromDate.setText(option.getOption().substring(5));
                } else if (option.getOption().startsWith("To")) {
                    viewHolder.toDate.setText(option.getOption().substring(3));
                }
            }
        } else {
            viewHolder.fromDate.setText("");
            viewHolder.toDate.setText("");
        }

        /*--- Date View---*/
        if (questionModel.getQuestionType() == 15) {
            // Type 15 fields stay non-focusable and open a date picker through Utils.selectDate,
            // which writes into the tapped field.
            viewHolder.fromDate.setFocusable(false);
            viewHolder.toDate.setFocusable(false);
            viewHolder.fromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.selectDate(context, viewHolder.fromDate);
                }
            });
            viewHolder.toDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.selectDate(context, viewHolder.toDate);
                }
            });
        }

      /*--- Numeric Range Question type -----*/
        else if (questionModel.getQuestionType() == 16) {
            // Type 16 takes typed digits. Focus is turned back on here because both fields were
            // made non-focusable above.
            viewHolder.fromDate.setFocusable(true);
            viewHolder.fromDate.setFocusableInTouchMode(true);
            viewHolder.fromDate.setInputType(InputType.TYPE_CLASS_NUMBER);
            viewHolder.toDate.setFocusable(true);
            viewHolder.toDate.setFocusableInTouchMode(true);
            viewHolder.toDate.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        /*---- Year Range Type-----*/
        else if(questionModel.getQuestionType() == 17){
            // Type 17 accepts at most four typed digits in each field, and both fields share the
            // same filter array.
            viewHolder.fromDate.setFocusable(true);
            viewHolder.fromDate.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter filters[] = {new InputFilter.LengthFilter(4)};
            viewHolder.fromDate.setFilters(filters);
            viewHolder.fromDate.setFocusableInTouchMode(true);
            viewHolder.toDate.setFocusable(true);
            viewHolder.toDate.setFocusableInTouchMode(true);
            viewHolder.toDate.setInputType(InputType.TYPE_CLASS_NUMBER);
            viewHolder.toDate.setFilters(filters);
        }

        /*--- Range in Between Month and Year ---*/
        else if(questionModel.getQuestionType() == 18){
            // Type 18 fills each field from a month-year picker that opens at the current month
            // and year. The result is written as the month, ' - ', then the year, with the month
            // made 1-based, so picker month 0 gives text starting '1 - '. This is the shape the
            // submit check splits on.
            viewHolder.fromDate.setFocusable(false);
            viewHolder.toDate.setFocusable(false);
            viewHolder.fromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                            .getInstance(calendar.get(Calendar.MONTH), year);
                    // The picker needs a FragmentManager. The host is cast to
                    // AddFormInSurveyActivity when it is one and to SurveyActivity otherwise, so
                    // any other host fails the cast.
                    if (context instanceof AddFormInSurveyActivity) {
                        dialogFragment.show(((AddFormInSurveyActivity) context).getSupportFragmentManager(), null);
                    } else {
                        dialogFragment.show(((SurveyActivity) context).getSupportFragmentManager(), null);
                    }

                    dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int monthOfYear) {
                            String date = (monthOfYear+1)+" - "+year;
                            viewHolder.fromDate.setText(date);
                        }
                    });
                }
            });

            // Same picker flow, writing into the To field.
            viewHolder.toDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                            .getInstance(calendar.get(Calendar.MONTH), year);
                    if (context instanceof AddFormInSurveyActivity) {
                        dialogFragment.show(((AddFormInSurveyActivity) context).getSupportFragmentManager(), null);
                    } else {
                        dialogFragment.show(((SurveyActivity) context).getSupportFragmentManager(), null);
                    }

                    dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int monthOfYear) {
                            String date = (monthOfYear+1)+" - "+year;
                            viewHolder.toDate.setText(date);
                        }
                    });
                }
            });
        }



        // Only type 18 with a formula starting 'RANGE' and both fields filled gets the month-gap
        // check. Every other case goes straight to performRangeCalculation.
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        /*--- For Range Month and Year  ---*/
                if(questionModel.getQuestionType() == 18){
                    String rangeFormula = questionModel.getFormula();
                    if(!rangeFormula.isEmpty() && rangeFormula.startsWith("RANGE") && !viewHolder.fromDate.getText().toString().isEmpty() && !viewHolder.toDate.getText().toString().isEmpty()){
                        // The minimum gap in months is the number after the first six characters,
                        // so 'RANGE 6' gives 6. Each field's text is split on ' - ' into month and
                        // year, the shape the picker writes.
                        int minRange = Integer.parseInt(rangeFormula.substring(6));
                        String fromDateArray[] = viewHolder.fromDate.getText().toString().split(" - ");
                        String toDateArray[] = viewHolder.toDate.getText().toString().split(" - ");
                        int fromMonth = Integer.parseInt(fromDateArray[0]);
                        int fromYear = Integer.parseInt(fromDateArray[1]);

                        int toMonth = Integer.parseInt(toDateArray[0]);
                        int toYear = Integer.parseInt(toDateArray[1]);

                        // Worked cases with minRange 6: in the same year, 3 to 8 differs by 5 and
                        // is rejected. In the following year, a later to-month passes by one
                        // branch or the other; otherwise 12 is added, so 10 to 2 becomes 10 to 14,
                        // a gap of 4, and is rejected. Two or more years apart passes, and an
                        // earlier to-year is rejected.
                        if(toYear >= fromYear) {
                            if ((toYear - fromYear) == 0) {
                                if(toMonth - fromMonth < minRange){
                                    Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Select Correct Range, Minimum Difference of "+minRange, Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                } else {
                                    performRangeCalculation();
                                }
                            }
                            else if((toYear - fromYear) == 1){
                                if(toMonth > fromMonth && toMonth - fromMonth < minRange){
                                    performRangeCalculation();
                                } else {
                                    toMonth = toMonth+12;
                                    if(toMonth - fromMonth < minRange){
                                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Select Correct Range, Minimum Difference of "+minRange, Snackbar.LENGTH_SHORT);
                                        snackbar.show();
                                    } else {
                                        performRangeCalculation();
                                    }
                                }
                            } else {
                                performRangeCalculation();
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Select Correct Range, Minimum Difference of "+minRange, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } else {
                        performRangeCalculation();
                    }
                } else {
                    performRangeCalculation();
                }
            }

            // Second stage shared by all range types. A mandatory range needs both fields, and
            // numeric types 16 and 17 are compared whenever both fields hold text. An optional
            // numeric range with a blank field skips the comparison.
            private void performRangeCalculation() {
                if (questionModel.getIsMandatory() == 1) {
                    if (!TextUtils.isEmpty(viewHolder.fromDate.getText().toString()) && !TextUtils.isEmpty(viewHolder.toDate.getText().toString())) {
                        if (questionModel.getQuestionType() == 16 || questionModel.getQuestionType() == 17) {
                            compareValues();
                        } else {
                            validationPass();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Fill both fields", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    if (questionModel.getQuestionType() == 16 || questionModel.getQuestionType() == 17) {
                        if (!TextUtils.isEmpty(viewHolder.fromDate.getText().toString()) && !TextUtils.isEmpty(viewHolder.toDate.getText().toString())) {
                            compareValues();
                        } else {
                            validationPass();
                        }
                    } else {
                        validationPass();
                    }
                }
            }

            // The from value must be strictly below the to value, so 5 to 5 is rejected just as 7
            // to 5 is.
            private void compareValues() {
                Long from = Long.valueOf(viewHolder.fromDate.getText().toString());
                Long to = Long.valueOf(viewHolder.toDate.getText().toString());
                if (from < to) {
                    validationPass();
                } else {
                    Snackbar snackbar = Snackbar.make(viewHolder.parent, " From value should be less than to Value", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }


            // Stores the same two-option From/To shape as the month range card and then asks for
            // the next question. Range answers do not lead to conditional questions here.
            private void validationPass() {
                OptionsModel optionsModel = new OptionsModel();
                if (TextUtils.isEmpty(viewHolder.fromDate.getText().toString())) {
                    optionsModel.setOption("");
                } else {
                    optionsModel.setOption("From " + viewHolder.fromDate.getText().toString());
                }
                optionsModel.setSelected(1);

                OptionsModel optionsModel2 = new OptionsModel();
                if (TextUtils.isEmpty(viewHolder.toDate.getText().toString())) {
                    optionsModel2.setOption("");
                } else {
                    optionsModel2.setOption("To " + viewHolder.toDate.getText().toString());
                }
                optionsModel2.setSelected(1);

                ArrayList<OptionsModel> optionsModelList = new ArrayList<>();
                optionsModelList.add(optionsModel);
                optionsModelList.add(optionsModel2);

                questionModel.setOptionsList(optionsModelList);
                questionList.set(position, questionModel);
                questionManagerListener.addNewQuestion(position);
            }
        });

        // Reads the question text as displayed, after any HTML parsing, and hands it to the host's
        // playVoice.
        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(viewHolder.question.getText().toString());
            }
        });
    }

    /**
     * Binds the upload types. isCamera and isGallery choose which dialog buttons appear, and the
     * card shows a tick when the first saved option is selected.
     */
    private void bindUploadFileQuestion(final UploadFileHolder viewHolder, final TextQuestionModel questionModel, final int position, final boolean isCamera, final boolean isGallery) {
        viewHolder.question.setText(questionModel.getQuestion());
    /*--- Change Visibility of Tick Mark according to the value -*/
        if (questionModel.getOptionsList() != null && questionModel.getOptionsList().size() > 0) {
            OptionsModel optionsModel = questionModel.getOptionsList().get(0);
            if (optionsModel.getSelected() == 1) {
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tickIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tickIcon.setVisibility(View.GONE);
        }

        // The button forwards to the upload area's click handler, so both open the same dialog.
        viewHolder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.upload.performClick();
            }
        });

        viewHolder.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Choose!!");
                // The label and message vary by type. Type 30 shows 'Record!!' with an 'Audio'
                // button, type 23 keeps 'Choose!!' with an 'Audio' button, and the others show a
                // 'CAMERA' button. Each button passes only the card's position and type to the
                // listener.
                String imageTag = "CAMERA";
                if (questionModel.getQuestionType() == 30) {
                    builder.setMessage("Record!!");
                    imageTag = "Audio";
                } else if (questionModel.getQuestionType() == 23) {
                    imageTag = "Audio";
                    builder.setMessage("Choose!!");
                }
                if (isCamera) {
                    builder.setPositiveButton(imageTag, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            questionManagerListener.clickImage(position, questionModel.getQuestionType());
                        }
                    });
                }
                if (isGallery) {
                    builder.setNegativeButton("UPLOAD", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            questionManagerListener.uploadFile(position, questionModel.getQuestionType());
                        }
                    });
                }
                builder.create().show();
            }
        });


        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionModel.getIsMandatory() == 1) {
                    // Mandatory uploads check every option: if any is empty the message shows
                    // once, otherwise validationPass runs once. With an empty list, a tap does
                    // nothing.
                    boolean isEmptyOption = false;
                    for (int i = 0; i < questionModel.getOptionsList().size(); i++) {
                        if (TextUtils.isEmpty(questionModel.getOptionsList().get(i).getOption())) {
                            isEmptyOption = true;
                        }
                    }
                    if (isEmptyOption) {
                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please upload image", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else if (questionModel.getOptionsList().size() > 0) {
                        validationPass();
                    }
                } else {
                    validationPass();
                }
            }

            // Marks the first option selected, or adds a single selected option with no text when
            // there is none. Unlike the other cards, this submit always calls
            // addConditionalQuestion, whatever the option's isQuestion value.
            private void validationPass() {
                if (questionModel.getOptionsList() != null && questionModel.getOptionsList().size() > 0) {
                    questionModel.getOptionsList().get(0).setSelected(1);
                } else {
                    OptionsModel optionsModel = new OptionsModel();
                    optionsModel.setSelected(1);
                    ArrayList<OptionsModel> optionsModelList = new ArrayList<>();
                    optionsModelList.add(optionsModel);
                    questionModel.setOptionsList(optionsModelList);
                }
                questionList.set(position, questionModel);
                questionManagerListener.addConditionalQuestion(position, questionModel);
            }
        });


        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(viewHolder.question.getText().toString());
            }
        });

    }

    /**
     * Binds a spinner question in one of two modes chosen by the input value. An empty value means
     * the model's own options, and a recognised value means rows loaded from the area or farm
     * tables. Selection events rewrite the model's options, and submit checks them and routes to
     * the next, conditional or form questions.
     */
    private void bindDropdownQuestion(final DropDownQuestionHolder viewHolder, final DropdownQuestionModel dropdownQuestionModel, final int position) {
        viewHolder.question.setText(dropdownQuestionModel.getQuestion());
        /*--- Auto Set dropdown values----*/
        boolean isInputValueEmpty = TextUtils.isEmpty(dropdownQuestionModel.getInputValue());

        /*---If input value is empty then normal dropdown functionality---*/
        if (isInputValueEmpty) {
            // Plain mode needs at least one option. A 'Select Option' placeholder with id 0 is put
            // in front unless the first option already has id 0, so binding the same model a
            // second time does not add another.
            if(!dropdownQuestionModel.getOptionList().get(0).getId().equals(0L)) {
                OptionsModel optionsModel = new OptionsModel();
                optionsModel.setId(0L);
                optionsModel.setNextQuestionId(0L);
                optionsModel.setOption("Select Option");
                dropdownQuestionModel.getOptionList().add(0, optionsModel);
            }
            DropDownAdapter adapter = new DropDownAdapter(dropdownQuestionModel.getOptionList());
            viewHolder.answer.setAdapter(adapter);
        } else {
            String inputValue = dropdownQuestionModel.getInputValue();

            /*---If input value is Assigned Country then fetch the data from DB on Basis of Assigned Country---*/
            if (inputValue.equalsIgnoreCase(ASSIGNED_COUNTRY)) {
                // Each area level loads its rows, puts a placeholder with id 0 named 'Select ...'
                // in front, and wraps them in that level's adapter. The list is one entry longer
                // than the loaded array, so toArray allocates a new array of the same element type
                // instead of filling the old one.
                CountryEntity[] countryEntities = areaDao.getAllCountry();
                List<CountryEntity> entityList = new LinkedList<>(Arrays.asList(countryEntities));
                CountryEntity selectCountry = new CountryEntity();
                selectCountry.setId(0L);
                selectCountry.setName("Select Country");
                entityList.add(0, selectCountry);
                HouseHoldCountryAdapter countryAdapter = new HouseHoldCountryAdapter(context, R.layout.layout_textview, entityList.toArray(countryEntities));
                viewHolder.answer.setAdapter(countryAdapter);
            }

            /*---If input value is Assigned State then fetch the data from DB on Basis of Assigned State.---*/
            else if (inputValue.equalsIgnoreCase(ASSIGNED_STATE)) {

                // States are filtered by the country id last picked in any country card.
                // Districts, blocks and villages below follow the same chain from the state,
                // district and block ids.
                StateEntity[] states = areaDao.getStateByCountry(countryId);
                List<StateEntity> entityList = new LinkedList<>(Arrays.asList(states));
                StateEntity stateEntity = new StateEntity();
                stateEntity.setId(0L);
                stateEntity.setName("Select State");
                entityList.add(0, stateEntity);
                HouseHoldStateAdapter adapter = new HouseHoldStateAdapter(entityList.toArray(states), context, R.layout.layout_textview);
                viewHolder.answer.setAdapter(adapter);

            }

            /*---If input value is Assigned District then fetch the data from DB on Basis of Assigned District---*/
            else if (inputValue.equalsIgnoreCase(ASSIGNED_DISTRICT)) {
                DistrictEntity[] districtEntities = areaDao.getDistrictByState(stateId);
                List<DistrictEntity> entityList = new LinkedList<>(Arrays.asList(districtEntities));
                DistrictEntity districtEntity = new DistrictEntity();
                districtEntity.setId(0L);
                districtEntity.setName("Select District");
                entityList.add(0, districtEntity);
                HouseHoldDistrictAdapter adapter = new HouseHoldDistrictAdapter(entityList.toArray(districtEntities), context, R.layout.layout_textview);
                viewHolder.answer.setAdapter(adapter);
            }
            /*---If input value is Assigned Block then fetch the data from DB on Basis of Assigned Block---*/
            else if (inputValue.equalsIgnoreCase(ASSIGNED_BLOCK)) {
                BlockEntity[] blockEntities = areaDao.getBlockByDistrict(districtId);
                List<BlockEntity> entityList = new LinkedList<>(Arrays.asList(blockEntities));
                BlockEntity blockEntity = new BlockEntity();
                blockEntity.setId(0L);
                blockEntity.setName("Select Block");
                entityList.add(0, blockEntity);
                HouseHoldBlockAdapter adapter = new HouseHoldBlockAdapter(entityList.toArray(blockEntities), context, R.layout.layout_textview);
                viewHolder.answer.setAdapter(adapter);
            }
            /*---If input value is Assigned Village then fetch the data from DB on Basis of Assigned Village---*/
            else if (inputValue.equalsIgnoreCase(ASSIGNED_VILLAGE)) {
                VillageEntity[] villageEntities = areaDao.getVillageByBlock(blockId);
                List<VillageEntity> entityList = new LinkedList<>(Arrays.asList(villageEntities));
                VillageEntity villageEntity = new VillageEntity();
                villageEntity.setId(0L);
                villageEntity.setName("Select Village");
                entityList.add(0, villageEntity);

                HouseHoldVillageAdapter adapter = new HouseHoldVillageAdapter(entityList.toArray(villageEntities), context, R.layout.layout_textview);
                viewHolder.answer.setAdapter(adapter);

            }
            /* --- If Assigned Farm Type Question then get the data from DB. */
            else if(inputValue.equalsIgnoreCase(ASSIGNED_FARM)){
                // Farms are not filtered by area. The farm placeholder has id 0 and uses the start
                // date text as its label.
                FarmUnit[] farmUnits = farmDao.getAllFarms();
                List<FarmUnit> entityList = new LinkedList<>(Arrays.asList(farmUnits));
                FarmUnit farmUnit = new FarmUnit();
                farmUnit.setId(0L);
              farmUnit.setStartDate("Select Start Date");
                entityList.add(0, farmUnit);
                FarmAdapter farmAdapter = new FarmAdapter(entityList.toArray(farmUnits), context, R.layout.layout_textview);
                viewHolder.answer.setAdapter(farmAdapter);
            }
        }
      /*---If input value is empty default setting for Spinner is required.---*/
        if (dropdownQuestionModel.getInputValue().equalsIgnoreCase("") && dropdownQuestionModel.getOptionList() != null && dropdownQuestionModel.getOptionList().size() > 0) {
            // Plain mode restores the last option marked selected, because a later match
            // overwrites an earlier one. Example: selected flags [0, 0, 1] select index 2. With
            // nothing selected, setSelection is not called.
            for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                if (dropdownQuestionModel.getOptionList().get(i).getSelected() == 1) {
                    viewHolder.answer.setSelection(i);
                }
            }
        } else {
            if (dropdownQuestionModel.getOptionList() != null && dropdownQuestionModel.getOptionList().size() > 0) {
                // Table modes look up the first option's text with Utils.spinnerIndex. After a
                // pick, that text is the name, or farm id, stored by onItemSelected.
                int spinnerIndex = Utils.spinnerIndex(viewHolder.answer, dropdownQuestionModel.getOptionList().get(0).getOption());
                viewHolder.answer.setSelection(spinnerIndex);
            }
        }
        // Table modes replace the model's options with one selected option holding the picked
        // row's name. nextQuestionId and isQuestion carry over from the previous first option, and
        // the row's id goes into the shared field for the next level. The spinner also reports its
        // initial selection, so binding a card can store whichever row shows first.
        viewHolder.answer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                /*---If input value is Assigned Country---*/
                if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_COUNTRY)) {
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    CountryEntity countryEntity = (CountryEntity) viewHolder.answer.getSelectedItem();
                    countryId = countryEntity.getId();
                    optionsModel.setOption(countryEntity.getName());
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }
                /*---If input value is Assigned State---*/
                else if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_STATE)) {
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    StateEntity stateEntity = (StateEntity) viewHolder.answer.getSelectedItem();
                    stateId = stateEntity.getId();
                    optionsModel.setOption(stateEntity.getName());
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }
                /*---If input value is Assigned District---*/
                else if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_DISTRICT)) {
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    DistrictEntity districtEntity = (DistrictEntity) viewHolder.answer.getSelectedItem();
                    districtId = districtEntity.getId();
                    optionsModel.setOption(districtEntity.getName());
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }
                /*---If input value is Assigned Block---*/
                else if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_BLOCK)) {
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    BlockEntity blockEntity = (BlockEntity) viewHolder.answer.getSelectedItem();
                    blockId = blockEntity.getId();
                    optionsModel.setOption(blockEntity.getName());
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }
                /*---If input value is Assigned Village---*/
                else if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_VILLAGE)) {
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    VillageEntity villageEntity = (VillageEntity) viewHolder.answer.getSelectedItem();
                    villageId = villageEntity.getId();
                    optionsModel.setOption(villageEntity.getName());
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }

                /*---If Farm Type then set farmId---*/
                else if(dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_FARM)){
                    ArrayList<OptionsModel> optionsModelArrayList = new ArrayList<>();
                    OptionsModel optionsModel = new OptionsModel();
                    FarmUnit farmUnit = (FarmUnit) viewHolder.answer.getSelectedItem();
                    // A farm answer stores the farm's id as text rather than a name.
                    farmId = farmUnit.getId();
                    optionsModel.setOption(farmId+"");
                    optionsModel.setSelected(1);
                    if (dropdownQuestionModel.getOptionList().size() > 0) {
                        optionsModel.setNextQuestionId(dropdownQuestionModel.getOptionList().get(0).getNextQuestionId());
                        optionsModel.setIsQuestion(dropdownQuestionModel.getOptionList().get(0).getIsQuestion());
                    }
                    optionsModelArrayList.add(optionsModel);
                    dropdownQuestionModel.setOptionList(optionsModelArrayList);
                }

                /*---If assigned value is empty then normal functionality---*/
                else {
             /*-- If question is mandatory and the user selects the 0th index or a "Select" value, manage the logic-*/
                    if (dropdownQuestionModel.getIsMandatory() == 1) {
                        // Mandatory plain dropdowns skip recording while Flag is 0 and only move
                        // it to 1. After that, the option at pos is marked selected and the rest
                        // are cleared, even when the picked option is the 'Select' placeholder,
                        // which submit then rejects by its id 0.
                        if (Flag == 0) {
                            Flag = 1;
                        } else {
                            for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                                if (i == pos) {
                                    if (dropdownQuestionModel.getOptionList().get(i).getOption().contains("Select")) {
                                        dropdownQuestionModel.getOptionList().get(i).setSelected(1);
                                        if (dropdownQuestionModel.getOptionList().get(i).getSelected() == 0) {
                                            if (i == 0 && pos == 0 && Flag == 2) {
                                                Flag = 1;
                                            } else {
                                                Toast.makeText(context, "Please Select at least one option and press ok button", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        dropdownQuestionModel.getOptionList().get(i).setSelected(1);
                                    }
                                } else {
                                    dropdownQuestionModel.getOptionList().get(i).setSelected(0);
                                }
                            }
                        }

                    } else {
                        // Optional plain dropdowns mark only the option at pos. Picking index 2 of
                        // four options leaves the selected flags as [0, 0, 1, 0].
                        for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                            if (i == pos) {
                                dropdownQuestionModel.getOptionList().get(i).setSelected(1);
                            } else {
                                dropdownQuestionModel.getOptionList().get(i).setSelected(0);
                            }
                        }
                    }
                }
            }

            // A cleared selection records nothing.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropdownQuestionModel.getIsMandatory() == 1) {
                    boolean isOptionSelected = false;
                    for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                        // Two rules apply. A plain list passes when some option is selected and
                        // has a non-null id other than 0, which excludes the inserted placeholder.
                        // An area or farm list holds only the single option written by
                        // onItemSelected, and it passes when that option's text does not contain
                        // "Select" and, for a farm, is not the placeholder id "0". A real name
                        // containing "Select" is therefore treated as unanswered.
                        if (!(dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_COUNTRY) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_STATE) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_DISTRICT) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_BLOCK) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_VILLAGE) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_FARM)) &&
                                (dropdownQuestionModel.getOptionList().get(i).getSelected() == 1 && dropdownQuestionModel.getOptionList().get(i).getId() != null && !dropdownQuestionModel.getOptionList().get(i).getId().equals(0L))) {
                            isOptionSelected = true;
                        } else if (dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_COUNTRY) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_STATE) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_DISTRICT) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_BLOCK) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_VILLAGE) ||
                                dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_FARM)) {
                            if (!dropdownQuestionModel.getOptionList().get(i).getOption().contains("Select") &&
                                    !(dropdownQuestionModel.getInputValue().equalsIgnoreCase(ASSIGNED_FARM) && dropdownQuestionModel.getOptionList().get(i).getOption().equals("0"))) {
                                isOptionSelected = true;
                            }
                        }
                    }
                    if (isOptionSelected) {
                        // Flag 2 records that a mandatory dropdown submit passed.
                        Flag = 2;
                        validationPass();
                    } else {
                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Select at least one option", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    validationPass();
                }
            }

            private void validationPass() {
                dropdownQuestionModel.setOptionList(dropdownQuestionModel.getOptionList());
                questionList.set(position, dropdownQuestionModel);
                // selectedIndex is the last option marked selected, or 0 when none is. That option
                // decides the route: isQuestion 1 asks for a conditional question, and isForm 1
                // passes its form list, its text as the form name and its form id. Otherwise the
                // unchosen branches are pruned.
                int selectedIndex = 0;
                for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                    if (dropdownQuestionModel.getOptionList().get(i).getSelected() == 1) {
                        selectedIndex = i;
                    }
                }
                if (dropdownQuestionModel.getOptionList().get(selectedIndex).getIsQuestion() == 1) {
                    questionManagerListener.addConditionalQuestion(position, dropdownQuestionModel);

                } else if(dropdownQuestionModel.getOptionList().get(selectedIndex).getIsForm() == 1) {
                    questionManagerListener.addFormQuestions(position, dropdownQuestionModel, dropdownQuestionModel.getOptionList().get(selectedIndex).getFormQuestionList(),
                            dropdownQuestionModel.getOptionList().get(selectedIndex).getOption(), dropdownQuestionModel.getOptionList().get(selectedIndex).getFormId());
                } else {
                    // Pruning works on each unchosen option with a nonzero nextQuestionId: any
                    // question model in the list whose id equals that id is removed. Example:
                    // options A (next 40) and B (next 41) with B chosen removes question 40 if
                    // present and then asks for the next question. The removal and the full
                    // refresh run after each option is scanned.
                    ArrayList<Object> removedList = new ArrayList<>();
                    for (int i = 0; i < dropdownQuestionModel.getOptionList().size(); i++) {
                        if (i != selectedIndex) {
                            Long nextQuestionId = dropdownQuestionModel.getOptionList().get(i).getNextQuestionId();
                            if (nextQuestionId != 0L) {
                                for (int k = 0; k < questionList.size(); k++) {
                                    if (questionList.get(k) instanceof TextQuestionModel) {
                                        if (((TextQuestionModel) questionList.get(k)).getId().equals(nextQuestionId)) {
                                            removedList.add(questionList.get(k));
                                        }
                                    } else if (questionList.get(k) instanceof SelectionBaseQuestionModel) {
                                        if (((SelectionBaseQuestionModel) questionList.get(k)).getId().equals(nextQuestionId)) {
                                            removedList.add(questionList.get(k));
                                        }
                                    } else if (questionList.get(k) instanceof RatingQuestionModel) {
                                        if (((RatingQuestionModel) questionList.get(k)).getId().equals(nextQuestionId)) {
                                            removedList.add(questionList.get(k));
                                        }
                                    } else if (questionList.get(k) instanceof DropdownQuestionModel) {
                                        if (((DropdownQuestionModel) questionList.get(k)).getId().equals(nextQuestionId)) {
                                            removedList.add(questionList.get(k));
                                        }
                                    } else if (questionList.get(k) instanceof RangeQuestionModel) {
                                        if (((RangeQuestionModel) questionList.get(k)).getId().equals(nextQuestionId)) {
                                            removedList.add(questionList.get(k));
                                        }
                                    }
                                }
                            }
                        }
                        questionList.removeAll(removedList);
                        notifyDataSetChanged();
                    }
                    /*----- Add new question after removing other conditional Questions------*/

                    questionManagerListener.addNewQuestion(position);
                }
            }
        });
        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(viewHolder.question.getText().toString());
            }
        });
    }

    /**
     * Rating cards have no submit; each rating change is stored and routed at once. On a new
     * holder, restoring sets the bar before the listener is attached, so the saved value does not
     * fire it.
     */
    private void bindRatingQuestion(final RatingQuestionHolder viewHolder, final RatingQuestionModel ratingQuestionModel, final int position) {
        viewHolder.question.setText(ratingQuestionModel.getQuestion());
    /*---For Edit Purpose (Rating)----*/
        if (ratingQuestionModel.getOptionsList() != null && ratingQuestionModel.getOptionsList().size() > 0) {
            OptionsModel optionsModel = ratingQuestionModel.getOptionsList().get(0);
            if (optionsModel.getSelected() == 1) {
                // The saved text must parse as a float. It is the value the listener below wrote,
                // such as '3.5'.
                viewHolder.ratingBar.setRating(Float.parseFloat(ratingQuestionModel.getOptionsList().get(0).getOption()));
            } else {
                viewHolder.ratingBar.setRating(0.0f);
            }
        } else {
            viewHolder.ratingBar.setRating(0.0f);
        }

    /*--- Set the value on Rating bar selection----*/
        viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean value) {
                // The condition reduces to: the options list exists and is not empty. In that case
                // the first option is reused so that its isQuestion and nextQuestionId survive.
                // Its text becomes the rating, so 4.0 is stored as '4.0', and it becomes the only
                // option.
                if ((ratingQuestionModel.getOptionsList() == null || ratingQuestionModel.getOptionsList().size() >= 1) && ratingQuestionModel.getOptionsList() != null) {
                    OptionsModel optionsModel = ratingQuestionModel.getOptionsList().get(0);
                    optionsModel.setOption(String.valueOf(viewHolder.ratingBar.getRating()));
                    optionsModel.setSelected(1);
                    ArrayList<OptionsModel> optionsModelList = new ArrayList<>();
                    optionsModelList.add(optionsModel);
                    ratingQuestionModel.setOptionsList(optionsModelList);
                    questionList.set(position, ratingQuestionModel);
                    if (optionsModel.getIsQuestion() == 1) {
                        questionManagerListener.addConditionalQuestion(position, ratingQuestionModel);
                    } else {
                        questionManagerListener.addNewQuestion(position);
                    }

                } else {
                    // With no options, a new selected option holds the rating and only
                    // addNewQuestion is called, since there is no isQuestion value to read.
                    OptionsModel optionsModel = new OptionsModel();
                    optionsModel.setOption(String.valueOf(viewHolder.ratingBar.getRating()));
                    optionsModel.setSelected(1);
                    ArrayList<OptionsModel> optionsModelList = new ArrayList<>();
                    optionsModelList.add(optionsModel);
                    ratingQuestionModel.setOptionsList(optionsModelList);
                    questionList.set(position, ratingQuestionModel);
                    questionManagerListener.addNewQuestion(position);

                }
            }
        });

        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(viewHolder.question.getText().toString());
            }
        });
    }

    /**
     * Radio cards have no submit; a change of the checked button is the answer. Orientation is set
     * before the buttons are built because addDynamicRBView reads it to choose button widths. Two
     * options sit in a row, and three or more are stacked.
     */
    private void bindRadioButtonQuestion(final RadioButtonQuestionHolder questionHolder, final SelectionBaseQuestionModel questionModel, final int position) {

    /*---OptionList containing the list of options -----*/
        final ArrayList<OptionsModel> optionList = questionModel.getOptionsList();
    /*---Change the Orientation of Radio Group according to number of options------*/
        if (optionList.size() < 3)
            questionHolder.radioGroupParent.setOrientation(RadioGroup.HORIZONTAL);
        else
            questionHolder.radioGroupParent.setOrientation(RadioGroup.VERTICAL);
    /*---- Generate Radio Buttons-----*/
        addDynamicRBView(questionHolder.radioGroupParent, optionList, questionHolder, questionModel.getQuestionType());

        // The question text is parsed as HTML. API 24 and later use the compact-mode overload, and
        // older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            questionHolder.question.setText(Html.fromHtml(questionModel.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            questionHolder.question.setText(Html.fromHtml(questionModel.getQuestion()));
        }


    /*---- Click on radio Group-----*/
        questionHolder.radioGroupParent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button ids equal option indices, as set in addDynamicRBView, so the checked id
                // picks the option directly. Buttons restored as checked were added before this
                // listener existed, so restoring does not trigger it.
                RadioButton button = questionHolder.radioGroupParent.findViewById(i);
                int size = optionList.size();
                boolean isConditional = false;
                int selectedIndex = 0;
                for (int j = 0; j < size; j++) {
                    if (button.getId() == j) {
                        optionList.get(j).setSelected(1);
                        selectedIndex = j;
                    } else {
                        optionList.get(j).setSelected(0);
                    }
                    // isConditional records whether any option, chosen or not, can lead to a
                    // follow-up.
                    if (optionList.get(j).getIsQuestion() == 1) {
                        isConditional = true;
                    }
                }
                questionModel.setOptionsList(optionList);
                // Routing: a chosen branching option asks for a conditional question. A
                // non-branching choice in a question that has some branching option also goes to
                // addConditionalQuestion. Only questions with no branching option use
                // addNewQuestion.
                if (optionList.get(selectedIndex).getIsQuestion() == 1) {
                    questionManagerListener.addConditionalQuestion(position, questionModel);

                } else if (optionList.get(selectedIndex).getIsQuestion() == 0 && isConditional) {
                    Log.e("Condition question ", "without next question " + isConditional);
                    questionManagerListener.addConditionalQuestion(position, questionModel);
                } else {
                    questionManagerListener.addNewQuestion(position);
                }
            }
        });


        questionHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(questionHolder.question.getText().toString());
            }
        });
    }

    /**
     * Builds one radio button per option into the group, with id i so the group's checked id maps
     * back to the option index. Widths wrap in a horizontal group and fill the width in a vertical
     * one, and each button gets 8 dp right and bottom margins.
     */
    private void addDynamicRBView(RadioGroup radioGroup, final ArrayList<OptionsModel> optionList, RadioButtonQuestionHolder questionHolder, int questionType) {

        for (int i = 0; i < optionList.size(); i++) {
            Log.e("Radio button count ", radioGroup.getChildCount() + " ");
            Log.e("Option List Size", optionList.size() + " ");

            RadioButton button = new RadioButton(context);
            button.setId(i);

            RadioGroup.LayoutParams layoutParams;
            if (radioGroup.getOrientation() == RadioGroup.HORIZONTAL) {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setMargins(0, 0, Utils.convertDpToPixel(8, context), Utils.convertDpToPixel(8, context));
            button.setLayoutParams(layoutParams);

    /*---Set the background according to Question Type-----*/
            if (questionType == 5) {
                // Type 5 buttons show only a thumb drawable: up for an option reading 'yes' in any
                // case, and down for any other text.
                if (optionList.get(i).getOption().equalsIgnoreCase("yes")) {
                    button.setBackgroundResource(R.drawable.custom_thumbs_up_radio_button);
                } else {
                    button.setBackgroundResource(R.drawable.custom_thumbs_down_radio_button);
                }
                button.setText("");
            } else {
                button.setBackgroundResource(R.drawable.custom_radio_button);
                button.setText(optionList.get(i).getOption());
            }

            button.setButtonDrawable(null);
            // Horizontal padding is 48 dp, and vertical padding is 8 raw pixels.
            button.setPadding(Utils.convertDpToPixel(48, context), 8, Utils.convertDpToPixel(48, context), 8);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(context.getResources().getColorStateList(R.color.selector_text_color));
            button.setTextSize(16);
            button.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_regular));

            // Restores a saved choice before the button joins the group. Adding a checked button
            // to a RadioGroup makes it the group's checked one.
            if (optionList.get(i).getSelected() == 1) {
                button.setChecked(true);
            }

            Utils.setImageInDrawable(optionList.get(i).getImageUrl(), button, context);

            radioGroup.addView(button);
        }
    }

    /**
     * Check box cards submit through a button, and ticking only updates the options' selected
     * flags. The copy below holds the same option objects as the model, so ticks made through it
     * change the model's options.
     */
    private void bindCheckBoxQuestion(final CheckBoxQuestionHolder viewHolder, final SelectionBaseQuestionModel questionModel, final int position) {
        viewHolder.question.setText(questionModel.getQuestion());
        // A copy, so that the options an auto-calculated question leaves out stay in the model.
        final ArrayList<OptionsModel> optionsList = new ArrayList<>(questionModel.getOptionsList());
        Log.e("Option  List ",new Gson().toJson(optionsList));
        // Auto-calculated check box questions show only those options whose trimmed text matches,
        // case-insensitively, an option selected in the selection question whose id is the
        // formula. If no question has that id, or it has nothing selected, every option is
        // hidden. The formula must parse as a long.
        if(!TextUtils.isEmpty(questionModel.getInputValue()) && questionModel.getInputValue().equalsIgnoreCase(AUTO_CALCULATE)){
            String formula = questionModel.getFormula();
            ArrayList<OptionsModel> filteredOptions = new ArrayList<>();
            Log.e("Formula ",formula);
            for(Object question: questionList){
                if(question instanceof SelectionBaseQuestionModel){
                    SelectionBaseQuestionModel model = (SelectionBaseQuestionModel)question;
                    // The formula is parsed as a question id and compared with each selection
                    // question's id. The search stops at the first match.
                    if(model.getId().equals(Long.parseLong(formula))){
                        for(OptionsModel optionsModel : model.getOptionsList()){
                            if(optionsModel.getSelected() == 1){
                                filteredOptions.add(optionsModel);
                            }
                        }
                        break;
                    }
                }
            }

            Log.e("Selected Options ", new Gson().toJson(filteredOptions));
            ArrayList<OptionsModel> listToRetail = new ArrayList<>();
            // Example: the source question has 'Rice' and ' Wheat ' selected, and this question
            // offers 'rice', 'wheat' and 'maize'. 'rice' and 'wheat' are kept, while 'maize' is
            // hidden and unticked.
            for(int i = 0; i < filteredOptions.size(); i++){
                for(int j=0; j < optionsList.size(); j++){
                    if(filteredOptions.get(i).getSelected() == 1 && filteredOptions.get(i).getOption().trim().equalsIgnoreCase(optionsList.get(j).getOption().trim())){
                        listToRetail.add(optionsList.get(j));
                    }
                }
            }

            Log.e("List to retails ", new Gson().toJson(listToRetail));
            // retainAll acts on the copy, which is the list drawn below; an option it leaves out
            // is unticked in the model, so it is not saved, and comes back when its source option
            // is selected again.
            for (OptionsModel option : questionModel.getOptionsList()) {
                if (!listToRetail.contains(option)) option.setSelected(0);
            }
            optionsList.retainAll(listToRetail);
        }
        // Only the kept options are drawn and checked by submit. Without auto-calculation, the
        // copy holds all options.
        addDynamicView(viewHolder.checkBoxParentLayout, optionsList, viewHolder,questionModel);
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mandatory card needs at least one ticked option among those shown. A ticked
                // option hidden by the filter was unticked above, so it cannot count.
                if (questionModel.getIsMandatory() == 1) {
                    boolean isOptionSelected = false;
                    for (int i = 0; i < optionsList.size(); i++) {
                        if (optionsList.get(i).getSelected() == 1) {
                            isOptionSelected = true;
                        }
                    }
                    if (isOptionSelected) {
                        validationPass();
                    } else {
                        Snackbar snackbar = Snackbar.make(viewHolder.parent, "Please Select atleast one option", Snackbar.LENGTH_SHORT);
                        snackbar.show();

                    }
                } else {
                    validationPass();
                }
            }

            private void validationPass() {
                // The first ticked option in list order decides routing. isQuestion 1 asks for a
                // conditional question, while no tick or a non-branching first tick asks for the
                // next question.
                OptionsModel optionsModel = null;
                for (int i = 0; i < optionsList.size(); i++) {
                    if (optionsList.get(i).getSelected() == 1) {
                        optionsModel = optionsList.get(i);
                        break;
                    }
                }
                if (optionsModel != null && optionsModel.getIsQuestion() == 1) {
                    questionManagerListener.addConditionalQuestion(position, questionModel);
                } else {
                    questionManagerListener.addNewQuestion(position);
                }
            }
        });

        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(viewHolder.question.getText().toString());
            }
        });
    }

    /**
     * Each option becomes a horizontal row of a 96 by 96 pixel image and a styled check box,
     * appended to the grid. The option's image URL must be non-null, because isEmpty is called on
     * it, and an empty URL hides the image.
     */
    private void addDynamicView(final GridLayout checkBoxParentLayout, final ArrayList<OptionsModel> optionsList, CheckBoxQuestionHolder viewHolder, SelectionBaseQuestionModel questionModel) {

    /*-------This view mainly contains a check box which is followed by an Image View---------*/
        for (int j = 0; j < optionsList.size(); j++) {
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            final ImageView imageView = new ImageView(context);

      /*---Set the layout params of image view----*/
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(96, 96);

            imageView.setLayoutParams(imageParams);

      /*---If options image url is empty then set its visibility GONE-----*/
            if (optionsList.get(j).getImageUrl().isEmpty()) {
                imageView.setVisibility(View.GONE);
            } else {
                Utils.setImageBySize(optionsList.get(j).getImageUrl(), 96, 96, context, imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            linearLayout.addView(imageView);

      /*---Create new check box for each option-----*/
            final CheckBox checkBox = new CheckBox(context);
            // The check box id is the option index, matching how the radio buttons are numbered.
            checkBox.setId(j);
            // The layout params start as a copy of the grid's own width and height before margins
            // and gravity are set.
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(checkBoxParentLayout.getLayoutParams());
            gridLayoutParams.setMargins(Utils.convertDpToPixel(16, context), 0, Utils.convertDpToPixel(16, context), Utils.convertDpToPixel(8, context));
            gridLayoutParams.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setLayoutParams(gridLayoutParams);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setBackgroundResource(R.drawable.custom_checkbox);
            checkBox.setButtonDrawable(null);
            checkBox.setChecked(false);
            checkBox.setPadding(Utils.convertDpToPixel(32, context), 0, Utils.convertDpToPixel(32, context), 0);
            checkBox.setText(optionsList.get(j).getOption());
            checkBox.setTextColor(context.getResources().getColorStateList(R.color.selector_text_color));
            checkBox.setTextSize(16);
            checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_regular));
            linearLayout.addView(checkBox);

      /*---- Add the Linear Layout in Grid Layout------*/
            checkBoxParentLayout.addView(linearLayout);
            // The saved state is restored before the listener is attached, so restoring does not
            // fire the listener.
            if (optionsList.get(j).getSelected() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            final int finalI = j;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    for (int i = 0; i < optionsList.size(); i++) {
                        if (finalI == i) {
                            // A numeric formula caps how many boxes of this question may be
                            // checked, counting its options already selected, restored ones
                            // included. Example with formula "2": a third check shows the message
                            // and unchecks the box, leaving the option unselected (an uncheck from
                            // inside the listener does not call it again).
                            if(!questionModel.getFormula().isEmpty()){
                                try{
                                    int selectedCount = 0;
                                    for (OptionsModel option : optionsList) {
                                        if (option.getSelected() == 1) {
                                            selectedCount++;
                                        }
                                    }

                                    // The cap applies only when b is true, so unticking is not
                                    // limited.
                                    if(b && selectedCount >= Integer.parseInt(questionModel.getFormula())){
                                        String validation = "Please select "+questionModel.getFormula()+" options";
                                        Snackbar snackbar = Snackbar.make(viewHolder.parent, validation, Snackbar.LENGTH_SHORT);
                                        snackbar.show();
                                        checkBox.setChecked(false);
                                    } else {
                                        optionsList.get(i).setSelected(b ? 1 : 0);
                                    }
                                } catch (NumberFormatException e){
                            optionsList.get(i).setSelected(b ? 1 : 0);
                        }
                            } else {
                                optionsList.get(i).setSelected(b ? 1 : 0);
                            }


                        }
                    }
                }
            });
        }
    }

    /**
     * Binds text and date-like answers into one EditText. Saved text is restored, auto-calculated
     * values come from the host, the type picks a keyboard or picker, and submit stores the text
     * as the single option.
     */
    private void bindTextQuestion(final TextQuestionHolder textQuestionHolder, final TextQuestionModel textQuestionModel, final int position) {
        textQuestionHolder.question.setText(textQuestionModel.getQuestion());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textQuestionHolder.question.setText(Html.fromHtml(textQuestionModel.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            textQuestionHolder.question.setText(Html.fromHtml(textQuestionModel.getQuestion()));
        }
        textQuestionHolder.answer.setImeOptions(EditorInfo.IME_ACTION_DONE);

   /*---For Edit Purpose----*/
        if (textQuestionModel.getOptionsList() != null && textQuestionModel.getOptionsList().size() > 0 && textQuestionModel.getOptionsList().get(0).getLength() != null) {
            // A length on the first option caps typing. setFilters replaces any filters the layout
            // set.
            InputFilter filters[] = {new InputFilter.LengthFilter(textQuestionModel.getOptionsList().get(0).getLength())};
            textQuestionHolder.answer.setFilters(filters);
        }

    /*--For Auto Calculate set value on Edit Time for Edit Purpose---*/
        if (textQuestionModel.getInputValue().equalsIgnoreCase(AUTO_CALCULATE)) {

            // Auto-calculated fields take their value from the host's evaluateExpression on the
            // formula, and the input value must be non-null for this check. A negative result
            // disables submit and shows an error. Zero or more is written into the field and
            // enables submit, so 7 shows '7'. Both host types follow the same steps; only the cast
            // differs.
            if(context instanceof AddFormInSurveyActivity){
                int value = ((AddFormInSurveyActivity) context).evaluateExpression(textQuestionModel.getFormula(),true);
                if(value < 0){
                    textQuestionHolder.submit.setEnabled(false);
                    textQuestionHolder.answer.setError("Please Enter Correct  Value of Age At Gauna less than age");
                }else if(value == 0) {
                    textQuestionHolder.submit.setEnabled(true);
                    textQuestionHolder.answer.setText(value+"");
                } else {
                    textQuestionHolder.answer.setText(value+"");
                    textQuestionHolder.submit.setEnabled(true);
                }
            } else {
                int value = ((SurveyActivity) context).evaluateExpression(textQuestionModel.getFormula(),true);
                if(value < 0){
                    textQuestionHolder.submit.setEnabled(false);
                    textQuestionHolder.answer.setError("Please Enter Correct  Value of Age At Gauna less than age");
                }else if(value == 0) {
                    textQuestionHolder.submit.setEnabled(true);
                    textQuestionHolder.answer.setText(value+"");
                } else {
                    textQuestionHolder.answer.setText(value+"");
                    textQuestionHolder.submit.setEnabled(true);
                }
            }

        } else if (textQuestionModel.getOptionsList() != null && textQuestionModel.getOptionsList().size() > 0) {
            // A saved text of 'null', in any case, is shown as an empty field, the same as empty
            // text.
            if (textQuestionModel.getOptionsList().get(0).getOption().equalsIgnoreCase("null") || TextUtils.isEmpty(textQuestionModel.getOptionsList().get(0).getOption())) {
                textQuestionHolder.answer.setText("");
            } else {
                textQuestionHolder.answer.setText(textQuestionModel.getOptionsList().get(0).getOption());
            }

        } else {
            textQuestionHolder.answer.setText("");
        }

        // Types 20, 6, 33 and 19 open a picker on tap instead of the keyboard. Types 11, 12 and 13
        // set text, email and number keyboards, and any other type is made focusable.
        if (textQuestionModel.getQuestionType() == 20) {
            textQuestionHolder.answer.setFocusable(false);
            textQuestionHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.selectTime(context, textQuestionHolder.answer);
                }
            });
        } else if (textQuestionModel.getQuestionType() == 6) {
            textQuestionHolder.answer.setFocusable(false);
            textQuestionHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.selectDate(context, textQuestionHolder.answer);
                }
            });
        }  else if(textQuestionModel.getQuestionType() == 33){
            textQuestionHolder.answer.setFocusable(false);
            textQuestionHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.selectCalender(context, textQuestionHolder.answer);
                }
            });
        } else if (textQuestionModel.getQuestionType() == 11) {
            textQuestionHolder.answer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (textQuestionModel.getQuestionType() == 12) {
            textQuestionHolder.answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (textQuestionModel.getQuestionType() == 13) {
            textQuestionHolder.answer.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (textQuestionModel.getQuestionType() == 19) {
            // Type 19 writes one month-year value, in the same shape as the type 18 range fields.
            textQuestionHolder.answer.setFocusable(false);
            textQuestionHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                            .getInstance(calendar.get(Calendar.MONTH), year);
                    if (context instanceof AddFormInSurveyActivity) {
                        dialogFragment.show(((AddFormInSurveyActivity) context).getSupportFragmentManager(), null);
                    } else {
                        dialogFragment.show(((SurveyActivity) context).getSupportFragmentManager(), null);
                    }

                    dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int monthOfYear) {
                            String date = (monthOfYear+1)+" - "+year;
                            textQuestionHolder.answer.setText(date);
                        }
                    });
                }
            });
        } else {
            textQuestionHolder.answer.setFocusable(true);
        }

        // A mandatory answer is tested after commas become spaces, and isEmpty only checks for
        // zero length. A lone ',' therefore becomes ' ' and passes.
        textQuestionHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textQuestionModel.getIsMandatory() == 1) {
                    if (TextUtils.isEmpty(textQuestionHolder.answer.getText().toString().replace(",", " "))) {

                        Snackbar snackbar = Snackbar.make(textQuestionHolder.parent, "Field Cannot be blank", Snackbar.LENGTH_SHORT);
                        snackbar.show();

                    } else {
                        validationPass();
                    }
                } else {
                    validationPass();
                }
            }

            // The option object kept decides what survives. An auto-calculated answer reuses the
            // first option, which must exist, and a first option with isQuestion 1 is reused so
            // its branching data stays. Otherwise a new option is made. Commas are stored as
            // spaces, so '1,000' becomes '1 000'.
            private void validationPass() {
                OptionsModel optionsModel;
                if (textQuestionModel.getInputValue().equalsIgnoreCase(AUTO_CALCULATE)) {
                    optionsModel = textQuestionModel.getOptionsList().get(0);
                } else {
                    if (textQuestionModel.getOptionsList() != null && textQuestionModel.getOptionsList().size() > 0 && textQuestionModel.getOptionsList().get(0).getIsQuestion() == 1) {
                        optionsModel = textQuestionModel.getOptionsList().get(0);
                    } else {
                        optionsModel = new OptionsModel();
                    }
                }
                optionsModel.setOption(textQuestionHolder.answer.getText().toString().replace(",", " "));
                optionsModel.setSelected(1);
                ArrayList<OptionsModel> optionList = new ArrayList<>();
                optionList.add(optionsModel);
                textQuestionModel.setOptionsList(optionList);
                questionList.set(position, textQuestionModel);
                // A comparison formula is evaluated by the host after the answer is stored in the
                // list. A result of 1 asks for a conditional question, and any other result asks
                // for the next one.
                if (TextUtils.isEmpty(textQuestionModel.getComparisonFormula())) {
                    questionManagerListener.addNewQuestion(position);
                } else {
                    String formula = textQuestionModel.getComparisonFormula();
                    int value = 0;
                    if (context instanceof AddFormInSurveyActivity) {
                        value = ((AddFormInSurveyActivity) context).evaluateExpression(formula, true);
                    } else {
                        value = ((SurveyActivity) context).evaluateExpression(formula, true);
                    }
                    if (value == 1) {
                        questionManagerListener.addConditionalQuestion(position, textQuestionModel);
                    } else {
                        questionManagerListener.addNewQuestion(position);
                    }
                }

                // The keyboard is hidden after routing, using the submit button's window token.
                InputMethodManager inputManager = (InputMethodManager) textQuestionHolder.submit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(textQuestionHolder.submit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


            }
        });
        textQuestionHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManagerListener.playVoice(textQuestionHolder.question.getText().toString());
            }
        });
    }


    /**
     * Clears the entry animation when a row is detached, so the animation does not keep running on
     * a row that is off screen.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Rating and dropdown models report the fixed types 4 and 7, whatever type they store. Text,
     * selection and range models report their own type, and any other object gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = questionList.get(position);
        if (o instanceof TextQuestionModel) {
            return ((TextQuestionModel) o).getQuestionType();
        } else if (o instanceof SelectionBaseQuestionModel) {
            return ((SelectionBaseQuestionModel) o).getQuestionType();
        } else if (o instanceof RatingQuestionModel) {
            return 4;
        } else if (o instanceof DropdownQuestionModel) {
            return 7;
        } else if (o instanceof RangeQuestionModel) {
            return ((RangeQuestionModel) o).getQuestionType();
        } else {
            return -1;
        }
    }

    /**
     * Serves every text and date type. parent anchors the Snackbar messages.
     */
    public class TextQuestionHolder extends RecyclerView.ViewHolder {
        private TextView sectionName;
        private LinearLayout parent;
        private TextView question;
        private EditText answer;
        private Button submit;
        private ImageView playIcon;

        TextQuestionHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            submit = itemView.findViewById(R.id.submit);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }

    }

    /**
     * The GridLayout receives one row per shown option from addDynamicView.
     */
    public class CheckBoxQuestionHolder extends RecyclerView.ViewHolder {
        private GridLayout checkBoxParentLayout;
        private TextView question;
        private Button submit;
        private LinearLayout parent;
        private ImageView playIcon;

        CheckBoxQuestionHolder(View itemView) {
            super(itemView);
            checkBoxParentLayout = itemView.findViewById(R.id.checkbox_parent);
            question = itemView.findViewById(R.id.question);
            submit = itemView.findViewById(R.id.submit);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    /**
     * No submit button: checking a radio button is the answer.
     */
    public class RadioButtonQuestionHolder extends RecyclerView.ViewHolder {

        private RadioGroup radioGroupParent;
        private TextView question;
        private LinearLayout parent;
        private ImageView playIcon;

        RadioButtonQuestionHolder(View itemView) {
            super(itemView);
            radioGroupParent = itemView.findViewById(R.id.radio_group);
            question = itemView.findViewById(R.id.question);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    /**
     * No submit button: changing the rating is the answer.
     */
    public class RatingQuestionHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private RatingBar ratingBar;
        private LinearLayout parent;
        private ImageView playIcon;

        RatingQuestionHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    /**
     * The Spinner's adapter is set for its mode in bindDropdownQuestion.
     */
    public class DropDownQuestionHolder extends RecyclerView.ViewHolder {

        private TextView question;
        private Spinner answer;
        private LinearLayout parent;
        private Button submit;
        private ImageView playIcon;

        DropDownQuestionHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            parent = itemView.findViewById(R.id.parent);
            submit = itemView.findViewById(R.id.submit);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    /**
     * upload is the tappable area that opens the choice dialog, and uploadButton forwards to it.
     * tickIcon shows whether the first option is selected.
     */
    public class UploadFileHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private RelativeLayout upload;
        private Button submit;
        private Button uploadButton;
        private LinearLayout parent;
        private ImageView playIcon;
        private ImageView tickIcon;

        UploadFileHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            upload = itemView.findViewById(R.id.file);
            submit = itemView.findViewById(R.id.submit);
            uploadButton = itemView.findViewById(R.id.upload_button);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
            tickIcon = itemView.findViewById(R.id.uploaded);
        }
    }

    /**
     * The two fields hold dates, numbers, years or month-year text, depending on the range type.
     */
    public class RangeQuestionHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private EditText fromDate;
        private EditText toDate;
        private Button submit;
        private LinearLayout parent;
        private ImageView playIcon;

        RangeQuestionHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            fromDate = itemView.findViewById(R.id.from_date);
            toDate = itemView.findViewById(R.id.to_date);
            submit = itemView.findViewById(R.id.submit);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    /**
     * The fields are AutoCompleteTextViews so that a month-list adapter can be attached.
     */
    public class RangeMonthHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private AutoCompleteTextView fromDate;
        private AutoCompleteTextView toDate;
        private Button submit;
        private LinearLayout parent;
        private ImageView playIcon;

        RangeMonthHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            fromDate = itemView.findViewById(R.id.from_date);
            toDate = itemView.findViewById(R.id.to_date);
            submit = itemView.findViewById(R.id.submit);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }


    /**
     * placeHolder is the view with id answer, which shows the image, the video thumbnail or the
     * audio icon. videoIcon is made visible for video.
     */
    public class EmbeddedHolder extends RecyclerView.ViewHolder {

        private TextView question;
        private ImageView placeHolder;
        private Button submit;
        private LinearLayout parent;
        private ImageView playIcon;
        private ImageView videoIcon;

        EmbeddedHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            placeHolder = itemView.findViewById(R.id.answer);
            submit = itemView.findViewById(R.id.submit);
            parent = itemView.findViewById(R.id.parent);
            playIcon = itemView.findViewById(R.id.play_icon);
            videoIcon = itemView.findViewById(R.id.video_icon);
        }
    }
}
