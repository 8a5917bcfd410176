/*
 * Renders a survey as rows of three kinds, yes/no radio, free text or multiple-choice checkboxes,
 * chosen per question from its type string, and stores each answer as a string on the WfQuestions
 * items of the list passed in. getItemViewType picks the view type, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder restores it from the stored answer and attaches
 * listeners that write the answer back. Radio answers are saved on tap; text and checkbox answers
 * are saved only when the row's submit button is pressed, which also hides the soft keyboard.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.WfQuestions;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {
	/**
	 * View type codes returned by getItemViewType and switched on when creating and binding
	 * holders; 0 is left for an unrecognised type string.
	 */
	public static final int RADIO_TYPE = 1;
	public static final int TEXT_TYPE = 2;
	public static final int CHECK_BOX = 3;
	private List<WfQuestions> workforceQuestionsList;
	/**
	 * Labels are read from the language map once, when the adapter is built; the array order is
	 * the order shown in optionOne to optionFour.
	 */
	private String[] question65 = {
			AppController.getLanguageHashMap().get("Option_Six_Five_One"),
			AppController.getLanguageHashMap().get("Option_Six_Five_Two"),
			AppController.getLanguageHashMap().get("Option_Six_Five_Three")
	};
	private String[] question64 = {
			AppController.getLanguageHashMap().get("Option_Six_Four_One"),
			AppController.getLanguageHashMap().get("Option_Six_Four_Two"),
			AppController.getLanguageHashMap().get("Option_Six_Four_Three"),
			AppController.getLanguageHashMap().get("Option_Six_Four_Four")
	};
	private Context context;

	public QuestionAdapter(Context context, List<WfQuestions> workforceQuestionsList) {
		this.context = context;
		this.workforceQuestionsList = workforceQuestionsList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view;

		if (type == RADIO_TYPE) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.survey_radio_layout, viewGroup, false);
			return new RadioButtonHolder(view);
		} else if (type == TEXT_TYPE) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.survey_text_view, viewGroup, false);
			return new TextHolder(view);
		} else if (type == CHECK_BOX) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_survey_check_box_view, viewGroup, false);
			return new CheckBoxHolder(view);
		}

		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		WfQuestions wfQuestions = workforceQuestionsList.get(position);
		final RadioButtonHolder radioButtonHolder;
		final TextHolder textHolder;
		final CheckBoxHolder checkBoxHolder;

		int type = getItemViewType(position);

		if (type == RADIO_TYPE) {
			radioButtonHolder = (RadioButtonHolder) viewHolder;
			radioButtonHolder.question.setText(wfQuestions.getQuestion());

			// Each tap stores the fixed word "Yes" or "No", independent of the translated button
			// labels, so binding can compare against "yes" whatever language is shown.
			radioButtonHolder.yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workforceQuestionsList.get(position).setAnswer("Yes");
				}
			});
			radioButtonHolder.noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workforceQuestionsList.get(position).setAnswer("No");
				}
			});

			// Any non-empty answer other than yes in any case, such as "No" or "no", ticks No; an
			// empty answer clears both, so a recycled row does not keep the ticks of an earlier
			// question.
			if (!TextUtils.isEmpty(wfQuestions.getAnswer())) {
				if (wfQuestions.getAnswer().equalsIgnoreCase("yes")) {
					radioButtonHolder.yesButton.setChecked(true);
					radioButtonHolder.noButton.setChecked(false);
				} else {
					radioButtonHolder.yesButton.setChecked(false);
					radioButtonHolder.noButton.setChecked(true);
				}
			} else {
				radioButtonHolder.yesButton.setChecked(false);
				radioButtonHolder.noButton.setChecked(false);
			}
		} else if (type == TEXT_TYPE) {
			textHolder = (TextHolder) viewHolder;
			textHolder.question.setText(wfQuestions.getQuestion());
			textHolder.answer.setHint(AppController.getLanguageHashMap().get("Please_Enter_Answer"));

			// The field is cleared when there is no answer, since a recycled holder still holds
			// the text typed for another question.
			if (!TextUtils.isEmpty(wfQuestions.getAnswer())) {
				textHolder.answer.setText(wfQuestions.getAnswer());
			} else {
				textHolder.answer.setText("");
			}

			textHolder.answer.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// Enter from a hardware key and the Done action both route through the submit button,
			// so typed text is saved by one path; returning false leaves the event unconsumed.
			textHolder.answer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						Log.i ("Done", "Enter pressed");
						textHolder.submit.performClick();
					}

					return false;
				}
			});

			textHolder.submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Text is stored as typed, so whitespace-only input is kept; an empty field
					// stores the empty string.
					if (!TextUtils.isEmpty(textHolder.answer.getText().toString())) {
						workforceQuestionsList.get(position).setAnswer(textHolder.answer.getText().toString());
					} else {
						workforceQuestionsList.get(position).setAnswer("");
					}

					InputMethodManager imm = (InputMethodManager) textHolder.submit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textHolder.submit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});

		} else if (type == CHECK_BOX) {
			checkBoxHolder = (CheckBoxHolder) viewHolder;
			checkBoxHolder.others.setHint(AppController.getLanguageHashMap().get("Option_Other"));
			checkBoxHolder.question.setText(wfQuestions.getQuestion());

			// Only ids 65 and 64 get labelled options; for 65 the fourth box is hidden so it
			// neither matches stored parts nor joins the answer, and for 64 it is shown again in
			// case the holder was last used for 65.
			if (wfQuestions.getId().equals(65L)) {
				checkBoxHolder.optionOne.setText(question65[0]);
				checkBoxHolder.optionTwo.setText(question65[1]);
				checkBoxHolder.optionThree.setText(question65[2]);
				checkBoxHolder.optionFour.setVisibility(View.GONE);
			} else if (wfQuestions.getId().equals(64L)) {
				checkBoxHolder.optionOne.setText(question64[0]);
				checkBoxHolder.optionTwo.setText(question64[1]);
				checkBoxHolder.optionThree.setText(question64[2]);
				checkBoxHolder.optionFour.setText(question64[3]);
				checkBoxHolder.optionFour.setVisibility(View.VISIBLE);
			}

			// Restores the ticks and the other text from the stored answer of this question.
			CheckBox[] boundOptions = {checkBoxHolder.optionOne, checkBoxHolder.optionTwo,
					checkBoxHolder.optionThree, checkBoxHolder.optionFour};
			// Without labelled options every stored part goes back into the others field.
			boolean hasOptions = wfQuestions.getId().equals(65L) || wfQuestions.getId().equals(64L);
			// The limit -1 keeps trailing empty parts, so "B|" gives "B" and ""; an empty or null
			// answer gives no parts.
			String[] parts = TextUtils.isEmpty(wfQuestions.getAnswer()) ? new String[0] : wfQuestions.getAnswer().split("\\|", -1);
			StringBuilder otherText = new StringBuilder();
			// All boxes are cleared first, both to drop ticks left by a recycled holder and
			// because the match below only ticks boxes that are still clear.
			for (CheckBox option : boundOptions) {
				option.setChecked(false);
			}
			for (String part : parts) {
				boolean matched = false;
				if (hasOptions) {
					for (CheckBox option : boundOptions) {
						// Each part ticks the first visible box that is still clear and whose
						// label equals it exactly, so a repeated part can only tick another box.
						// For question 65 with labels A, B and C, the answer "B|foo|bar" ticks B
						// and leaves "foo|bar" for the others field.
						if (option.getVisibility() == View.VISIBLE && !option.isChecked() && option.getText().toString().equals(part)) {
							option.setChecked(true);
							matched = true;
							break;
						}
					}
				}
				// Unmatched parts are rejoined with "|" in their stored order, so other text that
				// contained "|" comes back joined the same way.
				if (!matched) {
					otherText.append(otherText.length() == 0 ? "" : "|").append(part);
				}
			}
			checkBoxHolder.others.setText(otherText.toString());

			// This listener writes to the wfQuestions object bound here rather than looking it up
			// by position, and reads the boxes' ticks and labels as they are at click time.
			checkBoxHolder.submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The answer joins the ticked option labels and the "others" text with "|". For
					// question 65 with A and C ticked and other text X the result is "A|C|X".
					// For another id with other text X it is just "X". When the other text is
					// empty it is left out.
					StringBuilder builder = new StringBuilder("");

					// Only boxes that are visible and ticked are added, in the order optionOne to
					// optionFour, so the hidden fourth box for question 65 never contributes.
					if (wfQuestions.getId().equals(65L) || wfQuestions.getId().equals(64L)) {
						for (CheckBox option : new CheckBox[] {checkBoxHolder.optionOne, checkBoxHolder.optionTwo,
								checkBoxHolder.optionThree, checkBoxHolder.optionFour}) {
							if (option.getVisibility() == View.VISIBLE && option.isChecked()) {
								builder.append(builder.length() == 0 ? "" : "|").append(option.getText());
							}
						}
					}

					if (!TextUtils.isEmpty(checkBoxHolder.others.getText().toString())) {
						if (TextUtils.isEmpty(builder.toString())) {
							builder.append(checkBoxHolder.others.getText());
						} else {
							builder.append("|" + checkBoxHolder.others.getText().toString());
						}
					}

					wfQuestions.setAnswer(builder.toString());

					InputMethodManager imm = (InputMethodManager) checkBoxHolder.submit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(checkBoxHolder.submit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return workforceQuestionsList.size();
	}

	@Override
	public int getItemViewType(int position) {
		WfQuestions wfQuestions = workforceQuestionsList.get(position);

		// The type string is matched ignoring case, so "radio_button" works too; any other value
		// gives 0, for which onCreateViewHolder returns null.
		if (wfQuestions.getType().equalsIgnoreCase("RADIO_BUTTON")) {
			return RADIO_TYPE;
		} else if (wfQuestions.getType().equalsIgnoreCase("TEXT_BUTTON")) {
			return TEXT_TYPE;
		} else if (wfQuestions.getType().equalsIgnoreCase("CHECK_BOX")) {
			return CHECK_BOX;
		}

		return 0;
	}

	public class RadioButtonHolder extends RecyclerView.ViewHolder {
		private TextView question;
		private RadioGroup yesNoGroup;
		private RadioButton yesButton, noButton;

		RadioButtonHolder(View itemView) {
			super(itemView);
			question = itemView.findViewById(R.id.question);
			yesNoGroup = itemView.findViewById(R.id.yes_no_group);
			yesButton = itemView.findViewById(R.id.yes);
			noButton = itemView.findViewById(R.id.no);

			yesButton.setText(AppController.getLanguageHashMap().get("Yes"));
			noButton.setText(AppController.getLanguageHashMap().get("No"));
		}
	}

	public class TextHolder extends RecyclerView.ViewHolder {
		private TextView question, answer;
		private ImageView playIcon;
		private Button submit;

		public TextHolder(View itemView) {
			super(itemView);
			playIcon = itemView.findViewById(R.id.play_icon);
			playIcon.setVisibility(View.GONE);
			question = itemView.findViewById(R.id.question);
			answer = itemView.findViewById(R.id.answer);
			submit = itemView.findViewById(R.id.submit);
		}
	}

	public class CheckBoxHolder extends RecyclerView.ViewHolder {
		private TextView question;
		private CheckBox optionOne, optionTwo, optionThree, optionFour;
		private EditText others;
		private Button submit;

		CheckBoxHolder(View itemView) {
			super(itemView);

			question = itemView.findViewById(R.id.question);
			optionOne = itemView.findViewById(R.id.option_one);
			optionTwo = itemView.findViewById(R.id.option_two);
			optionThree = itemView.findViewById(R.id.option_three);
			optionFour = itemView.findViewById(R.id.option_four);
			others = itemView.findViewById(R.id.others);
			submit = itemView.findViewById(R.id.submit);
		}
	}
}
