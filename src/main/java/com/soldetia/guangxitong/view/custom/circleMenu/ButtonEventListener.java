/*
 * Callbacks for a menu's expand event, collapse event and indexed button clicks.
 */
package com.soldetia.guangxitong.view.custom.circleMenu;

public interface ButtonEventListener {

    public void onExpand();
    
    public void onCollapse();
    
    public void onButtonClicked(int index);
    
}
