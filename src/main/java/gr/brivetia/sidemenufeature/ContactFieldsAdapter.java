/*
 * Shows a list of contact entries, each row pairing an icon with text chosen by the entry's type
 * string. onCreateViewHolder inflates a row binding and wraps it in a ViewHolder. onBindViewHolder
 * picks the icon, renders the entry name as HTML, and makes phone, mail and web text tappable; map
 * rows instead open directions when tapped. The text and icon colours come in as colour strings at
 * construction and are applied on every bind.
 */
package gr.brivetia.sidemenufeature;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.objects.ContactData;
import gr.brivetia.sidemenufeature.databinding.AdapterContactFieldsBinding;

import java.util.ArrayList;

public class ContactFieldsAdapter extends RecyclerView.Adapter<ContactFieldsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ContactData> data;
    /**
     * Each onCreateViewHolder call overwrites this, so it refers only to the most recently
     * inflated row; each holder keeps its own view references instead.
     */
    private AdapterContactFieldsBinding binding;
    /**
     * Both colour strings go to Color.parseColor on every bind, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String textColor;
    private String mainColor;
    /**
     * These values are matched exactly and case-sensitively against ContactData.getType() in
     * onBindViewHolder, so "Phone" matches no case.
     */
    private final String TYPE_MAP = "map";
    private final String TYPE_PHONE = "phone";
    private final String TYPE_MAIL = "email";
    private final String TYPE_FAX = "fax";
    private final String TYPE_SITE = "site";
    private final String TYPE_FACEBOOK = "facebook";
    private final String TYPE_INSTAGRAM = "instagram";
    private final String TYPE_YOUTUBE = "youtube";
    private final String TYPE_LINKEDIN = "linkedin";
    private final String TYPE_GENERIC = "generic";

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        binding = AdapterContactFieldsBinding.inflate(layoutInflater, parent, false);
        return new ContactFieldsAdapter.ViewHolder(binding);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactValue;
        ImageView contactImage;
        View itemView;

        public ViewHolder(@NonNull AdapterContactFieldsBinding binding) {
            super(binding.getRoot());
            this.contactValue = binding.contactValue;
            this.contactImage = binding.contactImage;
            this.itemView = binding.getRoot();
        }
    }

    public ContactFieldsAdapter(Context context, ArrayList<ContactData> data, String textColor, String mainColor) {
        this.context = context;
        this.data = data;
        this.textColor = textColor;
        this.mainColor = mainColor;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A non-recyclable holder is not handed to another position through the recycled pool, so
        // a click listener set on a map row does not carry over to a phone or mail row.
        holder.setIsRecyclable(false);

        holder.contactValue.setTextColor(Color.parseColor(textColor));

        // A type that matches no case leaves the row's icon and text as inflated, and a null type
        // makes the string switch throw NullPointerException.
        switch (data.get(position).getType()) {
            case TYPE_PHONE:
                holder.contactImage.setImageResource(R.drawable.icon_tel);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                // Html.fromHtml first turns any markup in the name into styled text, then Linkify
                // scans that text and makes the phone-number matches tappable.
                Linkify.addLinks(holder.contactValue, Linkify.PHONE_NUMBERS);

                break;
            case TYPE_MAIL:
                holder.contactImage.setImageResource(R.drawable.icon_email);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.EMAIL_ADDRESSES);

                break;
            case TYPE_FAX:
                holder.contactImage.setImageResource(R.drawable.icon_fax);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.PHONE_NUMBERS);

                break;
            case TYPE_SITE:
                holder.contactImage.setImageResource(R.drawable.icon_address);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.WEB_URLS);

                break;
            case TYPE_FACEBOOK:
                holder.contactImage.setImageResource(R.drawable.facebook);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.WEB_URLS);

                break;
            case TYPE_INSTAGRAM:
                holder.contactImage.setImageResource(R.drawable.instagramm);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.WEB_URLS);

                break;
            case TYPE_LINKEDIN:
                holder.contactImage.setImageResource(R.drawable.linkedin);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.WEB_URLS);

                break;
            case TYPE_YOUTUBE:
                holder.contactImage.setImageResource(R.drawable.youtube);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));

                Linkify.addLinks(holder.contactValue, Linkify.WEB_URLS);

                break;
            case TYPE_MAP:
                holder.contactImage.setImageResource(R.drawable.map);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));
                holder.itemView.setOnClickListener(v -> {
                    // The coordinates are read when the row is tapped, not when it is bound, and
                    // are appended as they are, without URL encoding.
                    String url = "http://maps.google.com/maps?daddr=" + data.get(position).getCords();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    // With an explicit class name, the intent goes only to that maps activity
                    // instead of letting the system choose a handler, and startActivity throws
                    // ActivityNotFoundException when that activity is absent.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    context.startActivity(intent);
                });
                break;
            case TYPE_GENERIC:
                holder.contactImage.setImageResource(R.drawable.ic_info_outline_black_24dp);
                holder.contactValue.setText(Html.fromHtml(data.get(position).getName()));
                break;
        }

        // The tint is applied after the switch, so every row gets the main colour over its icon,
        // including rows whose type matched no case.
        ImageViewCompat.setImageTintList(holder.contactImage, ColorStateList.valueOf(Color.parseColor(mainColor)));
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list object passed to the constructor, so changes to that
        // list need a notify call before the RecyclerView shows them.
        return data.size();
    }

}
