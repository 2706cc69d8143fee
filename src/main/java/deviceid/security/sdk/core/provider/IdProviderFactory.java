/*
 * Chooses an IdResolver implementation from the device brand in Build.BRAND. getProvider compares
 * the brand, ignoring case, against decoded names in a fixed order and returns the first matching
 * provider. When no brand group matches, it falls back to hasProbeValue, which reads two probe
 * keys through invokeHelper's reflective call and picks AidlServiceIdProvider if either gives a
 * non-empty string. An empty brand or no match at all gives null, so callers must handle a missing
 * resolver.
 */
package deviceid.security.sdk.core.provider;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

public class IdProviderFactory
{
  /**
   * Keys that hasProbeValue passes to invokeHelper; both are decoded once when the class loads.
   */
  public static final String PROBE_PRIMARY = StringDecoder.decode (new byte[]
    {}, new byte[]
    {});
  public static final String PROBE_PROPERTY = StringDecoder.decode (new byte[]
    {}, new byte[]
    {});

  public IdProviderFactory ()
  {
  }

  /*
   * Calls a static String(String) method looked up by reflection;
   * returns an empty string when the lookup or the call fails.
   */
  public static String invokeHelper (String key)
  {
    Class helperClass;
    String methodName;
    try
    {
      // Any failure to load the class is swallowed and reported as an empty string, which
      // hasProbeValue treats as no value.
      helperClass = Class.forName (StringDecoder.decode (new byte[]
	{}, new byte[]
	{}));
    }
    catch (final Throwable lookupError)
      {
	return "";
      }
    methodName = StringDecoder.decode (new byte[]
    {}, new byte[]
    {});
    try
      {
	// The method is invoked as static (null receiver) with key as its only argument; a missing
	// method, an exception inside it, or a non-String result ends in the catch and yields an empty
	// string.
	return (String) helperClass.getDeclaredMethod (methodName, new Class[]
	  { String.class }).invoke (null, new Object[]
	  { key });
      }
    catch (final Throwable invokeError)
      {
	return "";
      }
  }

  public static boolean hasProbeValue ()
  {
    // Both keys are always queried, even when the first already returns a value.
    String primaryValue = invokeHelper (PROBE_PRIMARY);
    String propertyValue = invokeHelper (PROBE_PROPERTY);
    if ((!TextUtils.isEmpty (primaryValue))
        || (!TextUtils.isEmpty (propertyValue)))
      {
	return true;
      }
    return false;
  }

  public static renromex.lrptl.rtle.rdRe.lookup.IdResolver getProvider (Context context)
  {
    String brand = Build.BRAND;
    Object[] debugArgs = new Object[0];
    app.sdk.device.identity.debug.DebugLog.debug (StringDecoder.decode (new
      byte[]
      {}, new byte[]
      {}), debugArgs);
    // A null or empty brand returns null before any comparison.
    if (TextUtils.isEmpty (brand))
      {
	return null;
      }
    // Groups are tested in order and the first match wins, so moving a brand between groups or
    // reordering them changes which provider it gets.
    if ((brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
      {}, new byte[]
      {}))) || (brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
	{}, new byte[]
	{}))) || (brand.equalsIgnoreCase (StringDecoder.decode (new
	byte[]
	{}, new byte[]
	{}))))
      {
	return new AidlServiceIdProvider ();
      }
    else
      {
	if ((brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
	  {}, new byte[]
	  {}))) || (brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
	    {}, new byte[]
	    {})))
	    || (brand.equalsIgnoreCase (StringDecoder.decode (new
	      byte[]
	      {}, new byte[]
	      {})))
	    || (brand.equalsIgnoreCase (StringDecoder.decode (new
	      byte[]
	      {}, new byte[]
	      {}))) || (brand.equalsIgnoreCase (StringDecoder
		.decode (new byte[]
		{}, new byte[]
		{}))))
	  {
	    return new GenericProvider ();
	  }
	else
	  {
	    if (brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
	      {}, new byte[]
	      {})))
	      {
		return new PlatformProvider ();
	      }
	    else
	      {
		if ((brand.equalsIgnoreCase (StringDecoder.decode (new byte[]
		  {}, new byte[]
		  {}))) || (brand.equalsIgnoreCase (StringDecoder.decode (new
		    byte[]
		    {}, new byte[]
		    {})))
		    || (brand.equalsIgnoreCase (StringDecoder.decode (new
		      byte[]
		      {}, new byte[]
		      {}))))
		  {
		    return new SdkIdProvider ();
		  }
		else
		  {
		    if ((brand.equalsIgnoreCase (StringDecoder.decode (new
		      byte[]
		      {}, new byte[]
		      {}))) || (brand.equalsIgnoreCase (StringDecoder
			.decode (new byte[]
			{}, new byte[]
			{}))))
		      {
			return new CachedIdProvider ();
		      }
		    else
		      {
			if (brand.equalsIgnoreCase (StringDecoder.decode (new
			  byte[]
			  {}, new byte[]
			  {})))
			  {
			    return new ContentProviderIdProvider ();
			  }
			else
			  {
			    if (brand.equalsIgnoreCase (StringDecoder.decode (new
			      byte[]
			      {}, new byte[]
			      {})))
			      {
				return new BoundServiceIdProvider ();
			      }
			    else
			      {
				// Reached only when no earlier brand matched; a probe value selects the same
				// provider as the first group, and this check runs before the last group, so such
				// a device never gets ChannelIdProvider.
				if (hasProbeValue ())
				  {
				    return new AidlServiceIdProvider ();
				  }
				else
				  {
				    if ((brand.equalsIgnoreCase (StringDecoder.decode (new
				      byte[]
				      {}, new byte[]
				      {}))) || (brand.equalsIgnoreCase (StringDecoder
					.decode (new byte[]
					{}, new byte[]
					{}))))
				      {
					return new ChannelIdProvider ();
				      }
				    else
				      {
					return null;
				      }
				  }
			      }
			  }
		      }
		  }
	      }
	  }
      }
  }
}
