/*
 * Shows prices by date for the outbound leg of the last search and, when that search has a second
 * segment, for the return leg, then lets the user open tickets for the picked dates. onViewCreated
 * wires one PriceAdapter per leg with its click handler, then fetchData asks the server's price
 * matrix once per segment. Each reply is cut down to one cheapest price per date and handed to the
 * matching adapter. Segments are read again from the SDK's last search on every call, and codes
 * are mapped to city codes through the local IataCity table before a request. Both requests share
 * one progress dialog and one CompositeDisposable, which onDestroyView clears.
 */
package com.fenvarel.pobedaaviasales.ui.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvarel.pobedaaviasales.MainActivity;
import com.fenvarel.pobedaaviasales.MainApp;
import com.fenvarel.pobedaaviasales.R;
import com.fenvarel.pobedaaviasales.adapters.PriceAdapter;
import com.fenvarel.pobedaaviasales.components.ProgressFragment;
import com.fenvarel.pobedaaviasales.databinding.FragmentPriceCalendarBinding;
import com.fenvarel.pobedaaviasales.models.IataCity;
import com.fenvarel.pobedaaviasales.models.PriceModel;
import com.fenvarel.pobedaaviasales.models.ResponseWithDataList;
import com.fenvarel.pobedaaviasales.network.ServiceGenerator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.template.utils.CurrencyUtils;
import ru.cyvatix.template.utils.StringUtils;

/**
 * Must be hosted by MainActivity, because the show-tickets button casts getActivity() to it.
 */
public class PriceCalendarFragment extends Fragment{

    /**
     * Outbound prices; its selection alone decides whether the show-tickets button is visible.
     */
    private PriceAdapter priceAdapter;
    /**
     * Return prices; a selection here is optional and only adds a return date to the ticket
     * search.
     */
    private PriceAdapter priceReturnAdapter;

    /**
     * Created lazily and then reused, so the dismiss calls in the observers close the same dialog
     * that fetchData showed.
     */
    private ProgressFragment progressFragment;

    public ProgressFragment getProgressFragment() {
        if (progressFragment == null) {
            progressFragment = new ProgressFragment();
        }
        return progressFragment;
    }

    /**
     * Takes no arguments because all search data comes from the SDK's last search.
     */
    public static PriceCalendarFragment newInstance(){
        return new PriceCalendarFragment();
    }

    /**
     * Set in onCreateView and null before the view exists, which fetchData checks before touching
     * any view.
     */
    private FragmentPriceCalendarBinding mBinding;

