package com.mcxiaoke.popupmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the popup-menu compat library (com.mcxiaoke.popupmenu), which is not served,
 * under the shrunk names its caller uses, over android.widget.PopupMenu: a(int) inflates a menu
 * resource, a(listener) sets the item-click listener, d() shows the menu.
 */
public class k {

    private final PopupMenu popupMenu;

    public k(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
    }

    public void a(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void a(PopupMenu.OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(listener);
    }

    public void d() {
        popupMenu.show();
    }
}
