/*
 * Lifecycle hooks for the logging module. Each start-up callback writes an info log about its
 * arguments, and provideServiceRegistrant returns the registrant that puts the log provider into
 * the service registry. Every log call is guarded by DebugFlags.isDebug(), which returns false, so
 * the callbacks log nothing. The only effects left are the returned registrant and the default
 * forwarding in onAttributionComplete.
 */
package modules.services.api.log;

import android.app.Application;
import android.util.Log;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

public final class LogAppLifecycle implements AppLifecycle {
   @Override
   public void onPrivacyAgreementAgreed(Application application, boolean isMainProcess) {
      // The guard skips both the string concatenation and the Log.i call whenever debug is off.
      if (DebugFlags.INSTANCE.isDebug()) {
         Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + application + StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess + ".");
      }
   }

   @Override
   public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
      if (DebugFlags.INSTANCE.isDebug()) {
         Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + application + StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess + ".");
      }
   }

   @Override
   public void onCreate(Application application, boolean isMainProcess, boolean agreedPrivacyAgreement) {
      if (DebugFlags.INSTANCE.isDebug()) {
         // This message also appends agreedPrivacyAgreement, so all three arguments appear in the
         // log line.
         Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + application + StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess + StringDecoder.decode(new byte[]{}, new byte[]{}) + agreedPrivacyAgreement + ".");
      }
   }

   @Override
   public void onAttributionComplete(Application application, AppConfig appConfig, boolean isFirstLaunch) {
      // Forwards to the interface default and logs nothing, unlike the other callbacks.
      AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, isFirstLaunch);
   }

   @Override
   public void onBaseContextAttached(Application application, boolean isMainProcess, boolean agreedPrivacyAgreement) {
      if (DebugFlags.INSTANCE.isDebug()) {
         Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + application + StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess + StringDecoder.decode(new byte[]{}, new byte[]{}) + agreedPrivacyAgreement + ".");
      }
   }

   @Override
   public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
      if (DebugFlags.INSTANCE.isDebug()) {
         Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      // The same shared registrant is returned on every call; when invoked with a registry, it
      // stores Log2 under LogProvider.class.
      return LogRegistrant.INSTANCE;
   }
}
