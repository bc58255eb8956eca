/*
 * Shared helpers that read and write the default preferences, check user rights, settings and
 * modules through DBUtils, and build SweetAlert dialogs coloured from the colour map of the
 * "layout" setting. They also resolve translated texts held as JSON, keep portion quantities on
 * valid steps with BigDecimal arithmetic, copy Product and ProductOrder into each other through
 * Gson trees, and turn backend JSON arrays into objects that DBUtils stores or that are copied
 * onto given products. Each colour lookup reads the layout setting again. State shared across
 * instances is limited to the static progress dialog and the static old-order JSON; the Gson
 * instance belongs to each Utils.
 */
package gr.brivetia.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.brivetia.core.App;
import gr.brivetia.core.R;
import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.objects.Supplier;
import gr.brivetia.core.objects.Translation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the app: preferences, dialogs, the colours of the "layout" setting,
 * translations, portion rules, Product/ProductOrder conversions and the parsers of backend replies.
 */
public class Utils {

    // keys of SettingsO.getColors() of the "layout" setting (named as the constants)
    public static final String MAINCOLOR = "MAINCOLOR";
    public static final String TEXTCOLOR = "TEXTCOLOR";
    public static final String BACKGROUNDCOLOR = "BACKGROUNDCOLOR";
    public static final String INDICATORCOLOR = "INDICATORCOLOR";
    public static final String ICONS_COLOR = "ICONS_COLOR";
    public static final String GENERAL_BUTTON = "GENERAL_BUTTON";
    public static final String GENERAL_BUTTON_TEXT = "GENERAL_BUTTON_TEXT";
    public static final String ORDER_BUTTON = "ORDER_BUTTON";
    public static final String MORE_BUTTON = "MORE_BUTTON";
    public static final String LEVEL1_BACKGROUND = "LEVEL1_BACKGROUND";
    public static final String LEVEL1_TEXT = "LEVEL1_TEXT";
    public static final String MCATEGORIES_BACKGROUND = "MCATEGORIES_BACKGROUND";
    public static final String MCATEGORIES_TEXT = "MCATEGORIES_TEXT";
    public static final String TABS = "TABS";
    public static final String TABS_TEXT = "TABS_TEXT";

    /**
     * The order reopened from a history list, as Order JSON, handed to the cart screen.
     */
    public static String OLD_ORDER_JSON_STRING = "";

    /**
     * One progress dialog for the whole app, so any instance can hide what another one showed.
     */
    public static SweetAlertDialog progress;

    /**
     * Used by the Product/ProductOrder conversions and every parser; AlertDialogHistory serialises
     * with the Gson its caller passes instead.
     */
    private final Gson gson = new Gson();

    // ---- preferences ----

