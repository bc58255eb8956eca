/*
 * Renders a sign-up form as a list with one row per SignupData and keeps each entry's value in
 * step with what the user types, selects or ticks. onBindViewHolder picks one of three widgets by
 * the entry's type string and hides the other two. The text watcher in MyViewHolder, the spinner
 * listener and the checkbox listeners all write into the same SignupData objects that getList()
 * returns. checkFields() tests those values, so the caller reads the list rather than the views.
 */
package gr.brivetia.customerfeature;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gr.brivetia.core.objects.SignupData;
import gr.brivetia.core.objects.Tag;
import gr.brivetia.core.objects.Type;
import gr.brivetia.core.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One form row per SignupData: typed text, a dropdown of the user types, or a checkbox per tag
 * (the value is the checked tag ids, comma separated). Each row writes its value back to its SignupData.
 */
public class NewCustomerAdapter extends RecyclerView.Adapter<NewCustomerAdapter.MyViewHolder> {
    private final Context context;
    private final List<SignupData> list;
    private final List<Type> types;
    private final List<Tag> tags;
    private final Utils utils = new Utils();

    public NewCustomerAdapter(Context context, List<SignupData> list, List<Type> types, List<Tag> tags) {
        this.context = context;
        this.list = list;
        // Null types or tags become empty lists, so a dropdown row then offers no options and a
        // tags row shows no checkboxes.
        this.types = types != null ? types : new ArrayList<>();
        this.tags = tags != null ? tags : new ArrayList<>();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final EditText value;
        final Spinner options;
        final LinearLayout tagList;
        /**
         * The entry the text watcher writes into; null while the row is not a text row or while it
         * is being bound.
         */
        SignupData data;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            value = view.findViewById(R.id.value);
            options = view.findViewById(R.id.options);
            tagList = view.findViewById(R.id.tag_list);
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (data != null)
                        data.setValue(editable.toString());
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_layout_new_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SignupData data = list.get(position);
        String type = String.valueOf(data.getType());
        // Cleared first so that setText further down, which fires afterTextChanged, cannot write
        // into the entry this recycled holder showed before.
        holder.data = null;
        holder.title.setText(utils.getTranslationName(context, (JsonObject) new Gson().toJsonTree(data)) + (data.isRequired() ? " *" : ""));
        holder.value.setVisibility(type.equals("dropdown") || type.equals("tags") ? View.GONE : View.VISIBLE);
        holder.options.setVisibility(type.equals("dropdown") ? View.VISIBLE : View.GONE);
        holder.tagList.setVisibility(type.equals("tags") ? View.VISIBLE : View.GONE);
        // Checkboxes from an earlier bind are dropped before new ones are added, or a recycled row
        // would pile them up.
        holder.tagList.removeAllViews();

        if (type.equals("dropdown")) {
            List<String> names = new ArrayList<>();
            for (Type userType : types)
                names.add(userType.getName());
            holder.options.setAdapter(new ArrayAdapter<>(context, gr.brivetia.core.R.layout.spinner_item, names));
            // Selects the type whose id equals the stored value; with no match the spinner's
            // selection is left as it is.
            for (int i = 0; i < types.size(); i++)
                if (types.get(i).getId().equals(data.getValue()))
                    holder.options.setSelection(i);
            holder.options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    data.setValue(types.get(i).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else if (type.equals("tags")) {
            // A null value becomes the string "null" and matches no tag id; for example, "a,c"
            // ticks the tags whose ids are a and c.
            List<String> given = Arrays.asList(String.valueOf(data.getValue()).split(","));
            List<String> chosen = new ArrayList<>();
            for (Tag tag : tags) {
                CheckBox box = new CheckBox(context);
                box.setText(tag.getName());
                box.setChecked(given.contains(tag.getId()));
                if (box.isChecked())
                    chosen.add(tag.getId());
                // Each toggle removes the id and adds it back only when checked, so an id appears
                // at most once and moves to the end; ticking b after "a,c" gives "a,c,b".
                box.setOnCheckedChangeListener((button, checked) -> {
                    chosen.remove(tag.getId());
                    if (checked)
                        chosen.add(tag.getId());
                    data.setValue(TextUtils.join(",", chosen));
                });
                holder.tagList.addView(box);
            }
        } else {
            // Any other type, including a null one that became "null", gets plain text input.
            holder.value.setInputType(type.equals("number") ? InputType.TYPE_CLASS_NUMBER
                    : type.equals("phone") ? InputType.TYPE_CLASS_PHONE
                    : type.equals("email") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : InputType.TYPE_CLASS_TEXT);
            holder.value.setText(data.getValue());
            holder.data = data;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * True when every required field holds a value.
     */
    public boolean checkFields() {
        // A value of only spaces counts as missing; a tags row with every box unticked holds the
        // empty string, so it fails too.
        for (SignupData data : list)
            if (data.isRequired() && (data.getValue() == null || data.getValue().trim().isEmpty()))
                return false;
        return true;
    }

    /**
     * Returns the same list the rows edit, not a copy, so it carries the user's changes.
     */
    public List<SignupData> getList() {
        return list;
    }
}
