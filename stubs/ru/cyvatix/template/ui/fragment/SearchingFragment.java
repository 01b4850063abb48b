/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * its searching screen, built in code. It follows the running SDK tickets search: progress, then
 * the number of offers and the cheapest price, or the error. When results show it asks the
 * activity to show the bottom menu.
 */
package ru.cyvatix.template.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.R;

import java.util.Locale;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.object.Terms;
import ru.cyvatix.core.search.searching.SimpleSearchListener;
import ru.cyvatix.template.ui.listener.OnBottomMenuChangeListener;
import ru.cyvatix.template.utils.CurrencyUtils;

public class SearchingFragment extends Fragment {

    private ProgressBar progressBar;
    private TextView status;

    private final SimpleSearchListener searchListener = new SimpleSearchListener() {
        @Override
        public void onProgressUpdate(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void onSuccess(SearchData searchData) {
            showResults(searchData);
        }

        @Override
        public void onMagicFareLoaded(SearchData searchData, boolean changed) {
            if (changed) {
                showResults(searchData);
            }
        }

        @Override
        public void onCanceled() {
            showMessage("Search canceled");
        }

        @Override
        public void onError(int error, int errorCode, String message) {
            showMessage(String.format(Locale.US, "Search failed (error %d, code %d)%s", error, errorCode,
                    message == null ? "" : ": " + message));
        }
    };

    public static SearchingFragment newInstance() {
        return new SearchingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        status = new TextView(context);
        status.setText(R.string.loading);
        root.addView(progressBar);
        root.addView(status);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CyvatixSDK sdk = CyvatixSDK.getInstance();
        sdk.setOnTicketsSearchListener(searchListener);
        // The search may have ended before this screen was made (or made again after a rotation).
        CyvatixSearchStatus searchStatus = sdk.getSearchingTicketsStatus();
        if (sdk.getSearchData() != null && (searchStatus == CyvatixSearchStatus.READY_TO_DISPLAY
                || searchStatus == CyvatixSearchStatus.FINISHED)) {
            showResults(sdk.getSearchData());
        } else if (searchStatus == CyvatixSearchStatus.ERROR) {
            showMessage("Search failed");
        } else if (searchStatus == CyvatixSearchStatus.CANCELED) {
            searchListener.onCanceled();
        }
    }

    @Override
    public void onDestroyView() {
        // The SDK calls its listener without a null check, so a silent one takes this screen's place.
        if (CyvatixSDK.getInstance().getTicketsSearchListener() == searchListener) {
            CyvatixSDK.getInstance().setOnTicketsSearchListener(new SimpleSearchListener() {
            });
        }
        progressBar = null;
        status = null;
        super.onDestroyView();
    }

    private void showResults(SearchData searchData) {
        Terms cheapest = null;
        for (Proposal proposal : searchData.getProposals()) {
            if (proposal.getTerms() == null) {
                continue;
            }
            for (Terms terms : proposal.getTerms().values()) {
                if (cheapest == null || terms.getPrice() < cheapest.getPrice()) {
                    cheapest = terms;
                }
            }
        }
        int offers = searchData.getProposals().size();
        if (cheapest == null) {
            showMessage(String.format(Locale.US, "%d offers found", offers));
        } else {
            String currency = cheapest.getCurrency() != null ? cheapest.getCurrency()
                    : CurrencyUtils.getAppCurrency(getActivity());
            showMessage(String.format(Locale.US, "%d offers found, cheapest %d %s", offers,
                    cheapest.getPrice(), currency));
        }
        if (getActivity() instanceof OnBottomMenuChangeListener) {
            ((OnBottomMenuChangeListener) getActivity()).setBottomMenuShow(true);
        }
    }

    private void showMessage(String message) {
        if (status == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        status.setText(message);
    }
}