    private SharedPreferences prefs(Context context) {
        // All helpers use this single default preferences file, so a key written by one screen is
        // read by any other under the same name.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getFromSharedPreferences(Context context, String key) {
        // Going through getAll() returns a value of any stored type as text, so a boolean saved
        // with putBoolean reads back as "true" or "false"; a missing key gives "".
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getFromSharedPreferencesBoolean(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        // A stored Boolean is returned as it is; a string is parsed, so "TRUE" gives true; a
        // missing key becomes the text "null" and so gives false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public boolean getFromSharedPreferencesBooleanFalse(Context context, String key) {
        // Same result as the plain boolean getter: a missing key reads as false.
        return getFromSharedPreferencesBoolean(context, key);
    }

    public void saveInSharedPreferences(String value, String key, Context context) {
        // apply() writes to disk in the background, but the in-memory value is visible at once to
        // the getters above.
        prefs(context).edit().putString(key, value).apply();
    }

    public void saveInSharedPreferences(int value, String key, Context context) {
        // Ints are stored as strings, so they read back only through getFromSharedPreferences and
        // must be parsed by the caller.
        saveInSharedPreferences(String.valueOf(value), key, context);
    }

    public void saveInSharedPreferences(boolean value, String key, Context context) {
        // Stored as a real Boolean, which the boolean getter returns without parsing.
        saveInSharedPreferencesBoolean(value, key, context);
    }

    public void saveInSharedPreferencesBoolean(boolean value, String key, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void removeFromSharedPreferences(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }

    public void clean_temp(String key, Context context) {
        // Same as removeFromSharedPreferences: the key is deleted, not set to empty.
        removeFromSharedPreferences(key, context);
    }

    // ---- user rights, settings and modules ----

    /**
     * True when the signed-in user's "permissions" (the JSON object that sign-in keeps in the pref
     * of that name) grants the right; a right missing there falls back to the boolean pref of the
     * same name (e.g. "seller").
     */
    public boolean checkUserType(String right) {
        // The application context is used, so callers need no Activity or Context of their own.
        Context context = App.getAppContext();
        try {
            // A missing, empty or non-object "permissions" pref makes this throw a runtime
            // exception, which the catch below swallows so the boolean pref decides instead.
            JsonObject permissions = JsonParser.parseString(getFromSharedPreferences(context, "permissions")).getAsJsonObject();
            // Only a primitive counts; a JSON boolean is returned directly, while a number or
            // other text is parsed as a boolean string, so 1 gives false.
            if (permissions.has(right) && permissions.get(right).isJsonPrimitive())
                return permissions.get(right).getAsBoolean();
        } catch (RuntimeException ignored) {
        }
        // Reached when the permissions object lacks the right or cannot be read; a missing pref
        // gives false.
        return getFromSharedPreferencesBooleanFalse(context, right);
    }

    public boolean checkSettingStatus(String alias) {
        // A setting that DBUtils cannot find counts as off.
        return checkFoNotFoundSetting(new DBUtils().getSetting(alias));
    }

    public boolean checkFoNotFoundSetting(SettingsO setting) {
        // Null-safe, so callers can pass a setting straight from a lookup that found nothing.
        return setting != null && setting.getStatus();
    }

    public boolean checkModuleVisible(String alias) {
        // A module absent from the database is treated as hidden.
        Modules module = new DBUtils().getModuleAlias(alias);
        return module != null && module.getVisible();
    }

    /**
     * The minimum order amount, read from the setting's "layout" number; 0 when the setting is off.
     */
    public int checkForMinimumOrderSetting(SettingsO setting) {
        // The value is read only when the setting exists and is on; a null setting or one with
        // status false gives 0, whatever value it holds.
        return checkFoNotFoundSetting(setting) ? setting.getValue() : 0;
    }

    // ---- dialogs ----

    public void AlertDialog(Context context, String message) {
        // AlertDialogDate builds the coloured warning dialog without showing it; this shows it at
        // once.
        AlertDialogDate(context, message).show();
    }

    public void AlertDialogSuccess(Context context, String message) {
        // With a non-Activity context OK only dismisses the dialog, since there is nothing to
        // finish.
        successDialog(context, message, () -> {
            if (context instanceof Activity)
                ((Activity) context).finish();
        });
    }

    /**
     * Tells that the order was kept on the device; OK leads back to a clean main screen.
     */
    public void AlertDialogOrderID(Context context, String message) {
        successDialog(context, message, () -> openCleanMain(context));
    }

    /**
     * Common success dialog: OK dismisses, then runs the given action.
     */
    private void successDialog(Context context, String message, Runnable afterOk) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.utils_ok))
                .setConfirmClickListener(d -> {
                    // Dismissing first removes the dialog before the action finishes the activity
                    // or clears the task under it.
                    d.dismissWithAnimation();
                    afterOk.run();
                });
        // Not cancelable, so back cannot close the dialog without running the follow-up action.
        dialog.setCancelable(false);
        setColorInSweetAlert(context, dialog).show();
    }

    /**
     * Returned unshown so callers can change or extend it before calling show().
     */
    public SweetAlertDialog AlertDialogDate(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.utils_ok))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
        return setColorInSweetAlert(context, dialog);
    }

    /**
     * Asks to cancel the order: yes empties the cart and opens a clean main screen.
     */
    public void AlertDialogCancel(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.utils_yes))
                .setCancelText(context.getString(R.string.utils_no))
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                .setConfirmClickListener(d -> {
                    d.dismissWithAnimation();
                    // Clears the cart rows and the stored order comment before leaving.
                    emptyCart(context);
                    // Dropping both update flags and the reopened order makes the next cart start
                    // as a new order instead of an edit of an earlier one.
                    saveInSharedPreferencesBoolean(false, "updateOrder", context);
                    saveInSharedPreferencesBoolean(false, "updateOrderDetails", context);
                    OLD_ORDER_JSON_STRING = "";
                    openCleanMain(context);
                });
        setColorInSweetAlert(context, dialog).show();
    }

    /**
     * Warns that opening an old order replaces the cart; yes empties the cart and opens the order
     * as a tap on it does when the cart is empty (the RMA screen for lists 0 and 4, the cart
     * screen otherwise).
     */
    public void AlertDialogHistory(Context context, String message, int open, Gson gson, Order order, Modules rma) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.utils_yes))
                .setCancelText(context.getString(R.string.utils_no))
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                .setConfirmClickListener(d -> {
                    d.dismissWithAnimation();
                    // A seller must have a customer picked before any old order is reopened;
                    // otherwise a warning replaces the navigation and the cart stays as it was.
                    boolean seller = getFromSharedPreferencesBooleanFalse(context, "seller");
                    if (seller && new DBUtils().findIfHavePickUser(true) == null) {
                        AlertDialog(context, context.getString(R.string.choose_client));
                        return;
                    }
                    // Lists 0 and 4 need the RMA module visible; when it is missing or hidden the
                    // dialog just closes, leaving the cart untouched.
                    boolean rmaList = open == 0 || open == 4;
                    if (rmaList && (rma == null || !rma.getVisible()))
                        return;
                    // The cart is emptied only after both checks pass, so a refused reopen never
                    // loses it.
                    new DBUtils().cleanTableProductOrder();
                    Intent intent = new Intent();
                    // The target activity is chosen by class name from the Activities constants.
                    intent.setClassName(context, rmaList ? Activities.RmaActivity : Activities.ORDERDETAILS);
                    // The order is handed over through the static field, set before startActivity
                    // so the new screen finds it when it starts.
                    OLD_ORDER_JSON_STRING = gson.toJson(order);
                    intent.putExtra("orderDetails", true);
                    // Extras by list: open 1 → cart screen with orderDetails and history; open 0
                    // or 4 → RMA screen with history, open and, for non-sellers, rma_click; any
                    // other value → cart screen with updateOrderDetails set and the order's id
                    // saved as order_id.
                    if (rmaList || open == 1)
                        intent.putExtra("history", true);
                    if (rmaList) {
                        intent.putExtra("open", open);
                        if (!seller)
                            intent.putExtra("rma_click", true);
                    } else if (open != 1) {
                        // Marks the cart as editing this order; the seller branch of
                        // AlertDialogCancel resets it.
                        saveInSharedPreferencesBoolean(true, "updateOrderDetails", context);
                        saveInSharedPreferences(order.getId(), "order_id", context);
                    }
                    context.startActivity(intent);
                });
        setColorInSweetAlert(context, dialog).show();
    }

    /**
     * The listener receives the confirm click, so the caller decides whether OK also dismisses.
     */
    public void errorDialog(Context context, String title, String message, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.utils_ok))
                .setConfirmClickListener(listener);
        setColorInSweetAlert(context, dialog).show();
    }

    public SweetAlertDialog setColorInSweetAlert(Context context, SweetAlertDialog dialog) {
        // Without a GENERAL_BUTTON colour the dialog keeps the library's default button colours.
        String button = color(GENERAL_BUTTON);
        if (button != null) {
            // An unparsable button colour falls back to gray; a missing or unparsable text colour
            // falls back to white.
            dialog.setConfirmButtonBackgroundColor(parseColor(button, Color.GRAY));
            dialog.setConfirmButtonTextColor(parseColor(color(GENERAL_BUTTON_TEXT), Color.WHITE));
        }
        return dialog;
    }

    public void SnackbarDialog(Activity activity, String message) {
        // android.R.id.content is the root of the activity's own layout, so the snackbar appears
        // over any screen.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showStatusAlert(Context context, int layout) {
        // The given layout resource is inflated as the whole body; OK only dismisses.
        new AlertDialog.Builder(context)
                .setView(LayoutInflater.from(context).inflate(layout, null))
                .setPositiveButton(context.getString(R.string.utils_ok), (d, w) -> d.dismiss())
                .show();
    }

    /**
     * Shown only on an Activity: a window cannot be added to an application context.
     */
    public void show_progressBar(Context context, String message) {
        // A finishing activity is skipped too, since showing a window on it can fail.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // The earlier dialog is closed first, because the static field can hold only one and a
        // replaced dialog would stay on screen with no reference left to hide it.
        hide_progressBar();
        progress = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message);
        // Bar coloured from MAINCOLOR, gray when missing or unparsable.
        progress.getProgressHelper().setBarColor(parseColor(color(MAINCOLOR), Color.GRAY));
        // Not cancelable, so only hide_progressBar removes it.
        progress.setCancelable(false);
        progress.show();
    }

    public void hide_progressBar() {
        // dismiss() can throw when the owning activity's window is already gone; the error is
        // logged and ignored.
        try {
            if (progress != null && progress.isShowing())
                progress.dismiss();
        } catch (RuntimeException e) {
            Log.e("progress", e.toString());
        }
        // Cleared in every case, so a later show or hide never touches a dead dialog.
        progress = null;
    }

    // ---- navigation, keyboard, network, logging ----

    public void openCleanMain(Context context) {
        Intent intent = new Intent();
        // Target given by class name from the Activities constants.
        intent.setClassName(context, Activities.MAIN);
        // CLEAR_TASK finishes every activity of the task so the main screen starts alone; NEW_TASK
        // is required with CLEAR_TASK and also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void emptyCart(Context context) {
        // Cart rows live in the ProductOrder table; the order comment lives in preferences, so
        // both are cleared together.
        new DBUtils().cleanTableProductOrder();
        removeFromSharedPreferences("orderComment", context);
    }

    public void closeKeyboard(Context context) {
        // Only an Activity has a window whose token can be used here; other contexts do nothing.
        if (!(context instanceof Activity))
            return;
        View view = ((Activity) context).getCurrentFocus();
        // With nothing focused the decor view still provides the window token.
        if (view == null)
            view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isNetworkAvailable(Context context) {
        // A null context falls back to the application context.
        ConnectivityManager cm = (ConnectivityManager) (context != null ? context : App.getAppContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which reads as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void registerEventinCrashlytics(Context context, String event) {
        // Writes the event to logcat under the tag "event".
        Log.i("event", event);
    }

    public void registerEventinAnalytics(Context context, String event, String category, String name) {
        // The three parts are joined with single spaces into one log line.
        Log.i("event", event + " " + category + " " + name);
    }

    // ---- colours of the "layout" setting ----

    private String color(String key) {
        // Reads the layout setting from the database on every call, so a method asking for two
        // colours reads it twice.
        SettingsO layout = new DBUtils().getSetting("layout");
        // Null when there is no layout setting, no colour map or no entry for the key; callers
        // test for null before applying a colour.
        return layout == null || layout.getColors() == null ? null : layout.getColors().get(key);
    }

    private int parseColor(String color, int fallback) {
        try {
            // Color.parseColor takes #RRGGBB, #AARRGGBB or a few colour names; unknown text and
            // null both throw runtime exceptions, which become the fallback.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean checkForWhite(String color) {
        // Alpha is masked off, so "#FFFFFF" and "#80FFFFFF" both count as white, "#FEFEFE" does
        // not, and an unparsable colour falls back to black and so counts as not white.
        return (parseColor(color, Color.BLACK) & 0xFFFFFF) == 0xFFFFFF;
    }

    public void colorActionBar(SettingsO settings, Activity activity, ActionBar actionBar, String title) {
        // settings and its colour map must be non-null; a missing or unparsable MAINCOLOR gives
        // gray.
        int main = parseColor(settings.getColors().get(MAINCOLOR), Color.GRAY);
        // Title text is white on a coloured bar; only on a white bar is TEXTCOLOR used, black when
        // missing, so the title stays readable.
        int text = checkForWhite(settings.getColors().get(MAINCOLOR)) ? parseColor(settings.getColors().get(TEXTCOLOR), Color.BLACK) : Color.WHITE;
        // The status bar is coloured even when the activity has no action bar.
        activity.getWindow().setStatusBarColor(main);
        if (actionBar == null)
            return;
        actionBar.setBackgroundDrawable(new ColorDrawable(main));
        // A null title becomes an empty one, keeping the span range valid.
        SpannableString coloured = new SpannableString(title == null ? "" : title);
        // The span covers the whole title so every character takes the chosen colour.
        coloured.setSpan(new ForegroundColorSpan(text), 0, coloured.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(coloured);
    }

    public void setTitleColor(Context context, TextView textView) {
        String text = color(TEXTCOLOR);
        // An unparsable colour keeps the view's current colour.
        if (text != null)
            textView.setTextColor(parseColor(text, textView.getCurrentTextColor()));
    }

    public void setPortionColors(Context context, TextView reduce, TextView add, TextView portion) {
        String main = color(MAINCOLOR), text = color(TEXTCOLOR);
        // The portion figure takes the main colour, while the − and + buttons take the text
        // colour.
        if (main != null)
            portion.setTextColor(parseColor(main, portion.getCurrentTextColor()));
        if (text != null) {
            reduce.setTextColor(parseColor(text, reduce.getCurrentTextColor()));
            add.setTextColor(parseColor(text, add.getCurrentTextColor()));
        }
    }

    public void changeDrawbleColor(View view, String color) {
        int c = parseColor(color, Color.GRAY);
        // A view without a background gets a plain colour; one with a drawable is tinted, which
        // keeps the drawable's shape.
        if (view.getBackground() == null)
            view.setBackgroundColor(c);
        else
            view.setBackgroundTintList(ColorStateList.valueOf(c));
    }

    public void changeDrawbleStrokeColor(View view, String strokeColor, int fillColor) {
        // A new oval replaces whatever background the view had, on each call.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        // Stroke width is 2dp, converted to pixels for the device's density.
        drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, view.getResources().getDisplayMetrics()),
                parseColor(strokeColor, Color.GRAY));
        view.setBackground(drawable);
    }

    public TextView createTextviewTitle(Context context, String text, LinearLayout.LayoutParams params, int color, int bold, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setLayoutParams(params);
        textView.setTextColor(color);
        // Only 1 gives bold; any other value gives normal.
        textView.setTypeface(null, bold == 1 ? Typeface.BOLD : Typeface.NORMAL);
        // Size is taken in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return textView;
    }

    public void loadImageButton(Context context, ImageView imageView, String url) {
        // A null or empty URL leaves the ImageView showing whatever it had.
        if (url != null && !url.isEmpty())
            Glide.with(context).load(url).into(imageView);
    }

    public void loadImageButtonPlaceHolder(Context context, ImageView imageView, String url) {
        // The placeholder shows while loading and replaces the image when loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(imageView);
    }

    // ---- texts ----

    public String euroSing() {
        return "€";
    }

    public String percentage() {
        return "%";
    }

    public String percentageSign() {
        // Carries a leading space for placing after a number.
        return " %";
    }

    public String noValue() {
        return "-";
    }

    public String checkForEmpty(String value) {
        // Whitespace-only text also counts as empty.
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    public String argumentNullCheker(String argument) {
        return argument == null ? "" : argument;
    }

    public float nullCheckFloat(JsonElement element) {
        // A missing or JSON-null element gives 0; a non-numeric string throws
        // NumberFormatException.
        return element == null || element.isJsonNull() ? 0f : element.getAsFloat();
    }

    public String nullCheckString(JsonElement element) {
        // Missing or JSON null gives "".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public String removeAccent(String text) {
        // NFD splits accented letters into a base letter and combining marks, and \p{M} removes
        // the marks, so "Καφές" becomes "Καφες".
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * time_inserted of an order, as the order lists read and sort it.
     */
    public String format_date(Date date) {
        // Pattern is day.month.year, then a bar, then 24-hour hour:minute; Locale.US keeps Western
        // digits whatever the device locale.
        return new SimpleDateFormat("dd.MM.yyyy | HH:mm", Locale.US).format(date);
    }

    public Locale localeForDate(Context context) {
        // Built from the app language, so dates format only in Greek or English.
        return new Locale(lan(context));
    }

    /**
     * Metres from the given point to a customer's "lat,lng" coordinates; customers without
     * coordinates sort last.
     */
    public Float distanceFromMeWithCord(String cord, Double latitude, Double longitude) {
        // cord must be "lat,lng", with spaces around either number allowed.
        try {
            String[] parts = cord.split(",");
            float[] result = new float[1];
            // distanceBetween writes the metres into result[0].
            Location.distanceBetween(latitude, longitude, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), result);
            return result[0];
        } catch (RuntimeException e) {
            // A null or malformed cord, a missing part or a null latitude or longitude lands here,
            // and MAX_VALUE puts the customer at the end of an ascending sort.
            return Float.MAX_VALUE;
        }
    }

    // ---- translations (the app's language: Greek when the locale is Greek, English otherwise) ----

    private String lan(Context context) {
        // Uses the first locale of the configuration; any language other than Greek maps to
        // English.
        return "el".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage()) ? "el" : "en";
    }

    /**
     * The text of base_<language> (then base, base_el, base_en); with an empty base the keys are
     * the language codes themselves.
     */
    private String pick(Context context, JsonObject object, String base) {
        // Key order example: base "name" in English tries name_en, name, name_el, name_en; an
        // empty base tries en, then el, then en, since the empty key is skipped.
        String prefix = base.isEmpty() ? "" : base + "_";
        for (String key : new String[]{prefix + lan(context), base, prefix + "el", prefix + "en"}) {
            JsonElement value = key.isEmpty() ? null : object.get(key);
            // Only a non-empty primitive is accepted; arrays, objects and "" move on to the next
            // key.
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty())
                return value.getAsString();
        }
        // No usable key yields "", which callers such as getTranslationName treat as a cue to try
        // another base.
        return "";
    }

    /**
     * A text that may hold its translations as a JSON object ({"el": …, "en": …}) or a JSON string;
     * plain text comes back as it is. singleLine folds line breaks into spaces.
     */
    public String getTranlation(Context context, String text, boolean singleLine) {
        if (text == null)
            return "";
        String result = text;
        String trimmed = text.trim();
        // Only text that starts like a JSON object or string is parsed, so "Coffee" is returned
        // untouched without a parse attempt.
        if (trimmed.startsWith("{") || trimmed.startsWith("\"")) {
            try {
                JsonElement element = JsonParser.parseString(trimmed);
                // An object yields the app language's entry; a quoted string is unquoted, so
                // "\"Καφές\"" becomes Καφές.
                if (element.isJsonObject())
                    result = pick(context, element.getAsJsonObject(), "");
                else if (element.isJsonPrimitive())
                    result = element.getAsString();
            } catch (RuntimeException ignored) {
            }
        }
        // \s+ also matches line breaks and tabs, so "a\n  b" becomes "a b", with ends trimmed.
        return singleLine ? result.replaceAll("\\s+", " ").trim() : result;
    }

    public String translateName(String name, Context context) {
        return getTranlation(context, name, false);
    }

    public String getTranslationName(Context context, JsonObject object) {
        String name = pick(context, object, "name");
        // Falls back to the bare language keys, so both {"name_el": …} and {"el": …} resolve.
        return name.isEmpty() ? pick(context, object, "") : name;
    }

    public String getTranslationMessage(Context context, JsonObject object) {
        // Reads message_<language>, then message, message_el and message_en.
        return pick(context, object, "message");
    }

    public String getTranslationMessage2(Context context, String text) {
        return getTranlation(context, text, false);
    }

    public String getTranslationMessage3(Context context, JsonObject object) {
        String text = pick(context, object, "");
        // Tries bare language keys first, then the name keys.
        return text.isEmpty() ? getTranslationName(context, object) : text;
    }

    public String findLan(Context context, Translation translation) {
        String en = translation.getEn();
        // English is used only when the app language is English and the entry is non-empty;
        // otherwise the Greek text is returned as it is, null included.
        return lan(context).equals("en") && en != null && !en.isEmpty() ? en : translation.getEl();
    }

    // ---- portions ----

    private static BigDecimal decimal(float value) {
        // Going through Float.toString keeps the decimal as written: 0.1f becomes 0.1, while new
        // BigDecimal(0.1f) would carry the float's binary error into the rounding below.
        return new BigDecimal(Float.toString(value));
    }

    /**
     * A typed quantity made valid: whole unless the product takes decimals, rounded up to a
     * multiple of multiplePortion, at least minPortion; zero or less means none.
     */
    public float checkForVariousPortionFields(float value, float multiplePortion, float minPortion, boolean decimalPortion) {
        // Zero or negative means the product is removed, so no minimum is applied.
        if (value <= 0)
            return 0f;
        // The minimum is applied before rounding, so min 5 with multiple 3 gives 5, then 6.
        BigDecimal portion = decimal(Math.max(value, minPortion));
        if (!decimalPortion)
            portion = portion.setScale(0, RoundingMode.CEILING);
        if (multiplePortion > 0) {
            BigDecimal multiple = decimal(multiplePortion);
            // Ceiling division to whole multiples, then multiplied back: value 7, multiple 3 gives
            // ceil(2.33)=3, so 9; with decimals, 1.1 and multiple 0.5 gives ceil(2.2)=3, so 1.5.
            portion = portion.divide(multiple, 0, RoundingMode.CEILING).multiply(multiple);
        }
        return portion.floatValue();
    }

    /**
     * One + or − step of multiplePortion (1 when none): + starts at the minimum, − below the
     * minimum gives zero.
     */
    public float checkForVariousPortionFields(boolean add, float oldPortion, float multiplePortion, float minPortion, boolean decimalPortion) {
        // With no multiple set the step is one unit.
        BigDecimal step = multiplePortion > 0 ? decimal(multiplePortion) : BigDecimal.ONE;
        BigDecimal portion = add ? decimal(oldPortion).add(step) : decimal(oldPortion).subtract(step);
        // Stepping down below the minimum empties the quantity instead of snapping back up: old 6,
        // step 3, min 5 gives 3, below 5, so 0.
        if (!add && (portion.signum() <= 0 || portion.compareTo(decimal(minPortion)) < 0))
            return 0f;
        // The result is normalised like typed input, so + from 0 with step 3 and min 5 gives 3,
        // raised to 5, rounded up to 6.
        return checkForVariousPortionFields(portion.floatValue(), multiplePortion, minPortion, decimalPortion);
    }

    public String getPortionText(float portion, boolean decimalPortion) {
        // Whole portions are shown without decimals; Math.round sends 2.5 to 3.
        if (!decimalPortion)
            return String.valueOf(Math.round(portion));
        // Up to two decimals with a dot separator on any locale: 1.5 shows "1.5" and 2.0 shows
        // "2".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(portion);
    }

    public EditText portionEditText(Context context, boolean decimalPortion) {
        EditText editText = new EditText(context);
        // The number class allows no sign, so only non-negative values can be typed; the decimal
        // flag adds the point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | (decimalPortion ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        editText.setSingleLine(true);
        return editText;
    }

    // ---- Product ⇄ ProductOrder ----

    public ProductOrder give_product_order(Product product) {
        // The round trip through a JSON tree copies every field whose JSON name both classes
        // share; fields the target lacks are dropped.
        ProductOrder productOrder = gson.fromJson(gson.toJsonTree(product), ProductOrder.class);
        // The master category travels under a different name in ProductOrder, so it is copied by
        // hand.
        productOrder.setMcategory(product.getMaster());
        // pricePerType is never left null, so later code can read it as a string.
        if (productOrder.getPricePerType() == null)
            productOrder.setPricePerType("");
        return productOrder;
    }

    public Product give_product(ProductOrder productOrder) {
        Product product = gson.fromJson(gson.toJsonTree(productOrder), Product.class);
        // The mother category goes back into master, mirroring give_product_order.
        product.master = productOrder.getMcategory();
        return product;
    }

    public List<ProductOrder> give_product_order_array(List<Product> products) {
        List<ProductOrder> list = new ArrayList<>();
        // A null list gives an empty one, never null.
        if (products != null)
            for (Product product : products)
                list.add(give_product_order(product));
        return list;
    }

    public ArrayList<Product> give_product_array(List<ProductOrder> productOrders) {
        ArrayList<Product> list = new ArrayList<>();
        if (productOrders != null)
            for (ProductOrder productOrder : productOrders)
                list.add(give_product(productOrder));
        return list;
    }

    /**
     * The sortiments of a cart row that were ordered (portion above zero), as sent to the backend.
     */
    public JsonArray give_sortiments_array(ProductOrder productOrder) {
        JsonArray array = new JsonArray();
        if (productOrder.getSortiments() != null)
            for (Sortiment sortiment : productOrder.getSortiments())
                if (sortiment.getPortion() > 0)
                    array.add(gson.toJsonTree(sortiment));
        return array;
    }

    public List<Product> applyFilters(List<Product> products) {
        // The pref holds the selected filter ids as comma-separated text.
        String selected = getFromSharedPreferences(App.getAppContext(), "selectedIdsGlobal");
        // With nothing selected the same list object is returned, unfiltered.
        if (selected.trim().isEmpty())
            return products;
        // Spaces around commas are absorbed: "a , b" yields a and b.
        List<String> ids = Arrays.asList(selected.split("\\s*,\\s*"));
        List<Product> list = new ArrayList<>();
        for (Product product : products)
            if (ids.contains(product.getTeam()) || ids.contains(product.getMaster()) || ids.contains(product.manufacturer))
                list.add(product);
        return list;
    }

    // ---- parsers of backend replies ----

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key, JSON null, array or object all read as "".
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static JsonObject row(JsonArray rows, String code) {
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            // Returns the first row whose ItemCode or code equals the code; code must be non-null,
            // and every row must be a JSON object.
            if (code.equals(text(row, "ItemCode")) || code.equals(text(row, "code")))
                return row;
        }
        return null;
    }

    public void parse_products(Context context, JsonArray array, boolean clean) {
        List<Product> products = new ArrayList<>();
        for (JsonElement element : array) {
            Product product = gson.fromJson(element, Product.class);
            // Without a search code the product is searched by its plain code.
            if (product.codeSearch == null)
                product.codeSearch = product.code;
            if (product.fc2 == null)
                product.fc2 = removeAccent(argumentNullCheker(product.description) + " " + product.code).toLowerCase(Locale.ROOT);
            products.add(product);
        }
        DBUtils dbUtils = new DBUtils();
        // clean wipes the stored products before inserting; without it the new rows are added to
        // the existing ones.
        if (clean)
            dbUtils.cleanProducts();
        dbUtils.insertProducts(products);
    }

    /**
     * Categories and mother categories are keyed by their code, which products (team, master) and
     * categories (mcategory) refer to.
     */
    public void parse_categories(Context context, JsonArray array, boolean clean) {
        List<Category> categories = new ArrayList<>();
        for (JsonElement element : array) {
            Category category = gson.fromJson(element, Category.class);
            // Without a code the category keeps whatever id the JSON gave it.
            if (category.code != null && !category.code.isEmpty())
                category._id = category.code;
            categories.add(category);
        }
        DBUtils dbUtils = new DBUtils();
        if (clean)
            dbUtils.cleanCategories();
        dbUtils.insertCategories(categories);
    }

    public void parse_mcategories(JsonArray array, boolean clean) {
        List<MotherCategory> motherCategories = new ArrayList<>();
        for (JsonElement element : array) {
            MotherCategory motherCategory = gson.fromJson(element, MotherCategory.class);
            // The mother category's id is replaced by its code when the reply carries one.
            if (!text(element.getAsJsonObject(), "code").isEmpty())
                motherCategory._id = text(element.getAsJsonObject(), "code");
            motherCategories.add(motherCategory);
        }
        DBUtils dbUtils = new DBUtils();
        if (clean)
            dbUtils.cleanMotherCategories();
        dbUtils.insertMotherCategories(motherCategories);
    }

    /**
     * Replaces the stored customers with the reply's, keeping the picked one picked.
     */
    public void parse_customers(JsonArray array) {
        DBUtils dbUtils = new DBUtils();
        // The picked customer is read before the table is cleaned, since the clean would lose it.
        Customer picked = dbUtils.findIfHavePickUser(true);
        List<Customer> customers = new ArrayList<>();
        for (JsonElement element : array) {
            Customer customer = gson.fromJson(element, Customer.class);
            // getId() must be non-null; an empty id falls back to the JSON _id, then to the
            // customer's code.
            if (customer.getId().isEmpty())
                customer.setId(text(element.getAsJsonObject(), "_id").isEmpty() ? argumentNullCheker(customer.getCode()) : text(element.getAsJsonObject(), "_id"));
            // Only the customer whose id equals the previously picked one is checked again; all
            // others are unchecked.
            customer.setChecked(picked != null && picked.getId().equals(customer.getId()));
            customers.add(customer);
        }
        // The clean runs after the whole reply has parsed, so a parse error leaves the old
        // customers in place.
        dbUtils.cleanCustomers();
        dbUtils.insertCustomers(customers);
    }

    /**
     * Marks the customer's catalogue ("gama": codes of mother categories, categories and products).
     */
    public void parse_gama(Context context, JsonObject gama) {
        // Codes are only marked as selected here; nothing is unmarked, so earlier marks stay.
        AppDatabase database = AppDatabase.getAppDatabase(App.getAppContext());
        DBUtils dbUtils = new DBUtils();
        for (JsonElement code : arrayOf(gama, "mcategories"))
            database.mcategoryDao().updateMCategory(code.getAsString(), true);
        for (JsonElement code : arrayOf(gama, "categories"))
            database.categoryDao().updateCategory(code.getAsString(), true);
        for (JsonElement code : arrayOf(gama, "products")) {
            // Codes of products not stored locally are skipped.
            Product product = dbUtils.getProductByCode(code.getAsString());
            if (product != null) {
                product.selected = true;
                dbUtils.updateProduct(product);
            }
        }
    }

    private static JsonArray arrayOf(JsonObject object, String key) {
        // A missing or non-array key gives an empty array, so the loops above simply do nothing.
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    public Order parseSingleOrder(JsonObject object) {
        Order order = gson.fromJson(object, Order.class);
        // The local id is reset to 0; parse_orders then gives it the id of a stored copy with the
        // same order_id.
        order.setId(0);
        return order;
    }

    /**
     * The orders of a list reply; each is also kept in the orders table (replacing its earlier
     * copy by order_id, under the same local id) so the lists can be shown offline.
     */
    public List<Order> parse_orders(Context context, JsonArray array) {
        List<Order> orders = parse_Adminorders(context, array);
        DBUtils dbUtils = new DBUtils();
        // Copies from the online, saved and favourite lists are all searched for a matching
        // order_id.
        List<Order> stored = new ArrayList<>(dbUtils.getOnlineOrder());
        stored.addAll(dbUtils.getSavesOrder());
        stored.addAll(dbUtils.getFavoritesOrder());
        for (Order order : orders) {
            // If several stored copies share the order_id, the last one found gives the id.
            for (Order kept : stored)
                if (order.getOrder_id() != null && order.getOrder_id().equals(kept.getOrder_id()))
                    order.setId(kept.getId());
            // Each parsed order is inserted, replacing its stored copy when the ids now match.
            dbUtils.insertOrder(order);
        }
        // Reads favourites again after the inserts; a favourite order takes the local id of the
        // stored favourite with its order_id, so the returned list carries the ids now in the
        // table.
        for (Order kept : dbUtils.getFavoritesOrder())
            for (Order order : orders)
                if (order.isFavorite() && kept.getOrder_id() != null && kept.getOrder_id().equals(order.getOrder_id()))
                    order.setId(kept.getId());
        return orders;
    }

    /**
     * An admin's view of all users' orders: parsed, not stored.
     */
    public List<Order> parse_Adminorders(Context context, JsonArray array) {
        List<Order> orders = new ArrayList<>();
        if (array != null)
            for (JsonElement element : array)
                orders.add(parseSingleOrder(element.getAsJsonObject()));
        return orders;
    }

    /**
     * Copies each price row (matched by ItemCode or code) onto the product of the same code; the
     * list keeps its order, and a product keeps the price type it has, priced as that type.
     */
    public List<Product> parse_for_prices(JsonArray prices, List<Product> products) {
        for (Product product : products) {
            JsonObject row = row(prices, product.getCode());
            if (row == null)
                continue;
            // WholeSale_Price wins over price; a row with neither gives 0.
            product.price = nullCheckFloat(row.has("WholeSale_Price") ? row.get("WholeSale_Price") : row.get("price"));
            if (row.has("price_clean"))
                product.price_clean = nullCheckFloat(row.get("price_clean"));
            if (row.has("fpa"))
                product.fpa = nullCheckString(row.get("fpa"));
            if (row.has("discount"))
                product.discount = nullCheckFloat(row.get("discount"));
            // A price type from the reply is adopted only when the product has none yet.
            if (row.has("currentPrice") && product.currentPrice == null)
                product.currentPrice = nullCheckString(row.get("currentPrice"));
            if (row.has("prices") && row.get("prices").isJsonArray()) {
                product.prices = row.getAsJsonArray("prices");
                // Each entry must carry type and priceT; the entry matching the product's current
                // type sets the price, so type B among A:10 and B:12 gives 12.
                for (JsonElement type : product.prices)
                    if (type.getAsJsonObject().get("type").getAsString().equals(product.currentPrice))
                        product.price = type.getAsJsonObject().get("priceT").getAsFloat();
            }
        }
        return products;
    }

    /**
     * Copies each balance row's avail1 and lowstock onto the product of the same code.
     */
    public List<Product> parse_for_balance(Context context, JsonArray balances, List<Product> products) {
        for (Product product : products) {
            JsonObject row = row(balances, product.getCode());
            if (row == null)
                continue;
            if (row.has("avail1"))
                product.avail1 = (int) nullCheckFloat(row.get("avail1"));
            if (row.has("lowstock"))
                product.lowstock = row.get("lowstock").getAsBoolean();
        }
        return products;
    }

    public ArrayList<Supplier> getSuppliers(Context context, JsonArray array) {
        ArrayList<Supplier> suppliers = new ArrayList<>();
        // Every element must map onto Supplier; the list keeps the reply's order.
        for (JsonElement element : array)
            suppliers.add(gson.fromJson(element, Supplier.class));
        return suppliers;
    }

    // news, offers, groups and parts are read only by modules outside this app: kept as JSON prefs

    public void parse_news(Context context, JsonArray array) {
        // Stored as JSON text under "news", replacing any earlier copy.
        saveInSharedPreferences(array.toString(), "news", context);
    }

    public void parse_offers(Context context, JsonArray array) {
        saveInSharedPreferences(array.toString(), "offers", context);
    }

    public void parse_groups(Context context, JsonArray array) {
        saveInSharedPreferences(array.toString(), "groups", context);
    }

    public void parse_parts(Context context, JsonArray array) {
        saveInSharedPreferences(array.toString(), "parts", context);
    }
}