    /**
     * The running price requests; disposed with the view, which onViewCreated fetches for again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.fragment_price_calendar,
                container,
                false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            // The adapter is stored in a field inside the setAdapter call, so the click handler,
            // the button listener and fetchData can all reach it.
            mBinding.rvDates.setHasFixedSize(false);
            mBinding.rvDates.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mBinding.rvDates.setAdapter(priceAdapter = new PriceAdapter(new PriceAdapter.OnItemClickListener() {
                @Override
                public void onClick(PriceModel priceModel) {
                    // The button depends only on an outbound selection, so a one-way pick is
                    // enough to search tickets.
                    mBinding.bShowTickets.setVisibility(priceAdapter.getSelectedPriceModel() != null ? View.VISIBLE : View.GONE);
                    mBinding.llPrice.setVisibility(View.VISIBLE);
                    mBinding.tvPrice.setText(getString(R.string.from, priceModel.value));
                    Segment firstSegment = getFirstSegment();
                    // The reference price comes from the adapter for the searched outbound date;
                    // -1 means there is no searched segment, and then the comparison row is
                    // hidden.
                    int lowerPrice = firstSegment != null ? priceAdapter.getLowerstPriceForDate(firstSegment.date) : -1;
                    if (lowerPrice == -1) {
                        mBinding.llComparison.setVisibility(View.INVISIBLE);
                    } else {
                        mBinding.llComparison.setVisibility(View.VISIBLE);
                    }
                    // Reference minus picked price: with 5000 and a pick of 4200 the delta is 800,
                    // shown in the cheaper colour; a pick of 5600 gives -600, negated to 600 in
                    // the more-expensive text; equal prices show your_price in black. The text is
                    // set even while the row is invisible.
                    int deltaPrice = lowerPrice - priceModel.value;
                    if (deltaPrice == 0) {
                        mBinding.tvComparisonCurrency.setVisibility(View.GONE);
                        mBinding.tvComparison.setText(getString(R.string.your_price));
                        mBinding.tvComparison.setTextColor(getResources().getColor(android.R.color.black));
                    } else {
                        mBinding.tvComparisonCurrency.setVisibility(View.VISIBLE);
                        mBinding.tvComparison.setText(deltaPrice > 0 ? getString(R.string.cheaper_then_you_price, deltaPrice) : getString(R.string.more_then_you_price, -deltaPrice));
                        mBinding.tvComparison.setTextColor(deltaPrice > 0 ? getResources().getColor(R.color.cheaperColor) : getResources().getColor(R.color.expensiveColor));
                        mBinding.tvComparisonCurrency.setTextColor(deltaPrice > 0 ? getResources().getColor(R.color.cheaperColor) : getResources().getColor(R.color.expensiveColor));
                    }
                    // Keeps the selected date in view after the list updates.
                    mBinding.rvDates.smoothScrollToPosition(priceAdapter.getSelectedPriceModelPos());
                }
            }));

        mBinding.rvReturnDates.setHasFixedSize(false);
        mBinding.rvReturnDates.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvReturnDates.setAdapter(priceReturnAdapter = new PriceAdapter(new PriceAdapter.OnItemClickListener() {
            @Override
            public void onClick(PriceModel priceModel) {
                // Same logic as the outbound handler, but the button still checks the outbound
                // adapter, because a return date alone cannot start a search.
                mBinding.bShowTickets.setVisibility(priceAdapter.getSelectedPriceModel()!=null?View.VISIBLE:View.GONE);
                mBinding.llReturnPrice.setVisibility(View.VISIBLE);
                mBinding.tvReturnPrice.setText(getString(R.string.from, priceModel.value));
                Segment secondSegment = getSecondSegment();
                int lowerPrice = secondSegment!=null?priceReturnAdapter.getLowerstPriceForDate(secondSegment.date):-1;
                if (lowerPrice == -1) {
                    mBinding.llReturnComparison.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.llReturnComparison.setVisibility(View.VISIBLE);
                }
                int deltaPrice = lowerPrice - priceModel.value;
                if (deltaPrice == 0) {
                    mBinding.tvReturnComparisonCurrency.setVisibility(View.GONE);
                    mBinding.tvReturnComparison.setText(getString(R.string.your_price));
                    mBinding.tvReturnComparison.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    mBinding.tvReturnComparisonCurrency.setVisibility(View.VISIBLE);
                    mBinding.tvReturnComparison.setText(deltaPrice > 0 ? getString(R.string.cheaper_then_you_price, deltaPrice) : getString(R.string.more_then_you_price, -deltaPrice));
                    mBinding.tvReturnComparison.setTextColor(deltaPrice > 0 ? getResources().getColor(R.color.cheaperColor) : getResources().getColor(R.color.expensiveColor));
                    mBinding.tvReturnComparisonCurrency.setTextColor(deltaPrice > 0 ? getResources().getColor(R.color.cheaperColor) : getResources().getColor(R.color.expensiveColor));
                }
                mBinding.rvReturnDates.smoothScrollToPosition(priceReturnAdapter.getSelectedPriceModelPos());
            }
        }));
        // Passes the outbound date and the return date, or null for a one-way search.
        mBinding.bShowTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap while the button is still visible but nothing is selected.
                if (priceAdapter.getSelectedPriceModel() == null) {
                    return;
                }
                ((MainActivity) getActivity()).showTicketsForDate(
                        priceAdapter.getSelectedPriceModel().depart_date,
                        priceReturnAdapter.getSelectedPriceModel()!=null?priceReturnAdapter.getSelectedPriceModel().depart_date:null);
            }
        });


        // Runs after both adapters exist, because the observers write into them.
        fetchData();
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose keeps the container usable, so requests from the next
        // onViewCreated can still be added.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Does nothing when there is no last search or no view yet. It starts the outbound request first, then a
     * second independent request only when the search has a return segment.
     */
    public void fetchData(){
        final Segment firstSegment = getFirstSegment();
        if (firstSegment == null || mBinding == null) {
            return;
        }
        // The currency code is shown underlined, next to the prices and the comparison text.
        mBinding.tvCurrency.setText(StringUtils.getSpannableString(CurrencyUtils.getAppCurrency(getActivity()), new UnderlineSpan()));
        mBinding.tvComparisonCurrency.setText(StringUtils.getSpannableString(CurrencyUtils.getAppCurrency(getActivity()), new UnderlineSpan()));
        // Shown once for both legs; it is closed by the outbound completion or error, or by a
        // return error, but not by a return completion.
        getProgressFragment().show(getActivity().getSupportFragmentManager(), "progress");
        // The request runs on the io scheduler and the results come back on the main thread, where
        // the adapters and views are changed.
        ServiceGenerator.getServerApi().getPriceMatrix(
                CurrencyUtils.getAppCurrency(getActivity()),
                firstSegment.date,
                getCityIata(firstSegment.getOrigin()),
                getCityIata(firstSegment.getDestination()),
                true,
                getString(R.string.cyvatix_api_token)).subscribeOn(Schedulers.io()).concatMap(new Function<ResponseWithDataList<PriceModel>, ObservableSource<List<PriceModel>>>() {
            @Override
            public ObservableSource<List<PriceModel>> apply(ResponseWithDataList<PriceModel> response) throws Exception {
                // An unsuccessful or null response becomes an empty stream, so onNext is skipped
                // and onComplete sets the title from whatever the adapter holds.
                if (response != null && response.success) {
                    return Observable.just(removeRepetitions(response.data));
                } else {
                    return Observable.empty();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PriceModel>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registered so that onDestroyView can cancel a request still running for a view
                // that no longer exists.
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<PriceModel> priceModels) {
                if(priceModels != null) {
                    priceAdapter.setItems(priceModels, firstSegment.date);
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // UnknownHostException is used to tell a missing network apart from any other
                // failure, which gets a different message.
                throwable.printStackTrace();
                if (throwable instanceof UnknownHostException) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_server_error, Toast.LENGTH_LONG).show();
                }
                getProgressFragment().dismiss();
            }

            @Override
            public void onComplete() {
                getProgressFragment().dismiss();
                // The title tells whether any dates came back for this leg.
                if (priceAdapter.isEmpty()) {
                    mBinding.tvTitle.setText(R.string.no_comparison_data);
                } else {
                    mBinding.tvTitle.setText(R.string.flight_date);
                }
            }
        });

        // Read only after the outbound request has started; without a return segment the return
        // block is hidden and no second request is made.
        final Segment secondSegment = getSecondSegment();
        if (secondSegment == null) {
            mBinding.llReturnBlock.setVisibility(View.GONE);
            return;
        } else {
            mBinding.llReturnBlock.setVisibility(View.VISIBLE);
        }

        mBinding.tvReturnCurrency.setText(StringUtils.getSpannableString(CurrencyUtils.getAppCurrency(getActivity()), new UnderlineSpan()));
        mBinding.tvReturnComparisonCurrency.setText(StringUtils.getSpannableString(CurrencyUtils.getAppCurrency(getActivity()), new UnderlineSpan()));
        // Same pipeline as the outbound request, using the return segment's date and codes, with
        // results going to the return adapter.
        ServiceGenerator.getServerApi().getPriceMatrix(
                CurrencyUtils.getAppCurrency(getActivity()),
                secondSegment.date,
                getCityIata(secondSegment.getOrigin()),
                getCityIata(secondSegment.getDestination()),
                true,
                getString(R.string.cyvatix_api_token)).subscribeOn(Schedulers.io()).concatMap(new Function<ResponseWithDataList<PriceModel>, ObservableSource<List<PriceModel>>>() {
            @Override
            public ObservableSource<List<PriceModel>> apply(ResponseWithDataList<PriceModel> response) throws Exception {
                if (response != null && response.success) {
                    return Observable.just(removeRepetitions(response.data));
                } else {
                    return Observable.empty();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PriceModel>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Added to the shared container, so one clear cancels both legs.
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<PriceModel> priceModels) {
                if(priceModels != null) {
                    priceReturnAdapter.setItems(priceModels, secondSegment.date);
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                if (throwable instanceof UnknownHostException) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_server_error, Toast.LENGTH_LONG).show();
                }
                getProgressFragment().dismiss();
            }

            @Override
            public void onComplete() {
                // Does not dismiss the dialog; that is left to the outbound request.
                if (priceReturnAdapter.isEmpty()) {
                    mBinding.tvReturnTitle.setText(R.string.no_comparison_data);
                } else {
                    mBinding.tvReturnTitle.setText(R.string.flight_return_date);
                }
            }
        });
    }


