/*
 * Static shortcut to DeviceInfo.COMPANION.get(); it throws ServiceNotRegisteredException when no
 * DeviceInfo is registered.
 */
package modules.services.api.contract;

public final class RegistrantAccessor {
   public static DeviceInfo get() {
      return DeviceInfo.COMPANION.get();
   }
}
