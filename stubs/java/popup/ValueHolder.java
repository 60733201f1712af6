// Stand-in for a library internal (short name kept as the first commit calls it): a mutable reference.
package popup;

public class ValueHolder {
    public Object value;
}
