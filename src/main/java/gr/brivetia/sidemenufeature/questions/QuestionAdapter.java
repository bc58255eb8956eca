/*
 * Renders a list of Question objects as form rows, with one layout per format string, and writes
 * user input back into each Question's answer. getItemViewType maps the format to a type from 1 to
 * 5, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and
 * attaches listeners that call setAnswer. The caller's list is shared state: the listeners mutate
 * it in place, and getAnswers returns it. Before attaching new listeners, each bind removes or
 * replaces the ones left on a recycled holder, so an old listener cannot overwrite another
 * question's answer.
 */
package gr.brivetia.sidemenufeature.questions;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import gr.brivetia.core.objects.Question;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    /**
     * The caller's own list; bound rows write answers straight into its Question objects.
     */
    private final List<Question> options;
    private final Context context;
    Utils utils = new Utils();
    /**
     * Looks up all six widgets in every layout. Widgets absent from the inflated layout come back
     * null, so only the widgets of the holder's own format may be used.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final EditText editText;
        private final CheckBox checkBox;
        private final RadioGroup radioQ;
        private final EditText multine_comment;
        private final RatingBar smileyRating;
        /**
         * The watcher currently attached to this holder's text field, kept so that a rebind can
         * detach it before the field is reused for another question.
         */
        private TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            editText = view.findViewById(R.id.editext);
            checkBox = view.findViewById(R.id.checkbox);
            radioQ = view.findViewById(R.id.radioQ);
            multine_comment = view.findViewById(R.id.multine_comment);
            smileyRating = view.findViewById(R.id.smile_rating);



        }
    }

    public QuestionAdapter(List<Question> questions,Context context) {
        this.options = questions;
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Formats match exactly as written, and any other format gets type 5, the multiline
        // comment layout.
        if (options.get(position).getFormat().equals("Editext"))
            return 1;
        else if (options.get(position).getFormat().equals("Checkbox"))
            return 2;
        else if (options.get(position).getFormat().equals("RadioGroup"))
            return 3;
        else if (options.get(position).getFormat().equals("Smile"))
            return 4;
        else return 5;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type from getItemViewType has its own layout, but every branch builds the same
        // holder class.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_question_editext, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_question_checkbox, parent, false);
            return new MyViewHolder(itemView);
        }  else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_question_radiogroup, parent, false);
            return new MyViewHolder(itemView);
        }  else if (viewType == 4) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_question_smile, parent, false);
            return new MyViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_question_multine, parent, false);
            return new MyViewHolder(itemView);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (this.options.get(position).getFormat().equals("Editext")) {
            holder.title.setText(utils.getTranlation(context,this.options.get(position).getTitle().toString(),false));
            // The old watcher must be detached first, because setText(null) would otherwise fire
            // it and blank the answer of the question this holder showed before.
            holder.editText.removeTextChangedListener(holder.watcher);
            holder.editText.setText(null);
            // The new watcher captures this bind's position, so every edit is stored on this row's
            // Question.
            holder.editText.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    options.get(position).setAnswer(editable.toString());
                }
            });
            // Restoring after the watcher is attached writes the same answer back once, which
            // leaves it unchanged.
            if(this.options.get(position).getAnswer()!=null)
                holder.editText.setText(this.options.get(position).getAnswer());
            holder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Hide the keyboard on "done"
                    if ((i & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (in != null) {
                            in.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        }

                        // The done action is consumed here; returning false for any other action
                        // leaves it to default handling.
                        return true;
                    }
                    return false;
                }
            });

        } else if (this.options.get(position).getFormat().equals("Checkbox")) {
            holder.checkBox.setText(utils.getTranlation(context,this.options.get(position).getTitle().toString(),false));
            // Removed before setChecked so that restoring the state does not run a listener bound
            // to an earlier position.
            holder.checkBox.setOnCheckedChangeListener(null);
            // An unanswered question defaults to "false"; after that, the listener stores only
            // "true" or "false".
            if(this.options.get(position).getAnswer()==null)
                this.options.get(position).setAnswer(String.valueOf(false));
            holder.checkBox.setChecked(this.options.get(position).getAnswer().equals("true"));
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                this.options.get(position).setAnswer(String.valueOf(isChecked));
            });

        } else if (this.options.get(position).getFormat().equals("RadioGroup")) {
            // The group is rebuilt from scratch on each bind, so buttons added by an earlier bind
            // of this holder are cleared first.
            holder.radioQ.removeAllViews();
            holder.title.setText(utils.getTranlation(context,this.options.get(position).getTitle().toString(),false));
            JsonArray optionarrays= this.options.get(position).getOptions();
            ArrayList<String> newOptions = new ArrayList<>();
            // Each option's JSON text, as toString gives it, goes through getTranlation to produce
            // the button label.
            for( JsonElement option : optionarrays){
                newOptions.add(utils.getTranlation(context,option.toString(),false));
            }
            for (int i = 0; i < newOptions.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                // Ids start at position+1, so position 2 with three options gives ids 3, 4 and 5.
                // Being positive, they never equal the -1 that getCheckedRadioButtonId returns
                // when nothing is checked, which the check below relies on.
                radioButton.setId(i+position+1);
                radioButton.setText(newOptions.get(i));
                holder.radioQ.addView(radioButton);
            }

            holder.radioQ.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                int checkedradioButtonId = holder.radioQ.getCheckedRadioButtonId();
                if (checkedradioButtonId > 0) {
                    final  RadioButton radioButton = holder.itemView.findViewById(checkedradioButtonId);
                    // The stored answer is the button's translated label, not its index.
                    this.options.get(position).setAnswer(radioButton.getText().toString());
                }
            });

        } else if (this.options.get(position).getFormat().equals("Smile")) {
            // Unanswered rows start at "0" so that parseFloat below always has a number to read.
            if(this.options.get(position).getAnswer()==null)
            this.options.get(position).setAnswer(String.valueOf(0));
            // Cleared before setRating so that restoring the rating does not run a listener bound
            // to an earlier position.
            holder.smileyRating.setOnRatingBarChangeListener(null);
            holder.smileyRating.setRating(Float.parseFloat(this.options.get(position).getAnswer()));
            holder.smileyRating.setOnRatingBarChangeListener((simpleRatingBar, v, clicked) -> {
                // Stored as float text, so a rating of 3 becomes "3.0".
                this.options.get(position).setAnswer(String.valueOf(simpleRatingBar.getRating()));
            });
            holder.title.setText(utils.getTranlation(context,this.options.get(position).getTitle().toString(),false));
        }  else {
            holder.title.setText(utils.getTranlation(context,this.options.get(position).getTitle().toString(),false));
            // Follows the same detach, clear and attach order as the single-line field. A holder
            // has only one layout, so the shared watcher field belongs to one text field at a
            // time.
            holder.multine_comment.removeTextChangedListener(holder.watcher);
            holder.multine_comment.setText(null);
            holder.multine_comment.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    options.get(position).setAnswer(editable.toString());
                }
            });

            if(this.options.get(position).getAnswer()!=null)
                holder.multine_comment.setText(this.options.get(position).getAnswer());

        }

    }

    /**
     * Returns the live list rather than a copy. A Checkbox or Smile question only gets its default
     * answer when it is bound, so an unbound one still has a null answer, as do unedited text
     * questions and unselected radio questions.
     */
    public List<Question> getAnswers(){
        return  options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

}
