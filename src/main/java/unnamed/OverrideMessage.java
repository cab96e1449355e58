/*
 * A message from the launcher waiting for the home-override service (HomeOverride.pendingMessage,
 * handed to processMessage by HomeOverrideTask 0). No code reads its contents yet.
 */
package unnamed;

public final class OverrideMessage {
}
