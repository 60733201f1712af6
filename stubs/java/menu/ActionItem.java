// Stand-in for an androidx appcompat menu item internal (short name kept as the first commit calls it).
package menu;

public class ActionItem {
    public boolean enabled = true;
    /** The item's submenu, or null. */
    public ActionMenu subMenu;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }
}
