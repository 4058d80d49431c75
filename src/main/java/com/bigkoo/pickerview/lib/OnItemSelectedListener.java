package com.bigkoo.pickerview.lib;

/**
 * Interface definition for a callback to be invoked when an item in this
 * view has been selected.
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     *
     * @param index index of the item selected
     */
    void onItemSelected(int index);
}
