/*
 * Drives MainActivity step by step the way a first-time user would. Fragments are found by their
 * tags and views by walking the window with all. After each click the main looper is idled or a
 * condition is awaited, because search results arrive later. The fields are filled in layout
 * order, the bar is found as the first BottomBar in the window, and a rotation is played by
 * recreating the controller.
 */
package com.fenvarel.pobedaaviasales;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.ui.fragments.PriceCalendarFragment;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.template.ui.fragment.CyvatixFragment;
import ru.cyvatix.template.ui.fragment.SearchingFragment;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new user's way in: the search form's first search shows its result and the bottom bar, whose
 * calendar tab then opens the price calendar and stays selected over rotations, with one calendar
 * whose "show tickets" searches on the results tab.
 */
public class BottomBarTest extends ServerTest {

    @Test
    public void formSearchShowsBarAndCalendarTabSurvivesRotation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        final BottomBar bar = all(activity.getWindow().getDecorView(), BottomBar.class).get(0);
        // Before any search result the bar is hidden.
        assertEquals(View.GONE, bar.getVisibility());
        FragmentManager fragments = activity.getSupportFragmentManager();
        final Fragment form = fragments.findFragmentByTag("cyvatix_fragment");
        assertTrue(form.isVisible());

        // A return before the depart date gives its toast and starts no search.
        List<EditText> fields = all(form.getView(), EditText.class);
        fields.get(0).setText("SVO");
        fields.get(1).setText("LED");
        fields.get(2).setText(daysAhead(20));
        // A depart date 20 days ahead and a return date 10 days ahead put the return 10 days
        // before the depart.
        fields.get(3).setText(daysAhead(10));
        Button search = all(form.getView(), Button.class).get(0);
        search.performClick();
        assertEquals(activity.getString(R.string.search_toast_return_date_less_than_depart), ShadowToast.getTextOfLatestToast());
        // No recorded params shows that no search was started.
        assertNull(CyvatixSDK.getInstance().getSearchParamsOfLastSearch());

        // A round trip searches both ways; its result shows the bar.
        fields.get(3).setText(daysAhead(27));
        search.performClick();
        List<Segment> segments = CyvatixSDK.getInstance().getSearchParamsOfLastSearch().getSegments();
        assertEquals(2, segments.size());
        // The second leg runs back, from the destination, on the return date.
        assertEquals("LED", segments.get(1).getOrigin());
        assertEquals(daysAhead(27), segments.get(1).date);
        // The result comes in asynchronously, and the bar turning visible marks its arrival.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(text(form.getView()).contains("offers found, cheapest"));
        // The search screen's overflow item shows on the results tab only.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(activity.getString(R.string.search_overflow_item), menu.getItem(0).getTitle());
        assertTrue(menu.getItem(0).isVisible());

        // Tapping the second tab opens the calendar.
        ((ViewGroup) bar.getBar()).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, bar.getCurrentTabPosition());
        assertTrue(fragments.findFragmentByTag("price_calendar").isVisible() && form.isHidden());
        // The overflow item goes away when the results tab is left.
        assertFalse(menu.hasVisibleItems());

        // Each recreate runs the full destroy and restore of a rotation; doing it twice checks
        // that a restored state survives being restored again.
        controller.recreate();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        BottomBar restored = all(controller.get().getWindow().getDecorView(), BottomBar.class).get(0);
        assertEquals(1, restored.getCurrentTabPosition());
        assertEquals(View.VISIBLE, restored.getVisibility());

        // Two rotations leave one of each fragment; the calendar's "show tickets" searches again.
        fragments = controller.get().getSupportFragmentManager();
        // Counted by type, so a fragment added again on each restore would show up as 2 or 3.
        assertEquals(1, fragments.getFragments().stream().filter(PriceCalendarFragment.class::isInstance).count());
        assertEquals(1, fragments.getFragments().stream().filter(CyvatixFragment.class::isInstance).count());
        CyvatixFragment restoredForm = (CyvatixFragment) fragments.findFragmentByTag("cyvatix_fragment");
        final View calendar = fragments.findFragmentByTag("price_calendar").getView();
        // The calendar fills its title once its prices have arrived, and only then is show tickets
        // clicked.
        await(() -> ((TextView) calendar.findViewById(R.id.tvTitle)).length() > 0);
        SearchParams searched = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        calendar.findViewById(R.id.bShowTickets).performClick();
        ShadowLooper.idleMainLooper();
        // assertNotSame compares references, so a search with equal values passes as long as it
        // uses a new params object.
        assertNotSame(searched, CyvatixSDK.getInstance().getSearchParamsOfLastSearch());
        assertEquals(0, restored.getCurrentTabPosition());
        assertTrue(restoredForm.isVisible() && fragments.findFragmentByTag("price_calendar").isHidden());
        // The results tab's child fragment at this id must be the searching screen, which shows
        // that the new search is running.
        assertTrue(restoredForm.getChildFragmentManager().findFragmentById(0x00ffc001) instanceof SearchingFragment);
    }

    private static String daysAhead(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // Locale.US keeps the digits ASCII, matching the "yyyy-MM-dd" the form and the segments
        // use.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    private static String text(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown()) {
                // Only views that are shown count, so texts on hidden tabs do not match.
                text.append(view.getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** The views of the type under root, in layout order. */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        // Depth-first with each root before its children, so the list follows the layout's order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
