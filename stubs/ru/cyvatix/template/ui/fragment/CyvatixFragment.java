/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * its main screen, a minimal search form built in code (origin and destination codes, depart date,
 * optional return date, Search button) that starts an SDK tickets search and shows the searching
 * screen inside itself, and one overflow menu item (no action) in the group MainActivity shows and
 * hides.
 */
package ru.cyvatix.template.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvarel.pobedaaviasales.R;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.searching.SimpleSearchListener;
import ru.cyvatix.template.SearchFormData;
import ru.cyvatix.template.SimpleSearchParams;
import ru.cyvatix.template.utils.Utils;

public class CyvatixFragment extends Fragment {

    /** Fixed, so child fragments restored after a rotation find their container again. */
    private static final int CHILD_CONTAINER_ID = 0x00ffc001;
    private static final int CODE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
    private static final int DATE = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
    private static final String STATE_ORIGIN = "origin";
    private static final String STATE_DESTINATION = "destination";
    private static final String STATE_DEPART = "depart";
    private static final String STATE_RETURN = "return";
    private static final String STATE_RETURN_ENABLED = "return_enabled";

    private final SearchFormData searchFormData = new SearchFormData();
    private LinearLayout form;
    private EditText origin;
    private EditText destination;
    private EditText departDate;
    private EditText returnDate;

    public static Fragment newInstance() {
        return new CyvatixFragment();
    }

    public SearchFormData getSearchFormData() {
        return searchFormData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            SimpleSearchParams params = searchFormData.getSimpleSearchParams();
            params.setOrigin(savedInstanceState.getString(STATE_ORIGIN));
            params.setDestination(savedInstanceState.getString(STATE_DESTINATION));
            params.setDepartDate(savedInstanceState.getString(STATE_DEPART));
            params.setReturnDate(savedInstanceState.getString(STATE_RETURN));
            params.setReturnEnabled(savedInstanceState.getBoolean(STATE_RETURN_ENABLED));
        }
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back on the form: it shows the data of the last search, whichever screen made it.
                if (form != null && getChildFragmentManager().getBackStackEntryCount() == 0) {
                    fillForm();
                    form.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        origin = addField(context, "From (airport or city code, e.g. SVO)", CODE);
        destination = addField(context, "To (e.g. LED)", CODE);
        departDate = addField(context, "Depart date (yyyy-MM-dd)", DATE);
        returnDate = addField(context, "Return date (yyyy-MM-dd), empty for one way", DATE);
        Button search = new Button(context);
        search.setText("Search");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        form.addView(search);
        fillForm();

        FrameLayout children = new FrameLayout(context);
        children.setId(CHILD_CONTAINER_ID);
        FrameLayout root = new FrameLayout(context);
        root.addView(form);
        root.addView(children, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getChildFragmentManager().findFragmentById(CHILD_CONTAINER_ID) != null) {
            form.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(R.id.groupMenu, Menu.NONE, Menu.NONE, R.string.search_overflow_item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SimpleSearchParams params = searchFormData.getSimpleSearchParams();
        outState.putString(STATE_ORIGIN, params.getOrigin());
        outState.putString(STATE_DESTINATION, params.getDestination());
        outState.putString(STATE_DEPART, params.getDepartDate());
        outState.putString(STATE_RETURN, params.getReturnDate());
        outState.putBoolean(STATE_RETURN_ENABLED, params.isReturnEnabled());
    }

    /** Shows the fragment inside this one, over the form. */
    public void startFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction()
                .replace(CHILD_CONTAINER_ID, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        if (form != null) {
            form.setVisibility(View.GONE);
        }
    }

    /** Goes back one screen inside this fragment; false when there is none to go back from. */
    public boolean onBackPressed() {
        if (!isAdded() || getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }

    private EditText addField(Context context, String hint, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        form.addView(field);
        return field;
    }

    private void fillForm() {
        SimpleSearchParams params = searchFormData.getSimpleSearchParams();
        origin.setText(params.getOrigin());
        destination.setText(params.getDestination());
        departDate.setText(params.getDepartDate());
        returnDate.setText(params.isReturnEnabled() ? params.getReturnDate() : null);
    }

    /** Takes the form's fields, makes the checks MainActivity makes before a search, then searches. */
    private void search() {
        SimpleSearchParams params = searchFormData.getSimpleSearchParams();
        params.setOrigin(origin.getText().toString().trim());
        params.setDestination(destination.getText().toString().trim());
        params.setDepartDate(departDate.getText().toString().trim());
        String ret = returnDate.getText().toString().trim();
        params.setReturnEnabled(!ret.isEmpty());
        params.setReturnDate(ret.isEmpty() ? null : ret);

        if (!Utils.isOnline(getActivity())) {
            toast(R.string.search_no_internet_connection);
            return;
        }
        if (searchFormData.isDepartDatePassed(false)) {
            toast(R.string.search_toast_wrong_depart_date);
            return;
        }
        if (params.isReturnEnabled()) {
            if (searchFormData.isSimpleParamsNoReturnDateSet()) {
                toast(R.string.search_toast_return_date);
                return;
            }
            if (searchFormData.isSimpleSearchReturnEarlierThanDeparture()) {
                toast(R.string.search_toast_return_date_less_than_depart);
                return;
            }
            if (searchFormData.isSimpleSearchDatedMoreThanYearAhead()) {
                toast(R.string.search_toast_dates_more_than_1year);
                return;
            }
        }
        CyvatixSDK.getInstance().startTicketsSearch(searchFormData.createSearchParams(false), new SimpleSearchListener() {
        });
        startFragment(SearchingFragment.newInstance(), true);
    }

    private void toast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
