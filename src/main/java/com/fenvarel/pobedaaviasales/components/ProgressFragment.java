/*
 * Wraps an indeterminate, non-cancelable spinner ProgressDialog in a DialogFragment. Either show
 * overload sets the onScreen flag and dismiss clears it, so dismiss removes the fragment only
 * after a show. Both show and dismiss use the state-loss-allowing variants, so they can run after
 * the activity has saved its state without throwing.
 */
package com.fenvarel.pobedaaviasales.components;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenvarel.pobedaaviasales.R;

public class ProgressFragment extends DialogFragment {
    private boolean onScreen = false;
    private String message;

    public ProgressFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setCancelable(false);
    }

    /**
     * Sets the dialog message and returns this for chaining. It must be called before the dialog
     * is created, because onCreateDialog reads it once; null falls back to R.string.loading.
     */
    public ProgressFragment setText(String mess){
        message = mess;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setMessage(message == null ? getString(R.string.loading) : message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    @Override
    public void dismiss() {
        System.out.println("ProgressFragment::dismiss");
        // A dismiss without a preceding show only resets the flag.
        if(onScreen)
            super.dismissAllowingStateLoss();
        onScreen = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        System.out.println("ProgressFragment::show");
        onScreen = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as show, but adds the fragment with the given container view id.
     */
    public void show(@IdRes int containerViewId, FragmentManager manager, String tag) {
        System.out.println("ProgressFragment::show");
        onScreen = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(containerViewId, this, tag);
        ft.commitAllowingStateLoss();
    }
}
