/*
 * Gives typed, non-null references to the eighteen views of the fragment_price_calendar layout.
 * These form an outgoing block and a return block, each with a title, a RecyclerView of dates, a
 * price with currency and a comparison line, plus bShowTickets. The static inflate and bind
 * methods all end in DataBindingUtil, which creates the concrete binding for the layout; the
 * variants without a DataBindingComponent pass the default one. Callers reach the views only
 * through these fields; the class declares no binding variables.
 */
package com.fenvarel.pobedaaviasales.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoTextView;
import com.fenvarel.pobedaaviasales.R;

public abstract class FragmentPriceCalendarBinding extends ViewDataBinding {
    @NonNull
    public final RobotoTextView bShowTickets;
    @NonNull
    public final LinearLayout llComparison;
    @NonNull
    public final LinearLayout llPrice;
    /**
     * The return block container is a CardView, while the other ll fields are LinearLayouts.
     */
    @NonNull
    public final CardView llReturnBlock;
    @NonNull
    public final LinearLayout llReturnComparison;
    @NonNull
    public final LinearLayout llReturnPrice;
    @NonNull
    public final RecyclerView rvDates;
    @NonNull
    public final RecyclerView rvReturnDates;
    @NonNull
    public final TextView tvComparison;
    @NonNull
    public final TextView tvComparisonCurrency;
    @NonNull
    public final TextView tvCurrency;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvReturnComparison;
    @NonNull
    public final TextView tvReturnComparisonCurrency;
    @NonNull
    public final TextView tvReturnCurrency;
    @NonNull
    public final TextView tvReturnPrice;
    @NonNull
    public final TextView tvReturnTitle;
    @NonNull
    public final TextView tvTitle;

    /**
     * Receives the views in the order the fields are declared. FragmentPriceCalendarBindingImpl
     * passes them from its bindings array in exactly this order, so adding or reordering a
     * parameter means updating both. _localFieldCount is the number of observed fields, and
     * FragmentPriceCalendarBindingImpl passes 0.
     */
    protected FragmentPriceCalendarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , RobotoTextView bShowTickets
            , LinearLayout llComparison
            , LinearLayout llPrice
            , CardView llReturnBlock
            , LinearLayout llReturnComparison
            , LinearLayout llReturnPrice
            , RecyclerView rvDates
            , RecyclerView rvReturnDates
            , TextView tvComparison
            , TextView tvComparisonCurrency
            , TextView tvCurrency
            , TextView tvPrice
            , TextView tvReturnComparison
            , TextView tvReturnComparisonCurrency
            , TextView tvReturnCurrency
            , TextView tvReturnPrice
            , TextView tvReturnTitle
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bShowTickets = bShowTickets;
        this.llComparison = llComparison;
        this.llPrice = llPrice;
        this.llReturnBlock = llReturnBlock;
        this.llReturnComparison = llReturnComparison;
        this.llReturnPrice = llReturnPrice;
        this.rvDates = rvDates;
        this.rvReturnDates = rvReturnDates;
        this.tvComparison = tvComparison;
        this.tvComparisonCurrency = tvComparisonCurrency;
        this.tvCurrency = tvCurrency;
        this.tvPrice = tvPrice;
        this.tvReturnComparison = tvReturnComparison;
        this.tvReturnComparisonCurrency = tvReturnComparisonCurrency;
        this.tvReturnCurrency = tvReturnCurrency;
        this.tvReturnPrice = tvReturnPrice;
        this.tvReturnTitle = tvReturnTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragmentPriceCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPriceCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPriceCalendarBinding)
                DataBindingUtil.<FragmentPriceCalendarBinding>inflate(inflater, R.layout.fragment_price_calendar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPriceCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPriceCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentPriceCalendarBinding)
                DataBindingUtil.<FragmentPriceCalendarBinding>inflate(inflater, R.layout.fragment_price_calendar, null, false, bindingComponent);
    }

    /**
     * Binds to a view already inflated from fragment_price_calendar, using the default component.
     */
    public static FragmentPriceCalendarBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPriceCalendarBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only when view came from fragment_price_calendar; the layout id is passed
        // so DataBindingUtil can choose the matching binding class.
        return (FragmentPriceCalendarBinding)bind(bindingComponent, view, R.layout.fragment_price_calendar);
    }
}
