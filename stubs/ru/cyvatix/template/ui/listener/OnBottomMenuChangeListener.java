/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * implemented by the activity that hosts the search screens and owns the bottom menu.
 */
package ru.cyvatix.template.ui.listener;

public interface OnBottomMenuChangeListener {

    void setBottomMenuShow(boolean show);
}
