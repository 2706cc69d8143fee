/*
 * Holds one set of device and app details and formats them as a single log line. toString starts
 * with the current time in a decoded date pattern, then appends each field after its own decoded
 * prefix in a fixed order: OS version, app version, brand, model and the three extra values.
 */
package renromex.lrptl.rtle.rdRe.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tll.rtle.rtle.support.StringDecoder;

public final class LogRecord
{
  /**
   * Fields are public and mutable; toString reads them at call time, so changes made after
   * construction show up in the output.
   */
  public String osVersion = null;
  public String appVersion = null;
  public String brand = null;
  public String model = null;
  public String extraA = null;
  public String extraB = null;
  public String extraC = null;

  public LogRecord (String osVersion, String appVersion,
		 String brand, String model, String extraA,
		 String extraB, String extraC)
  {
    this.osVersion = osVersion;
    this.appVersion = appVersion;
    this.brand = brand;
    this.model = model;
    this.extraA = extraA;
    this.extraB = extraB;
    this.extraC = extraC;
  }

  @Override
  public final String toString ()
  {
    // A new formatter is built on every call, so concurrent toString calls share no
    // SimpleDateFormat instance.
    SimpleDateFormat dateFormat = new SimpleDateFormat (
      StringDecoder.decode (new byte[]
	{}, new byte[]
	{}));
    // Each prefix is joined with its field by string concatenation, so a null field among these
    // four appears as the text null.
    StringBuffer buffer =
        new StringBuffer (dateFormat.format (Calendar
                                                            .getInstance ().getTime ())).append (StringDecoder
                                                                                                            .decode (new byte[]{},
                                                                                                  new byte[]{}) + this.osVersion)
            .append (StringDecoder.decode (new byte[]{},
                                           new byte[]{}) + this.appVersion)
            .append (StringDecoder.decode (new byte[]{},
                                           new byte[]{}) + this.brand)
            .append (StringDecoder.decode (new byte[]{},
                                           new byte[]{}) + this.model);
    // Longer extra values are cut to their first 20 characters
    if ((!core.lib.common.util.text.TextHelper.isBlank (this.extraA)) && (this.extraA.length () >= 20))
      {
	// A value of exactly 20 characters also takes this branch and substring(0, 20) returns it
	// unchanged; a 25-character value loses its last 5.
	buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraA.substring (0, 20));
      }
    else 
      {
        // Values shorter than 20 characters, or ones TextHelper.isBlank rejects, are appended in
        // full.
        buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraA);
      }

    // extraB and extraC follow the same 20-character rule, each with its own prefix.
    if ((!core.lib.common.util.text.TextHelper.isBlank (this.extraB)) && (this.extraB.length () >= 20))
      {
        buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraB.substring (0, 20));
      }
    else     {
        buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraB);
      }
    if ((!core.lib.common.util.text.TextHelper.isBlank (this.extraC)) && (this.extraC.length () >= 20))
      {
        buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraC.substring (0, 20));
      }
    else    {
        buffer.append (StringDecoder.decode (new byte[]{},
                                                        new byte[]{}) + this.extraC);
      }
    return buffer.toString ();
  }
}
