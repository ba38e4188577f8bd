/*
 * Reports a click on a side-menu item, passing the clicked view so that its tag can pick the
 * action.
 */
package com.almerex.solution.keygen.Listner;

import android.view.View;

/**
 * Click on an item of the side menu; the item's tag tells which one.
 */
public interface ItemClick {
    void onItemClick(View view);
}
