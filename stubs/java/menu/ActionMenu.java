// Stand-in for an androidx appcompat menu internal (short name kept as the first commit calls it).
package menu;

import android.view.View;

public class ActionMenu {
    /** Flag: opening a submenu leaves this menu open. */
    public static final int FLAG_KEEP_OPEN_ON_SUBMENU_OPENED = 4;

    public boolean open;
    /** The popup showing this menu, told when it closes; may be null. */
    public NestedPopup popup;

    /** Closes this menu (one level here, so allMenusAreClosing changes nothing) and tells its popup. */
    public void close(boolean allMenusAreClosing) {
        open = false;
        if (popup != null) {
            popup.onMenuClosed();
        }
    }

    /** Opens the enabled item's submenu; returns whether it did. */
    public boolean performItemAction(ActionItem item, View view, int flags) {
        if (!item.isEnabled() || !item.hasSubMenu()) {
            return false;
        }
        item.subMenu.open = true;
        if ((flags & FLAG_KEEP_OPEN_ON_SUBMENU_OPENED) == 0) {
            close(false);
        }
        return true;
    }
}
