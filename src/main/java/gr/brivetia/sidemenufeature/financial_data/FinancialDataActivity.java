/*
 * Shows a tabbed financial screen whose pages depend on two module records read from the local
 * database. onCreate loads the modules, builds tab titles from string resources, fills a
 * ViewPagerAdapter and wires a date-range picker. It then colors the tabs, the pager and the
 * action bar from the stored layout setting. setCategories must run before setupViewPager, which
 * reads the titles by index. The picker and the tab listener share the adapter and the dateStart
 * and dateEnd fields. Both reach the KartelaPelatiFragment page through adapter position 1 to set
 * or clear its date filter.
 */
package gr.brivetia.sidemenufeature.financial_data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.tabs.TabLayout;

import gr.brivetia.core.ViewPagerAdapter;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;
import gr.brivetia.sidemenufeature.databinding.ActivityFinancialDataBinding;
import gr.brivetia.sidemenufeature.profile.EPaymentFragment;
import gr.brivetia.sidemenufeature.profile.KartelaPelatiFragment;
import gr.brivetia.sidemenufeature.profile.PistoseisFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class FinancialDataActivity extends AppCompatActivity
{

    private final Context context = this;
    /**
     * Tab titles in resource order: index i holds the string named profile_(i+1), and
     * setupViewPager chooses each page by this index.
     */
    private final ArrayList<String> category = new ArrayList<>();
    Utils utils=new Utils();
    private final DBUtils dbUtils=new DBUtils();
    private Modules module;
    /**
     * The picker's selection in UTC milliseconds, as MaterialDatePicker returns it. Both are null
     * until a range is confirmed, and they become null again when the picker is cancelled.
     */
    Long dateStart;
    Long dateEnd;
    /**
     * Its visible flag decides whether the KartelaPelatiFragment page is added and whether the tab
     * listener manages the date button at all.
     */
    private Modules financial_table;
    /**
     * Count of profile_N title resources to read. It is set to 4 only when the financial_data
     * module exists.
     */
    private int numberOfTabs;
    /**
     * Created in setupViewPager. It stays null when the financial_data module is missing, and in
     * that case the picker and tab listener that read it are never installed.
     */
    private ViewPagerAdapter adapter;

    private ActivityFinancialDataBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         binding = ActivityFinancialDataBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Either lookup may return null. Only module is checked, and every path that reads
        // financial_table runs inside that check.
        financial_table=dbUtils.getModuleAlias("financial_table");
        module = dbUtils.getModuleAlias("financial_data");

        if(module != null)
        {

            // Four titles are needed because setupViewPager reads category.get(3) even when it
            // adds a single page.
            numberOfTabs = 4;
            setCategories();
            setupViewPager(false);

            dateFilter();
        }
        // Runs whether or not the tabs were built. The action bar's title comes from the launching
        // intent's title extra.
        SettingsO layoutSettings = dbUtils.getSetting("layout");
        if(layoutSettings !=null)
        {
            binding.tabsFinancial.setBackgroundColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
            binding.viewpagerprofile.setBackgroundColor(Color.parseColor(layoutSettings.getColors().get(Utils.MAINCOLOR)));
        new Utils().colorActionBar(layoutSettings,this,getSupportActionBar(),getIntent().getStringExtra("title"));

        }

    }
    private void setCategories()
    {

        for (int k = 1; k <= numberOfTabs; k++)
        {
            // getIdentifier resolves the name at run time, for example profile_1 for k = 1. If no
            // such string exists it returns 0, and getString then throws
            // Resources.NotFoundException.
            int resId = getResources().getIdentifier("profile_" + k, "string", getPackageName());
            category.add(getResources().getString(resId));
        }
    }
    public void dateFilter()
    {
        binding.date.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        context.setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar);
        // DateValidatorPointBackward.now() lets the user pick only today and earlier days.
        CalendarConstraints.Builder constraintBuilder =
                new CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now());

        // Built once and reused on every click of the date button, so its listeners have to be
        // reset on each click.
        MaterialDatePicker dateRangePicker =
                MaterialDatePicker.Builder.dateRangePicker()
                        .setCalendarConstraints(constraintBuilder.build())
                        .build();

        binding.date.setOnClickListener(view -> {

            dateRangePicker.show(getSupportFragmentManager(), "Tag_picker");
            // Clearing before adding keeps exactly one positive and one negative listener, however
            // often the button is pressed. Without it, each click would add another pair and apply
            // the filter once more per earlier click.
            dateRangePicker.clearOnPositiveButtonClickListeners();
            dateRangePicker.clearOnNegativeButtonClickListeners();

            dateRangePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                @Override
                public void onPositiveButtonClick(Pair<Long, Long> selection) {
                    // The pair holds the first and last selected days in UTC milliseconds. Both
                    // are turned into yyyy-MM-dd text before being passed to the page at adapter
                    // position 1.
                    dateStart = selection.first;
                    dateEnd = selection.second;
                    String fromDate= convertLongToTime(dateStart);
                    String toDate= convertLongToTime(dateEnd);

                    ((KartelaPelatiFragment)adapter.getItem(1)).setfilterDates(fromDate,toDate);

                }

            });
            // Cancelling clears the stored range and sends empty strings to the page's filter. A
            // NullPointerException from the page lookup is ignored.
            dateRangePicker.addOnNegativeButtonClickListener(view1 -> {
                        dateStart=null;
                        dateEnd=null;
                        try { ((KartelaPelatiFragment)adapter.getItem(1)).setfilterDates("",""); }
                        catch (NullPointerException e)
                        {

                        }

                    }
            );

        });
    }
    /**
     * Formats in UTC, the picker's time zone, as yyyy-MM-dd, with a four-digit year and a
     * two-digit month and day. A null argument throws on unboxing.
     */
    public String convertLongToTime(Long time)
    {
        // Example: time 86400000 is one day after the epoch and formats as 1970-01-02.
        Date date = new Date(time);
         String DATE_FORMAT = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
    private void setupViewPager(boolean searchData)
    {

            // A new adapter is made on each call. The tabs are filled from it only when setAdapter
            // runs at the end of this method, after all pages and titles have been added.
            adapter = new ViewPagerAdapter(getSupportFragmentManager());

            binding.tabsFinancial.setupWithViewPager(binding.viewpagerprofile);

        // A module whose data is the literal text [] gets only the EPaymentFragment page, titled
        // with the fourth category.
        if(module.getData().equals("[]"))
        {
            EPaymentFragment epaymentF = new EPaymentFragment();
            Bundle bundle1 = new Bundle();
            epaymentF.setArguments(bundle1);
            adapter.addFragment(epaymentF, utils.removeAccent(category.get(3)));
        }
        else
        {
            // Category 0 adds no page. The pages are PistoseisFragment at position 0, then
            // KartelaPelatiFragment at 1 when financial_table is visible, then EPaymentFragment
            // last (position 2, or 1 when the table is hidden).
            for (int i = 0; i < category.size(); i++)
            {
                switch(i)
                {
                    case 1:

                                PistoseisFragment pistoseisF = new PistoseisFragment();
                                Bundle bundle1 = new Bundle();

                                pistoseisF.setArguments(bundle1);
                                adapter.addFragment(pistoseisF, utils.removeAccent(category.get(i)));
                                break;

                    case 2:
                        if(financial_table.getVisible())
                        {
                            KartelaPelatiFragment kartelaPelatiF = new KartelaPelatiFragment();
                            Bundle bundle2 = new Bundle();
                            // With searchData true, dateStart and dateEnd must already be set,
                            // because convertLongToTime cannot take null. onCreate passes false.
                            if (searchData)
                            {
                                String fromDate = convertLongToTime(dateStart);
                                String toDate = convertLongToTime(dateEnd);

                                bundle2.putString("dateStart", fromDate);
                                bundle2.putString("dateEnd", toDate);
                            }
                            kartelaPelatiF.setArguments(bundle2);
                            adapter.addFragment(kartelaPelatiF, utils.removeAccent(category.get(i)));
                        }
                        break;

                    case 3:
                        EPaymentFragment epaymentF = new EPaymentFragment();
                        Bundle bundle4 = new Bundle();
                        epaymentF.setArguments(bundle4);
                        adapter.addFragment(epaymentF, utils.removeAccent(category.get(i)));
                        break;

                }
            }

        }
        // setOnTabSelectedListener replaces the listener set by an earlier call instead of adding
        // a second one.
        binding.tabsFinancial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                selectTab(tab);

            }
            // Does nothing unless financial_table is visible. Tab 1 is the KartelaPelatiFragment
            // page, so the date button shows only there. Moving to any other tab hides the button
            // and clears that page's date filter.
            private void selectTab(TabLayout.Tab tab) {
                if(financial_table.getVisible())
                {

                    if (tab.getPosition() == 1) {
                        binding.date.setVisibility(View.VISIBLE);
                    } else {
                        binding.date.setVisibility(View.GONE);
                        try { ((KartelaPelatiFragment)adapter.getItem(1)).setfilterDates("",""); }
                        catch (NullPointerException e)
                        {

                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                // Reselecting tab 0 applies selectTab, then swaps this listener for one that only
                // forwards selections. After that, reselecting a tab does nothing.
                if (tab.getPosition() == 0) {
                    selectTab(tab);
                    binding.tabsFinancial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            selectTab(tab);

                        }
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab)
                        {
                        }
                        @Override
                        public void onTabReselected(TabLayout.Tab tab)
                        {
                        }


                    });
                }
            }
        });



        binding.viewpagerprofile.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate arrives as android.R.id.home. It closes this screen
        // instead of navigating to a parent activity.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
