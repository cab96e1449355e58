/*
 * Three fixed choices whose ordinals 0, 1 and 2 follow declaration order.
 */
package unnamed;

public enum InputChoice {

   WATCH_NEXT,
   CONTINUE,
   OTHER;

   private InputChoice() {
   }
}
