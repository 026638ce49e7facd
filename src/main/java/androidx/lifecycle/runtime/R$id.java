/*
 * Exposes a single integer resource id constant, fixed at compile time.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = 2131363506;
}
