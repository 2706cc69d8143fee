/*
 * Holds one debug switch. DEBUG is set to false when the class loads, so every isDebug() check in
 * the logging lifecycle skips its log call.
 */
package modules.services.api.log;

public final class DebugFlags {
   public final boolean isDebug() {
      return DEBUG;
   }

   public static final DebugFlags INSTANCE;
   public static final boolean DEBUG;

   static {
      DEBUG = (false);
      INSTANCE = new DebugFlags();
   }
}
