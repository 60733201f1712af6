// Stand-in for appcompat's twilight state holder (library internal, short name kept)
package e;

public final class E_2 {
}
