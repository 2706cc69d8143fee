package modules.services.api.contract;

public interface LogProvider {
   boolean INITIALIZED = initialize();

   // Loads the companion together with the interface.
   static boolean initialize() {
      Companion companion = Companion.INSTANCE;
      return true;
   }

   final class Companion {
      public static final Companion INSTANCE = new Companion();
   }
}
