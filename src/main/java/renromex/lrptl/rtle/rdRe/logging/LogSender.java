/*
 * Sends one stored log file to a LogCollector and prunes the directory. start runs sendLogs on a
 * new thread through SendTask. sendLogs sorts the file names, picks the newest one that is not
 * today's file, wraps its text with buildPayload and passes it to logCollect, then deletes older
 * files. sendLogs is synchronized, so concurrent starts on the same instance run one after
 * another.
 */
package renromex.lrptl.rtle.rdRe.logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class LogSender
{
  public File dir = null;
  public app.sdk.device.identity.facade.LogCollector listener = null;

  public LogSender (String path,
		    app.sdk.device.identity.facade.LogCollector collector)
  {
    this.dir = new File (path);
    this.listener = collector;
  }

  public final void start ()
  {
    new Thread (new SendTask (this)).start ();
  }

  public final synchronized void sendLogs () throws JSONException
  {
    if (this.dir == null)
      {
	return;
      }
    if (!this.dir.exists ())
      {
	return;
      }
    if (!this.dir.isDirectory ())
      {
	return;
      }
    // An empty directory returns here, so the lookups below always have at least one name.
    if (this.dir.list ().length == 0)
      {
	return;
      }
    ArrayList names = new ArrayList ();
    String[] entries = this.dir.list ();
    int count = entries.length;
    for (int index = 0; index < count; index++)
      {
	names.add (entries[index]);
      }
    Collections.sort (names);
    String latest = (String) names.get (-1 + names
      .size ());
    // deleteCount deletes from the start of the sorted list: with names a, b, today and a
    // successful send, latest becomes b, the count drops from 3 to 2, and a and b are deleted
    // while today's file stays.
    int deleteCount = names.size ();
    Date now = Calendar.getInstance ().getTime ();
    SimpleDateFormat dateFormat = new SimpleDateFormat (
                                                                                      StringDecoder.decode (new byte[]{},
                                                                                                            new byte[]{}));
    String todayName = dateFormat.format (now)
        + StringDecoder.decode (new byte[]{}, new byte[]{});
    // The newest file is today's: send the one before it and keep today's
    if (latest.equals (todayName))
      {
	// A lone file for today is left unsent.
	if (names.size () < 2)
	  {
	    return;
	  }
	latest = (String) names.get (-2 + names
	  .size ());
	deleteCount--;
      }
    String content = app.sdk.core.common.util.FileTextReader.readFile (this.dir
        .getAbsolutePath (), latest);
    String payload = buildPayload (content);
    boolean sent = this.listener.logCollect (payload);
    // Keep the file just read when it was not accepted
    if (!sent)
      {
	// After a failed send, b in the example survives; when the latest file is not today's, only
	// that file is kept.
	deleteCount--;
      }
    for (int index = 0; index < deleteCount; index++)
      {
	new File (this.dir, (String) names.get (index)).delete ();
      }
  }

  /**
   * Puts a fixed decoded key-value pair and the file content into a JSON object; on an error the
   * empty string below is sent instead.
   */
  public static String buildPayload (String content)
  {
    JSONObject payload = new JSONObject ();
    try
      {
	payload
	  .put (StringDecoder.decode (new byte[]
	    {}, new byte[]
	    {}), StringDecoder.decode (new byte[]
	      {}, new byte[]
	      {}));
	payload.put (StringDecoder.decode (new byte[]
	  {}, new byte[]
	  {}), content);
	return payload.toString ();
      }
    catch (final Exception exception)
      {
      }
    return "";
  }

  public static void sendPending (LogSender sender) throws JSONException
  {
    sender.sendLogs ();
  }
}
