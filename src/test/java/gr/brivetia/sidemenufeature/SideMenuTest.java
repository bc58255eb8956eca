package gr.brivetia.sidemenufeature;

import static gr.brivetia.product.StartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gr.brivetia.BackendRule;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Question;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.StartTest;
import gr.brivetia.product.UtilsApp;
import gr.brivetia.product.activities.MainActivity;
import gr.brivetia.sidemenufeature.financial_data.FinancialDataActivity;
import gr.brivetia.sidemenufeature.profile.GeneralProfileFragment;
import gr.brivetia.sidemenufeature.profile.KartelaPelatiDetailsActivity;
import gr.brivetia.sidemenufeature.questions.QuestionAdapter;
import gr.brivetia.sidemenufeature.questions.QuestionnaireActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "el-w400dp-h1600dp")
public class SideMenuTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private final Utils utils = new Utils();
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void signIn() {
        StartTest.signIn("nikolaou", "seller2026");
        try {
            JsonArray customers = new Manager().buildCall(utils.getFromSharedPreferences(app, "url")).create(ManagerService.class)
                    .get_customers(new Manager().getJson()).execute().body();
            Customer picked = new Gson().fromJson(customers.get(0), Customer.class);
            assertEquals("C001", picked.getCode());
            picked.setChecked(true);
            new DBUtils().insertCustomer(picked);
            utils.saveInSharedPreferences(picked.getCode(), "client_code", app);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen that MAIN's menu entry starts. */
    private <T extends Activity> T open(int menuEntry, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuEntry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static List<String> rowTexts(TableLayout table, int row) {
        return texts(table.getChildAt(row));
    }

    private static View pageView(FinancialDataActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpagerprofile);
        ((TabLayout) activity.findViewById(R.id.tabs_financial)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((gr.brivetia.core.ViewPagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    @Test
    public void creditStatementAndDetails() {
        FinancialDataActivity activity = open(R.id.menu_financial, FinancialDataActivity.class);
        View credit = pageView(activity, 0);
        await(() -> texts(credit).size() == 10);
        assertEquals(Arrays.asList("Υπόλοιπο", "643,63€", "Πιστωτικό όριο", "15.000€"), texts(credit).subList(0, 4));
        assertEquals(Arrays.asList("Έκπτωση %", "5.0 %"), texts(credit).subList(8, 10));

        TableLayout table = pageView(activity, 1).findViewById(R.id.table_main);
        await(() -> table.getChildCount() == 6);
        assertEquals(Arrays.asList("Ημερομηνία", "Παραστατικό", "Αιτιολογία", "Χρέωση", "Πίστωση", "Υπόλοιπο"), rowTexts(table, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date).getVisibility());

        activity.findViewById(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) activity.getSupportFragmentManager().findFragmentByTag("Tag_picker");
        long from = LocalDate.parse("2026-10-01").atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long to = LocalDate.parse("2026-10-31").atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        ((com.google.android.material.datepicker.DateSelector<Pair<Long, Long>>) selector(picker)).setSelection(new Pair<>(from, to));
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        await(() -> table.getChildCount() == 3);
        assertEquals(Arrays.asList("2026-10-05", "ΑΠΟ-000188"), rowTexts(table, 1).subList(0, 2));
        assertEquals(Arrays.asList("2026-10-20", "ΤΔΑ-000455", "Τιμολόγιο - Δελτίο Αποστολής", "477,48€", "0€", "819,42€"), rowTexts(table, 2));

        table.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        table.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(KartelaPelatiDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ΤΔΑ-000455", details.getStringExtra("docEntry"));
        Activity detailsScreen = Robolectric.buildActivity(KartelaPelatiDetailsActivity.class, details).setup().get();
        TableLayout lines = detailsScreen.findViewById(R.id.table_main);
        await(() -> lines.getChildCount() == 3);
        assertEquals(Arrays.asList("KR5001", "Κρασί Αγιωργίτικο Νεμέας 750ml", "24", "7,03€", "168,72€"), rowTexts(lines, 2));
    }

    private static Object selector(MaterialDatePicker<?> picker) {
        try {
            Field field = MaterialDatePicker.class.getDeclaredField("dateSelector");
            field.setAccessible(true);
            return field.get(picker);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ePaymentShowsGivenIbansCopiesOneAndWorksOfflineWithCredit() {
        FinancialDataActivity activity = open(R.id.menu_financial, FinancialDataActivity.class);
        View page = pageView(activity, 2);
        TextView alpha = page.findViewById(R.id.alpha_payment);
        await(() -> alpha.getText().length() > 0);
        for (int id : new int[]{R.id.alpha_layout, R.id.ethiniki_layout, R.id.pireus_layout, R.id.pagkritia_layout})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.eurobank_layout, R.id.attika_layout, R.id.optima_layout})
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        assertEquals("C001", ((TextView) page.findViewById(R.id.code_payment)).getText().toString());
        assertEquals("IBAN: GR60 0140 1250 0000 0011 2345 678", alpha.getText().toString());

        alpha.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GR60 0140 1250 0000 0011 2345 678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FinancialDataActivity offline = open(R.id.menu_financial, FinancialDataActivity.class);
        assertEquals(Arrays.asList("Υπόλοιπο", "643,63€"), texts(pageView(offline, 0)).subList(0, 2));
        View stored = pageView(offline, 2);
        await(() -> ((TextView) stored.findViewById(R.id.pireus_payment)).getText().length() > 0);
        assertEquals(View.GONE, stored.findViewById(R.id.attika_layout).getVisibility());
    }

    @Test
    public void goalsShowPercentageOfTarget() {
        GoalsActivity activity = open(R.id.menu_goals, GoalsActivity.class);
        TextView percent = activity.findViewById(R.id.text_view_progress);
        await(() -> percent.getText().length() > 1);
        float current = Float.parseFloat(((TextView) activity.findViewById(R.id.progress_current)).getText().toString().replace("€", ""));
        assertTrue(current >= 14250.4f);
        assertEquals("/20000.0€", ((TextView) activity.findViewById(R.id.progress_goal)).getText().toString());
        assertEquals(String.format("%.2f", current * 100 / 20000) + "%", percent.getText().toString());
        assertEquals((int) (current * 100 / 20000), ((android.widget.ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void profileShowsSignedInUser() {
        utils.saveInSharedPreferences("", "phone", app);
        new UtilsApp().loadFragmentAdd(new GeneralProfileFragment(), main);
        await(() -> main.findViewById(R.id.phone) != null && text(R.id.phone).length() > 0);
        assertEquals("697 1234 567", text(R.id.phone));
        assertEquals("S01", text(R.id.region));
        assertEquals("123456783", text(R.id.afm));
        assertEquals("g.nikolaou@papadopoulos-dianomes.gr", text(R.id.email));
        assertTrue(text(R.id.profileName).startsWith("Γιώργος"));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void contactRowsLinkPhoneEmailAndMap() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("gr");
        ContactActivity activity = open(R.id.menu_contact, ContactActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("tel:2104819200", link(list, 0));
        assertEquals("mailto:paraggelies@papadopoulos-dianomes.gr", link(list, 2));

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=38.0052,23.6930", map.getData().toString());
    }

    private static String link(RecyclerView list, int position) {
        TextView value = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contact_value);
        return ((Spanned) value.getText()).getSpans(0, value.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void questionnaireAnswersReachTheBackend() {
        QuestionnaireActivity screen = open(R.id.menu_questionnaires, QuestionnaireActivity.class);
        RecyclerView list = screen.findViewById(R.id.questions);
        await(() -> list.getAdapter() != null && list.getChildCount() == 5);
        View row0 = list.getChildAt(0);
        ((RadioButton) ((ViewGroup) row0.findViewById(R.id.radioQ)).getChildAt(1)).performClick();
        ((RatingBar) list.getChildAt(1).findViewById(R.id.smile_rating)).setRating(4);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).performClick();
        ((EditText) list.getChildAt(3).findViewById(R.id.editext)).setText("Φέτα κατσικίσια");
        ((EditText) list.getChildAt(4).findViewById(R.id.multine_comment)).setText("Όλα καλά");
        screen.findViewById(R.id.send).performClick();
        await(() -> screen.isFinishing());

        RecyclerView again = open(R.id.menu_questionnaires, QuestionnaireActivity.class).findViewById(R.id.questions);
        await(() -> again.getAdapter() != null);
        List<String> answers = ((QuestionAdapter) again.getAdapter()).getAnswers().stream().map(Question::getAnswer).collect(Collectors.toList());
        assertEquals(Arrays.asList("Κάθε μήνα", "4.0", "true", "Φέτα κατσικίσια", "Όλα καλά"), answers);
    }

    @Test
    public void recycledQuestionRowsShowAndKeepTheirOwnAnswers() {
        QuestionnaireActivity screen = open(R.id.menu_questionnaires, QuestionnaireActivity.class);
        RecyclerView list = screen.findViewById(R.id.questions);
        await(() -> list.getAdapter() != null && list.getChildCount() == 5);
        String[] formats = {"Editext", "Checkbox", "Smile", "Comment"};
        List<Question> questions = new ArrayList<>();
        for (int i = 0; i < 160; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("format", formats[i % 4]);
            question.addProperty("title", "Q" + i);
            question.addProperty("answer", (i < 80 ? new String[]{"text " + i, "false", "4.0", "note " + i} : new String[]{null, "true", "2.0", null})[i % 4]);
            questions.add(new Gson().fromJson(question, Question.class));
        }
        List<String> expected = questions.stream().map(Question::getAnswer).collect(Collectors.toList());
        list.setAdapter(new QuestionAdapter(questions, screen));
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        while (list.findViewHolderForAdapterPosition(questions.size() - 1) == null)
            list.scrollBy(0, list.getHeight() / 2);

        List<String> wanted = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            int position = list.getChildAdapterPosition(row);
            assertTrue(position >= 80);
            EditText text = position % 4 == 0 ? row.findViewById(R.id.editext) : row.findViewById(R.id.multine_comment);
            if (position % 4 == 1) {
                wanted.add(position + " true");
                shown.add(position + " " + ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
            } else if (position % 4 == 2) {
                wanted.add(position + " 2.0");
                shown.add(position + " " + ((RatingBar) row.findViewById(R.id.smile_rating)).getRating());
            } else {
                wanted.add(position + " ");
                shown.add(position + " " + text.getText());
                text.setText("typed " + position);
                expected.set(position, "typed " + position);
            }
        }
        wanted.addAll(expected);
        shown.addAll(questions.stream().map(Question::getAnswer).collect(Collectors.toList()));
        assertEquals(wanted, shown);
    }

    @Test
    public void statementReplyAfterLeavingTheScreenIsDropped() {
        shadowOf(main).clickMenuItem(R.id.menu_financial);
        ActivityController<FinancialDataActivity> controller = Robolectric.buildActivity(FinancialDataActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View credit = pageView(controller.get(), 0);
        await(() -> texts(credit).size() == 10);
        TableLayout table = pageView(controller.get(), 1).findViewById(R.id.table_main);
        await(() -> table.getChildCount() == 6);
        ((TabLayout) controller.get().findViewById(R.id.tabs_financial)).getTabAt(0).select();
        assertTrue(Utils.progress.isShowing());
        controller.pause().stop().destroy();
        await(() -> Utils.progress == null);
    }

    @Test
    public void offlineFinancialDataWithNoCreditStoredAndPdfWithNoViewer() {
        JsonObject stored = new JsonObject();
        stored.addProperty("account", "C001");
        stored.addProperty("alpha", "IBAN: GR60 0140 1250 0000 0011 2345 678");
        stored.addProperty("url", "https://example.com/odigies.pdf");
        new DBUtils().insertBankData(new Gson().fromJson(stored, BankData.class));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FinancialDataActivity offline = open(R.id.menu_financial, FinancialDataActivity.class);
        assertEquals(new ArrayList<String>(), texts(pageView(offline, 0)));

        View page = pageView(offline, 2);
        await(() -> page.findViewById(R.id.pdf_layout).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.pdf_img).performClick();
        assertEquals(app.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
    }
}
