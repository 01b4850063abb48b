/*
 * Drives the calendar tab end to end through MainActivity and the test server. openCalendar
 * searches in the form and opens the tab, click and price read the day adapter, and each test
 * checks what the fragment shows and what show tickets does. The fields hold the running test's
 * activity, bar and calendar for these helpers. The last test swaps RxJava's io scheduler to hold
 * a request until the activity is gone.
 */
package com.fenvarel.pobedaaviasales;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.adapters.PriceAdapter;
import com.fenvarel.pobedaaviasales.models.IataCity;
import com.fenvarel.pobedaaviasales.models.PriceModel;
import com.fenvarel.pobedaaviasales.ui.fragments.PriceCalendarFragment;
import com.roughike.bottombar.BottomBar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.template.ui.fragment.CyvatixFragment;
import ru.cyvatix.template.ui.fragment.SearchingFragment;
import ru.cyvatix.template.utils.CurrencyUtils;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price calendar tab after a search made in the form, through MainActivity: prices, picking a
 * day, "show tickets" and its checks, no data and a server failure.
 */
public class PriceCalendarTest extends ServerTest {

    /**
     * Fixed once when the class loads. Every month has days 10, 20 and 25, so the positions used
     * below always exist.
     */
    private static final LocalDate NEXT_MONTH = LocalDate.now().plusMonths(1);
    /**
     * Set by openCalendar; each test opens its own activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BottomBar bar;
    private PriceCalendarFragment calendar;

    @Test
    public void oneWayCalendarPickAndShowTickets() throws Exception {
        String searched = NEXT_MONTH.withDayOfMonth(10).toString();
        // The empty return date makes this a one-way search.
        View view = openCalendar("SVO", "LED", searched, "");
        // The start filled the city table from the asset and kept the bar hidden until results.
        String asset = new Scanner(activity.getAssets().open("city_iata.json"), "UTF-8").useDelimiter("\\A").next();
        // The stored row count must equal the asset's array length, so the table holds as many
        // cities as the asset lists.
        assertEquals(new JSONArray(asset).length(), MainApp.getInstance().getData().toBlocking().count(IataCity.class).get().value().intValue());

        RecyclerView dates = view.findViewById(R.id.rvDates);
        PriceAdapter adapter = (PriceAdapter) dates.getAdapter();
        // The searched day is selected from the start.
        PriceModel selected = adapter.getSelectedPriceModel();
        assertEquals(searched, selected.depart_date);
        // One item per day of the month: 30 for a 30-day month, 28 or 29 for February.
        assertEquals(NEXT_MONTH.lengthOfMonth(), adapter.getItemCount());
        assertEquals(activity.getString(R.string.flight_date), text(view, R.id.tvTitle));
        assertEquals(activity.getString(R.string.from, selected.value), text(view, R.id.tvPrice));
        // The return row stays hidden for a one-way search.
        assertEquals(View.GONE, view.findViewById(R.id.llReturnBlock).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Bars are scaled to the dearest day; the cheapest days get the cheap colours.
        int max = 0, min = Integer.MAX_VALUE;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            max = Math.max(max, price(adapter, i));
            min = Math.min(min, price(adapter, i));
        }
        // Only laid-out children are checked, and at least two must be on screen for the check to
        // mean something.
        assertTrue(dates.getChildCount() > 1);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics());
        for (int c = 0; c < dates.getChildCount(); c++) {
            int pos = dates.getChildAdapterPosition(dates.getChildAt(c));
            View column = dates.getChildAt(c).findViewById(R.id.vPrice);
            // The height is 150 dp scaled by price over the maximum and cut to whole pixels: with
            // 1 dp as 1.5 px and a maximum of 6000, a 3000 day gets 112 px (112.5 cut down).
            assertEquals((int) (150 * dp * price(adapter, pos) / max), column.getLayoutParams().height);
            boolean cheap = price(adapter, pos) == min, chosen = pos == adapter.getSelectedPriceModelPos();
            // There are four colours: cheapest and chosen, chosen, cheapest, or plain; every day
            // equal to the minimum counts as cheapest.
            int colour = chosen ? (cheap ? R.color.columnCheapSelected : R.color.columnNormalSelected) : cheap ? R.color.columnCheap : R.color.columnNormal;
            assertEquals(activity.getResources().getColor(colour), ((android.graphics.drawable.ColorDrawable) column.getBackground()).getColor());
        }

        // Another day: its price and how it compares with the searched date's.
        PriceModel picked = click(dates, 0);
        // A positive delta means the picked day is cheaper than the searched one. Searched 5000
        // and picked 4200 give the cheaper text with 800; a dearer pick shows the positive
        // difference in the other text.
        int delta = selected.value - picked.value;
        assertEquals(activity.getString(R.string.from, picked.value), text(view, R.id.tvPrice));
        assertEquals(delta == 0 ? activity.getString(R.string.your_price) : delta > 0
                ? activity.getString(R.string.cheaper_then_you_price, delta)
                : activity.getString(R.string.more_then_you_price, -delta), text(view, R.id.tvComparison));
        // An equal price gets no colour check.
        if (delta != 0) {
            assertEquals(activity.getResources().getColor(delta > 0 ? R.color.cheaperColor : R.color.expensiveColor),
                    ((TextView) view.findViewById(R.id.tvComparison)).getCurrentTextColor());
        }

        // Show tickets searches again on the picked date, back on the results tab.
        CyvatixFragment form = (CyvatixFragment) activity.getSupportFragmentManager().findFragmentByTag("cyvatix_fragment");
        // Kept to prove below that show tickets puts a new searching screen in its place.
        Fragment firstSearching = form.getChildFragmentManager().findFragmentById(0x00ffc001);
        view.findViewById(R.id.bShowTickets).performClick();
        ShadowLooper.idleMainLooper();
        // The new search's first leg uses the picked day.
        assertEquals(picked.depart_date, CyvatixSDK.getInstance().getSearchParamsOfLastSearch().getSegments().get(0).date);
        // Show tickets returns to the results tab, showing the form and hiding the calendar.
        assertEquals(0, bar.getCurrentTabPosition());
        assertTrue(form.isVisible() && calendar.isHidden());
        Fragment searching = form.getChildFragmentManager().findFragmentById(0x00ffc001);
        assertTrue(searching instanceof SearchingFragment && searching.isVisible());
        assertNotSame(firstSearching, searching);
    }

    @Test
    public void roundTripCalendarAndShowTicketsChecks() throws Exception {
        String ret = NEXT_MONTH.withDayOfMonth(20).toString();
        View view = openCalendar("MOW", "AER", NEXT_MONTH.withDayOfMonth(10).toString(), ret);
        // openCalendar waits only for the outbound prices, so the return list gets its own wait.
        await(() -> ((RecyclerView) view.findViewById(R.id.rvReturnDates)).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.llReturnBlock).getVisibility());
        assertEquals(activity.getString(R.string.flight_return_date), text(view, R.id.tvReturnTitle));
        PriceModel back = ((PriceAdapter) ((RecyclerView) view.findViewById(R.id.rvReturnDates)).getAdapter()).getSelectedPriceModel();
        assertEquals(ret, back.depart_date);
        assertEquals(activity.getString(R.string.from, back.value), text(view, R.id.tvReturnPrice));
        // The selected return day is the searched one, so it is compared with itself.
        assertEquals(activity.getString(R.string.your_price), text(view, R.id.tvReturnComparison));
        // Both price rows show the app's currency.
        String currency = CurrencyUtils.getAppCurrency(activity);
        assertEquals(currency, text(view, R.id.tvCurrency));
        assertEquals(currency, text(view, R.id.tvReturnCurrency));

        View showTickets = view.findViewById(R.id.bShowTickets);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check and later steps can search.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the click is refused with the no-connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showTickets.performClick();
        assertEquals(activity.getString(R.string.search_no_internet_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // A depart date of yesterday is refused; the activity's handler is called directly here,
        // not through the calendar.
        activity.showTicketsForDate(LocalDate.now().minusDays(1).toString(), null);
        assertEquals(activity.getString(R.string.search_toast_wrong_depart_date), ShadowToast.getTextOfLatestToast());

        // A picked return date before the depart date.
        click((RecyclerView) view.findViewById(R.id.rvReturnDates), 4);
        showTickets.performClick();
        assertEquals(activity.getString(R.string.search_toast_return_date_less_than_depart), ShadowToast.getTextOfLatestToast());
        // A refused search leaves the calendar tab open.
        assertEquals(1, bar.getCurrentTabPosition());

        // A depart date after the held return date.
        RecyclerView dates = view.findViewById(R.id.rvDates);
        // Position 24 is day 25, after the return day 5 picked above.
        click(dates, 24);
        showTickets.performClick();
        assertEquals(activity.getString(R.string.search_toast_return_date_less_than_depart), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bar.getCurrentTabPosition());

        // The buy page broadcast, while resumed, is logged through analytics.
        activity.sendBroadcast(new Intent("buyBtnClick"));
        ShadowLooper.idleMainLooper();
        assertEquals("event open_browser_buy_page", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void unknownRouteAndServerFailure() throws Exception {
        View view = openCalendar("KUF", "MSQ", NEXT_MONTH.withDayOfMonth(10).toString(), "");
        // A route the server has no prices for shows the no-data title instead of a date title.
        assertEquals(activity.getString(R.string.no_comparison_data), text(view, R.id.tvTitle));

        // Back on the calendar tab goes to the results tab; the calendar opened again fetches again.
        server.stop();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, bar.getCurrentTabPosition());
        // Back on the calendar tab switches tabs instead of finishing the activity.
        assertTrue(calendar.isHidden() && !activity.isFinishing());
        // Selecting the tab again makes the calendar fetch again.
        bar.selectTabAtPosition(1, false);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.unknown_server_error), ShadowToast.getTextOfLatestToast());
        // The progress fragment is removed after a failure as well.
        assertTrue(!calendar.getProgressFragment().isAdded());

        // Leaving while the calendar's request runs: its late reply reaches neither the fragment
        // nor the activity.
        TestScheduler io = new TestScheduler();
        List<Throwable> failures = new ArrayList<>();
        // Installed before the tab is selected, so the request made then uses the held scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Errors RxJava cannot deliver go to this list instead of being thrown on the thread.
        RxJavaPlugins.setErrorHandler(failures::add);
        activity.onBackPressed();
        bar.selectTabAtPosition(1, false);
        // The activity is fully destroyed before the held request may run.
        controller.pause().stop().destroy();
        // Runs the held request and its reply now, after the destroy.
        io.triggerActions();
        ShadowLooper.idleMainLooper();
        // Reset before the assertion, so the swapped scheduler and handler do not carry into other
        // tests even when the assertion fails.
        RxJavaPlugins.reset();
        // Compared with an empty list, so a failure prints the errors that were collected.
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    /** Searches in the form, opens the calendar tab and waits for its outbound prices. */
    private View openCalendar(String origin, String destination, String depart, String ret) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        bar = views(activity.getWindow().getDecorView(), BottomBar.class).get(0);
        assertEquals(View.GONE, bar.getVisibility());
        View form = activity.getSupportFragmentManager().findFragmentByTag("cyvatix_fragment").getView();
        List<EditText> fields = views(form, EditText.class);
        // Fills origin, destination, depart and return in layout order; an empty string leaves a
        // field blank.
        String[] values = {origin, destination, depart, ret};
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        views(form, Button.class).get(0).performClick();
        // Switches to the calendar tab straight after the search click, without waiting for the
        // result.
        bar.selectTabAtPosition(1, false);
        ShadowLooper.idleMainLooper();
        calendar = (PriceCalendarFragment) activity.getSupportFragmentManager().findFragmentByTag("price_calendar");
        View view = calendar.getView();
        // A filled title marks the outbound prices as loaded, or the no-data case as shown.
        await(() -> text(view, R.id.tvTitle).length() > 0);
        assertTrue(!calendar.getProgressFragment().isAdded());
        return view;
    }

    /** Clicks the day at the position and returns its price. */
    private static PriceModel click(RecyclerView dates, int position) {
        // Scrolling first lays out the item; findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        dates.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        dates.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        PriceModel picked = ((PriceAdapter) dates.getAdapter()).getSelectedPriceModel();
        // The clicked position must become the selection.
        assertEquals(position, ((PriceAdapter) dates.getAdapter()).getSelectedPriceModelPos());
        return picked;
    }

    /** The price at the position: one item a day of the month, in date order. */
    private static int price(PriceAdapter adapter, int position) {
        // Position 0 is day 1, so position 24 is day 25 of NEXT_MONTH.
        return adapter.getLowerstPriceForDate(NEXT_MONTH.withDayOfMonth(position + 1).toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // The ViewGroup check sits in the loop condition, so for a plain view the loop ends right
        // after the root test.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
