/*
 * Resolves a device identifier through ObserverUtils: with a non-null context it checks isEnabled,
 * writes a debug line, and returns ObserverUtils.resolveId only when enabled, otherwise null.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class PlatformProvider implements renromex.lrptl.rtle.rdRe.lookup.IdResolver
{
  public PlatformProvider ()
  {
  }

  @Override
  public String resolveId (final Context context)
  {
    // A null context returns null before ObserverUtils is touched.
    if (context == null)
      {
	return null;
      }
    boolean enabled = renromex.lrptl.rtle.rdRe.observer.ObserverUtils.isEnabled (context);
    Object[] debugArgs = new Object[0];
    app.sdk.device.identity.debug.DebugLog.debug (StringDecoder.decode (new
      byte[]
      {}, new byte[]
      {}), debugArgs);
    if (enabled)
      {
	return renromex.lrptl.rtle.rdRe.observer.ObserverUtils
	  .resolveId (context);
      }
    return null;
  }
}