    // Keeps only the cheapest price per departure date, ordered by date
    private List<PriceModel> removeRepetitions(List<PriceModel> priceModels) {
        // A null list passes through unchanged.
        if (priceModels == null) {
            return null;
        }
        // The TreeMap both removes duplicate dates and orders the result by the natural string
        // order of depart_date.
        Map<String, PriceModel> map = new TreeMap<>();
        for (PriceModel priceModel : priceModels) {
            PriceModel repeatedPriceModel = map.get(priceModel.depart_date);
            // On a tie the earlier entry stays: for prices on one date of 3000, 2500 and 2500, the
            // first 2500 is kept.
            if (repeatedPriceModel != null && repeatedPriceModel.value <= priceModel.value) {
                continue;
            }
            map.put(priceModel.depart_date, priceModel);
        }
        // Copies the values into a new list in key order, so the caller gets a list it can change
        // without affecting the map.
        return new ArrayList<>(map.values());
    }

    /**
     * Looked up on each call, so it always follows the latest search; null when there is no search
     * or it has no segments.
     */
    private Segment getFirstSegment() {
        SearchParams searchParams = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        if (searchParams == null) {
            return null;
        }
        List<Segment> segmentList = searchParams.getSegments();
        if (segmentList == null || segmentList.size() == 0) {
            return null;
        }

        return segmentList.get(0);
    }

    /**
     * Null for a search with fewer than two segments, which fetchData treats as one-way.
     */
    private Segment getSecondSegment() {
        SearchParams searchParams = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        if (searchParams == null) {
            return null;
        }
        List<Segment> segmentList = searchParams.getSegments();
        if (segmentList == null || segmentList.size() < 2) {
            return null;
        }

        return segmentList.get(1);
    }

    private String getCityIata(String airportOrCityIata) {
        // A blocking query on the calling thread; the first IataCity row whose code matches gives
        // its city code, and a code with no row is returned unchanged.
        IataCity iataCity = MainApp.getInstance().getData().toBlocking().select(IataCity.class).where(IataCity.CODE.eq(airportOrCityIata)).limit(1).get().firstOrNull();
        if (iataCity != null) {
            return iataCity.getCity_code();
        } else {
            return airportOrCityIata;
        }
    }
}
