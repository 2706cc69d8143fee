/*
 * Resolves a device identifier through SystemIdSource: with a non-null context it checks
 * isAvailable, writes a debug line, and returns fetchId's result only when available, otherwise
 * null.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class GenericProvider implements renromex.lrptl.rtle.rdRe.lookup.IdResolver
{
  public GenericProvider ()
  {
  }

  @Override
  public String resolveId (final Context context)
  {
    if (context == null)
      {
	return null;
      }
    boolean available = app.sdk.device.identity.system.SystemIdSource.isAvailable ();
    Object[] debugArgs = new Object[0];
    app.sdk.device.identity.debug.DebugLog.debug (StringDecoder.decode (new
      byte[]
      {}, new byte[]
      {}), debugArgs);
    // Availability is read before logging, so a false result skips fetchId entirely.
    if (available)
      {
	return app.sdk.device.identity.system.SystemIdSource
	  .fetchId (context);
      }
    return null;
  }
}
