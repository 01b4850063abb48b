/*
 * Stand-in for the BottomBar library, which no registry serves here: hears the tabs of a bar made
 * from a menu resource, by menu item id.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnMenuTabClickListener {

    void onMenuTabSelected(@IdRes int menuItemId);

    void onMenuTabReSelected(@IdRes int menuItemId);
}
