/*
 * Gives typed, non-null references to the two views of the item_price layout. tvDay is the day
 * label, and vPrice is the plain View that PriceAdapter sizes and colors as a price column. The
 * inflate and bind factories mirror each other, forwarding to DataBindingUtil with either the
 * default or a supplied DataBindingComponent.
 */
package com.fenvarel.pobedaaviasales.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.R;

public abstract class ItemPriceBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final View vPrice;

    /**
     * Parameters follow field order. ItemPriceBindingImpl passes bindings[2] as tvDay and
     * bindings[1] as vPrice, so a change here must be matched there.
     */
    protected ItemPriceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView tvDay
            , View vPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDay = tvDay;
        this.vPrice = vPrice;
    }

    @NonNull
    public static ItemPriceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPriceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPriceBinding)
                DataBindingUtil.<ItemPriceBinding>inflate(inflater, R.layout.item_price, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPriceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the row has no layout params until it is attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPriceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPriceBinding)
                DataBindingUtil.<ItemPriceBinding>inflate(inflater, R.layout.item_price, null, false, bindingComponent);
    }

    public static ItemPriceBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPriceBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Works only on a view inflated from item_price; the layout id selects the binding class.
        return (ItemPriceBinding)bind(bindingComponent, view, R.layout.item_price);
    }
}
