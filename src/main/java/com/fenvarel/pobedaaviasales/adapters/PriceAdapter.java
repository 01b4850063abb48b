/*
 * Shows flight prices as a row of bar columns, one per PriceModel. Each bar's height is its price
 * as a share of the highest price, and the bars at the lowest price get their own color. setItems
 * replaces the data, recomputes the price range and picks a starting selection, then reports that
 * selection through OnItemClickListener. Later taps move the selection and report again. The
 * selected position, minPrice and maxPrice are shared by setItems, the bind step and the click
 * handler, so each full redraw recolors both the old and the new selection.
 */
package com.fenvarel.pobedaaviasales.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvarel.pobedaaviasales.R;
import com.fenvarel.pobedaaviasales.databinding.ItemPriceBinding;
import com.fenvarel.pobedaaviasales.models.PriceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        final ItemPriceBinding mBinding;

        public PriceViewHolder(ItemPriceBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    private int maxPrice;
    private int minPrice;
    /**
     * Index into items of the chosen price, or -1 when nothing is chosen; getSelectedPriceModel
     * returns null in that case.
     */
    private int selectedPriceModelPos;
    private List<PriceModel> items;
    private static final int MAX_COL_HEIGHT = 150;
    /**
     * Formats the departure day as day of month and short weekday, for example "05, Mon" in an
     * English locale; the locale is fixed once, when the class loads.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd, EE", Locale.getDefault());
    private OnItemClickListener onItemClickListener;

    public PriceAdapter(OnItemClickListener l) {
        maxPrice = 0;
        minPrice = Integer.MAX_VALUE;
        selectedPriceModelPos = -1;
        items = new ArrayList<>();
        onItemClickListener = l;
    }

    public PriceModel getSelectedPriceModel() {
        return selectedPriceModelPos == -1 ? null : items.get(selectedPriceModelPos);
    }

    public int getSelectedPriceModelPos() {
        return selectedPriceModelPos;
    }

    /**
     * Returns the value of the first item whose depart_date equals date, or -1 when none matches;
     * for items [d1: 3000, d1: 3500] it returns 3000 for d1.
     */
    public int getLowerstPriceForDate(String date) {
        for (PriceModel p : items)
            if (p.depart_date.equals(date))
                return p.value;

        return -1;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Resets the selection and range before copying, so an empty list leaves no selection,
     * maxPrice 0, minPrice at Integer.MAX_VALUE and no callback. The first item whose depart_date
     * equals defaultDate becomes selected, otherwise the first item; defaultDate must not be null.
     * The listener hears of the selection only after notifyDataSetChanged has scheduled the
     * redraw.
     */
    public void setItems(List<PriceModel> _items, String defaultDate) {
        selectedPriceModelPos = -1;
        maxPrice = 0;
        minPrice = Integer.MAX_VALUE;
        items.clear();

        for (PriceModel price : _items) {
            items.add(price);
            if (selectedPriceModelPos == -1 && defaultDate.equals(price.depart_date)) {
                selectedPriceModelPos = items.size() - 1;
            }

            maxPrice = Math.max(maxPrice, price.value);
            minPrice = Math.min(minPrice, price.value);
        }

        if (selectedPriceModelPos == -1 && items.size() > 0)
            selectedPriceModelPos = 0;

        notifyDataSetChanged();

        if (selectedPriceModelPos != -1)
            onItemClickListener.onClick(getSelectedPriceModel());
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPriceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_price, parent, false);
        return new PriceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, int position) {
        PriceModel model = items.get(position);

        if (model.getDepartDate() != null)
            holder.mBinding.tvDay.setText(simpleDateFormat.format(model.getDepartDate()));
        else
            holder.mBinding.tvDay.setText("");

        // Scales MAX_COL_HEIGHT dp by value/maxPrice, then converts to pixels: with maxPrice 4000
        // and value 3000 the column is 150 * 0.75 = 112.5 dp, which is 225 px at density 2. The
        // float cast keeps the ratio from truncating to 0 in integer division.
        float colHeightInPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_COL_HEIGHT * (model.value / (float) maxPrice), holder.itemView.getContext().getResources().getDisplayMetrics());

        ViewGroup.LayoutParams params = holder.mBinding.vPrice.getLayoutParams();
        // The int cast drops the fraction, so 112.5 px becomes 112.
        params.height = (int) colHeightInPX;
        holder.mBinding.vPrice.setLayoutParams(params);
        // Every bar equal to minPrice takes the cheap color, so ties for the lowest price are all
        // highlighted; the selected variants mark the current choice.
        if (position == selectedPriceModelPos) {
            holder.mBinding.vPrice.setBackgroundColor(
                    holder.itemView.getContext().getResources().getColor(
                            model.value == minPrice ? R.color.columnCheapSelected : R.color.columnNormalSelected));
        } else {
            holder.mBinding.vPrice.setBackgroundColor(
                    holder.itemView.getContext().getResources().getColor(
                            model.value == minPrice ? R.color.columnCheap : R.color.columnNormal));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of the bound position because the
                // holder may since have been rebound; during a layout change it can be
                // RecyclerView.NO_POSITION (-1), and the listener then receives null.
                selectedPriceModelPos = holder.getAdapterPosition();
                if (onItemClickListener != null)
                    onItemClickListener.onClick(getSelectedPriceModel());
                // Redraws every item so the previously selected column loses its selected color.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the selected PriceModel after setItems picks a default and after each tap; it may
     * be null when the tapped position is no longer valid.
     */
    public interface OnItemClickListener {
        void onClick(PriceModel priceModel);
    }
}
