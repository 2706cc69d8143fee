/*
 * Static shortcut to ActivityTracker.COMPANION.get(); it throws ServiceNotRegisteredException when
 * no tracker is registered.
 */
package modules.services.api.contract;

public final class ActivityTrackerAccessor {
   public static ActivityTracker get() {
      return ActivityTracker.COMPANION.get();
   }
}
