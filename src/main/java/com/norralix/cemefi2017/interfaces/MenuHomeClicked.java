/*
 * Callback that receives the DynamicMenu item that was clicked.
 */
package com.norralix.cemefi2017.interfaces;

import com.norralix.cemefi2017.model.DynamicMenu;

public interface MenuHomeClicked {
    void clickMenuItem(DynamicMenu dynamicMenu);
}
