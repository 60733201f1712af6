// Stand-in for an androidx appcompat menu internal (short name kept as the first commit calls it): an open menu entry.
package menu;

public class MenuEntry {
    /** The menu this entry shows. */
    public ActionMenu menu;
}
