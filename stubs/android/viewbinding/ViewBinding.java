/*
 * Stand-in for the view binding library's ViewBinding interface, whose artifact no registry serves
 * here: the one member ViewDataBinding implements.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
