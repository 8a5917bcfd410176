/*
 * Shows each Language as a toggle button in an adapter view and reuses row views through a holder
 * stored in the view's tag. A language's selected flag sets the toggle's checked state and text
 * colour. Tapping a toggle makes that language the only one selected in the shared array, redraws
 * all rows, then passes the tapped language to the ChangeLanguage listener set through
 * changeLanguageListener.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.Language;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's array is stored directly, so selection changes mutate those Language objects.
     */
    private Language[] languageList;
    private ChangeLanguage changeLanguage;

    public void changeLanguageListener(ChangeLanguage changeLanguage) {
        this.changeLanguage = changeLanguage;
    }

    public LanguageAdapter(Language[] languageList, Context context) {
        this.languageList = languageList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return languageList.length;
    }

    @Override
    public Object getItem(int i) {
        return languageList[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Language language = languageList[i];
        LanguageHolder languageHolder;
        // A new row is inflated only when there is no view to reuse; a reused view gets its holder
        // back from the tag. Inflating with a null parent ignores the layout root's own layout
        // parameters.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_toggle_button, null);
            languageHolder = new LanguageHolder(view);
            view.setTag(languageHolder);
        } else {
            languageHolder = (LanguageHolder) view.getTag();
        }
        languageHolder.textView.setText(language.getName());
        // The on and off labels are set to the same name, so toggling does not change the text.
        languageHolder.textView.setTextOff(language.getName());
        languageHolder.textView.setTextOn(language.getName());
        // A selected value of 0 shows hint colour and unchecked; any other value shows primary
        // colour and checked.
        if (language.getSelected() == 0) {
            languageHolder.textView.setTextColor(context.getResources().getColor(R.color.hintColor));
            languageHolder.textView.setChecked(false);
        } else {
            languageHolder.textView.setTextColor(context.getResources().getColor(R.color.text_primary));
            languageHolder.textView.setChecked(true);
        }
        // Sets the tapped index to 1 and every other index to 0. The rows are refreshed before the
        // listener gets the tapped language.
        languageHolder.textView.setOnClickListener(v -> {
            for (int position = 0; position < languageList.length; position++) {
                if (position == i)
                    languageList[position].setSelected(1);
                else
                    languageList[position].setSelected(0);
            }
            notifyDataSetChanged();
            changeLanguage.changeLanguage(language);
        });
        return view;
    }

    /**
     * Sets the regular font once, when the holder is created, rather than on every bind.
     */
    class LanguageHolder {
        private ToggleButton textView;

        public LanguageHolder(@NonNull View itemView) {
            textView = itemView.findViewById(R.id.toggle_button);
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.ubuntu_regular));
        }
    }

    public interface ChangeLanguage {
        void changeLanguage(Language language);
    }
}
