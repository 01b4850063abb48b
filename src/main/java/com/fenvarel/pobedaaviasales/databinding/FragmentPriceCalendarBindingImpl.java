/*
 * Builds the price-calendar binding from an inflated view tree. mapBindings walks the tree and
 * puts each view whose id is listed in sViewsWithIds into its slot of an array; the constructor
 * then hands those slots to the parent in parameter order. The dirty-flag methods keep the usual
 * rebind cycle running, but executeBindings has no expressions to apply, so a rebind only clears
 * the flags.
 */
package com.fenvarel.pobedaaviasales.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvarel.pobedaaviasales.R;

public class FragmentPriceCalendarBindingImpl extends FragmentPriceCalendarBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.rvDates, 2);
        sViewsWithIds.put(R.id.llPrice, 3);
        sViewsWithIds.put(R.id.tvPrice, 4);
        sViewsWithIds.put(R.id.tvCurrency, 5);
        sViewsWithIds.put(R.id.llComparison, 6);
        sViewsWithIds.put(R.id.tvComparison, 7);
        sViewsWithIds.put(R.id.tvComparisonCurrency, 8);
        sViewsWithIds.put(R.id.llReturnBlock, 9);
        sViewsWithIds.put(R.id.tvReturnTitle, 10);
        sViewsWithIds.put(R.id.rvReturnDates, 11);
        sViewsWithIds.put(R.id.llReturnPrice, 12);
        sViewsWithIds.put(R.id.tvReturnPrice, 13);
        sViewsWithIds.put(R.id.tvReturnCurrency, 14);
        sViewsWithIds.put(R.id.llReturnComparison, 15);
        sViewsWithIds.put(R.id.tvReturnComparison, 16);
        sViewsWithIds.put(R.id.tvReturnComparisonCurrency, 17);
        sViewsWithIds.put(R.id.bShowTickets, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPriceCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The indices here must agree with sViewsWithIds and with the parameter order of
     * FragmentPriceCalendarBinding; a mismatch hands over the wrong view or fails the cast.
     */
    private FragmentPriceCalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.devspark.robototextview.widget.RobotoTextView) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.support.v7.widget.CardView) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag after mapBindings has read it; setRootTag then records this
        // binding on root so DataBindingUtil can look it up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full rebind as pending and schedules it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit marks the one pending full rebind; the lock keeps this write
                // from racing with executeBindings reading the flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and reports every id as set, since this binding keeps no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, as the local field count is 0, so no field change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; nothing is applied afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
