/*
 * Empty interface extending Base without adding any members.
 */
package unnamed;

public interface ExtendedListener extends Base {
}
