/*
 * Hosts the app's single screen, where a CyvatixFragment with search results and a price-calendar
 * fragment share one container and are switched by a bottom bar. onCreate sets up analytics and
 * the SDK, restores any fragments by tag, wires the tab listener and seeds the database when it
 * holds no city. Tab switches hide one fragment and show or add the other, and calendarTabOpened
 * keeps the bar visible while the calendar is active. showTicketsForDate validates dates on the
 * results fragment's form, starts the search and returns the bar to the first tab.
 */
package com.fenvarel.pobedaaviasales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvarel.pobedaaviasales.common.DBHelper;
import com.fenvarel.pobedaaviasales.models.IataCity;
import com.fenvarel.pobedaaviasales.ui.fragments.PriceCalendarFragment;
import com.fenvarel.prerate.PreRate;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.identification.IdentificationData;
import ru.cyvatix.core.search.searching.SimpleSearchListener;
import ru.cyvatix.template.ui.fragment.CyvatixFragment;
import ru.cyvatix.template.ui.fragment.SearchingFragment;
import ru.cyvatix.template.ui.listener.OnBottomMenuChangeListener;
import ru.cyvatix.template.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements OnBottomMenuChangeListener {

    private CyvatixFragment cyvatixFragment;
    private PriceCalendarFragment priceCalendarFragment;
    private BroadcastReceiver buyReciever;
    private FirebaseAnalytics mFirebaseAnalytics;
    private BottomBar mBottomBar;

    /**
     * True while the price-calendar tab is selected; setBottomMenuShow then keeps the bar shown
     * whatever it is asked.
     */
    private boolean calendarTabOpened = false;
    /**
     * Captured in onCreateOptionsMenu; null until then, so showOverflowMenu does nothing before
     * the menu exists.
     */
    private Menu menu;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the default font configured in MainApp apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The SDK gets its identification data from two string resources before any of its
        // fragments are looked up or created.
        CyvatixSDK.getInstance().init(this, new IdentificationData(getString(R.string.cyvatix_marker), getString(R.string.cyvatix_api_token)));
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        // After a recreation the fragment manager restores fragments, so existing instances are
        // fetched by the same tags used when they were added.
        cyvatixFragment = (CyvatixFragment) getSupportFragmentManager().findFragmentByTag("cyvatix_fragment");
        priceCalendarFragment = (PriceCalendarFragment) getSupportFragmentManager().findFragmentByTag("price_calendar");
        // Passing savedInstanceState lets the bar restore the state saved in onSaveInstanceState.
        mBottomBar = BottomBar.attach(this, savedInstanceState);
        mBottomBar.useOnlyStatusBarTopOffset();
        mBottomBar.setMaxFixedTabs(1);
        mBottomBar.noNavBarGoodness();
        mBottomBar.setItems(R.menu.bottom_menu);
        mBottomBar.setOnMenuTabClickListener(new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                // Results tab: the fragment is re-read by tag, then created and put into
                // fragment_place with replace if absent, or otherwise shown, hiding the calendar
                // fragment if one exists.
                if (menuItemId == R.id.flight_result) {
                    calendarTabOpened = false;
                    cyvatixFragment = (CyvatixFragment) getSupportFragmentManager().findFragmentByTag("cyvatix_fragment");
                    if (cyvatixFragment == null) {
                        cyvatixFragment = (CyvatixFragment) CyvatixFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_place, cyvatixFragment, "cyvatix_fragment")
                                .commit();
                    } else if (priceCalendarFragment == null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .show(cyvatixFragment)
                                .commit();
                    } else {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(priceCalendarFragment)
                                .show(cyvatixFragment)
                                .commit();
                    }
                    // The groupMenu items are visible only on the results tab.
                    showOverflowMenu(true);
                } else if (menuItemId == R.id.price_calendar) {
                    calendarTabOpened = true;
                    mBottomBar.show();

                    // The calendar fragment is added, not replaced, on first use, so the hidden
                    // results fragment stays in the container; later visits just show it and
                    // refresh it with fetchData.
                    if (priceCalendarFragment == null) {
                        priceCalendarFragment = PriceCalendarFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(cyvatixFragment)
                                .add(R.id.fragment_place, priceCalendarFragment, "price_calendar")
                                .commit();
                    } else {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(cyvatixFragment)
                                .show(priceCalendarFragment)
                                .commit();
                        priceCalendarFragment.fetchData();
                    }
                    showOverflowMenu(false);
                }
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {
            }
        });
        mBottomBar.getBar().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mBottomBar.setActiveTabColor("#ffffff");

        // The bar starts hidden until setBottomMenuShow(true) is called or the calendar tab is
        // open.
        setBottomMenuShow(false);

        // A blocking query for at most one IataCity row; when the table is empty DBHelper.fillDB
        // seeds it. This runs on the main thread during onCreate.
        if (MainApp.getInstance().getData().toBlocking().select(IataCity.class).limit(1).get().firstOrNull() == null) {
            DBHelper.fillDB();
        }

    }

    @Override
    protected void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception here is ignored.
            unregisterReceiver(buyReciever);
        } catch (Exception e) {

        }
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        this.menu = menu;
        return ret;
    }

    public void showOverflowMenu(boolean visible) {
        if (menu == null) {
            return;
        }
        menu.setGroupVisible(R.id.groupMenu, visible);
    }


    /**
     * Requires cyvatixFragment, which is set once the results tab has been selected or restored. The
     * picked dates are written before the checks, so they stay set even when a check returns early.
     */
    public void showTicketsForDate(String depDate, String retDate) {
        cyvatixFragment.getSearchFormData()
                .getSimpleSearchParams()
                .setDepartDate(depDate);
        if (!Utils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.search_no_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        if (cyvatixFragment.getSearchFormData().isDepartDatePassed(false)) {
            Toast.makeText(this, R.string.search_toast_wrong_depart_date, Toast.LENGTH_LONG).show();
            return;
        }

        // retDate, when non-null, is applied before the return-date checks, so they run against it;
        // otherwise they check the date already held.
        if (cyvatixFragment.getSearchFormData().getSimpleSearchParams().isReturnEnabled()) {
            if (retDate != null) {
                cyvatixFragment.getSearchFormData()
                        .getSimpleSearchParams()
                        .setReturnDate(retDate);
            }
            if (cyvatixFragment.getSearchFormData().isSimpleParamsNoReturnDateSet()) {
                Toast.makeText(this, R.string.search_toast_return_date, Toast.LENGTH_LONG).show();
                return;
            }

            if (cyvatixFragment.getSearchFormData().isSimpleSearchReturnEarlierThanDeparture()) {
                Toast.makeText(this, R.string.search_toast_return_date_less_than_depart, Toast.LENGTH_LONG).show();
                return;
            }
            if (cyvatixFragment.getSearchFormData().isSimpleSearchDatedMoreThanYearAhead()) {
                Toast.makeText(this, R.string.search_toast_dates_more_than_1year, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Reached only when every check passed; the search uses params built from the form and a
        // listener that overrides nothing, then the searching screen is pushed on the results
        // fragment.
        CyvatixSDK.getInstance().startTicketsSearch(
                cyvatixFragment.getSearchFormData().createSearchParams(false),
                new SimpleSearchListener() {
                }
        );
        cyvatixFragment.startFragment(SearchingFragment.newInstance(), true);
        // Moves the bar's selection to the first tab, the results tab.
        mBottomBar.selectTabAtPosition(0, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //necessary to save the bottom bar state over rotations.
        mBottomBar.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PreRate.init(this, "feedback@app.example", getString(R.string.app_feedback_title)).showIfNeed();

        // The receiver is built once and reused; onResume registers it and onPause unregisters it,
        // so it only logs clicks while the activity is in the foreground.
        if (buyReciever == null) {

            buyReciever = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast with action buyBtnClick logs one analytics event with no
                    // parameters.
                    mFirebaseAnalytics.logEvent("open_browser_buy_page", null);
                }
            };
        }

        registerReceiver(buyReciever, new IntentFilter("buyBtnClick"));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any open rating dialog is cleared when the activity is destroyed.
        PreRate.clearDialogIfOpen();
    }


    @Override
    public void onBackPressed() {
        // Back on the calendar tab returns to the first tab instead of leaving.
        if (mBottomBar.getCurrentTabPosition() == 1) {
            mBottomBar.selectTabAtPosition(0, true);
        } else {
            // Otherwise the bar is hidden unless the calendar tab is open, and the results
            // fragment gets the first chance to consume back; only when it is null or declines
            // does the activity handle it, printing any exception instead of throwing it.
            setBottomMenuShow(false);
            if (cyvatixFragment == null || !cyvatixFragment.onBackPressed()) {
                try {
                    super.onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void setBottomMenuShow(boolean show) {
        // A true argument always shows the bar, but false cannot hide it while the calendar tab is
        // open.
        if (show || calendarTabOpened) {
            mBottomBar.show();
        } else {
            mBottomBar.hide();
        }
    }
}
