/*
 * Appends text lines to a size-capped log file set up through configure. logLine and logThrowable
 * wrap their text in a list and hand it to writeLines, which writes the header, each line after a
 * decoded separator, and a trailing newline. Every method is synchronized on the class, so writes
 * from different threads don't interleave, and nothing is written until configure has set a file
 * name and header.
 */
package renromex.lrptl.rtle.rdRe.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public final class LogWriter
{
  public static String logDirectory = null;
  public static String fileName = null;
  public static String header = null;

  public LogWriter ()
  {
  }

  public static synchronized void configure (String directory,
					     String name, String headerText)
  {
    logDirectory = directory;
    fileName = name;
    header = headerText;
  }

  public static synchronized void writeLines (List<String> lines)
  {
    // logDirectory is not checked here; a failure caused by a null directory ends in the catch
    // below.
    if (core.lib.common.util.text.TextHelper.isBlank (fileName))
      {
	return;
      }
    if (core.lib.common.util.text.TextHelper.isBlank (header))
      {
	return;
      }
    StringBuffer buffer = new StringBuffer ();
    buffer.append (header);
    Iterator<String> iterator = lines.iterator ();
    while (iterator.hasNext ())
      {
	String line = (String) iterator.next ();
	buffer
	  .append (StringDecoder.decode (new byte[]
	    {-90, -55}, new byte[]
	    {-118, -23}) + line);
      }
    buffer.append ("\n");
    try
      {
	File directory = new File (logDirectory);
	if (!directory.exists ())
	  {
	    directory.mkdirs ();
	  }
	File logFile = new File (logDirectory, fileName);
	if (!logFile.exists ())
	  {
	    logFile.createNewFile ();
	  }
	// Example: a 51,000-byte file plus a 300-character entry gives 51,300, over 51,200, so the
	// file is overwritten and holds only the new entry.
	long currentLength = logFile.length ();
	long newLength = currentLength + buffer.length ();
	FileWriter writer;
	// Append while the file stays within 50 KB, otherwise start it over
	if (newLength <= 51200L)
	  {
	    writer = new FileWriter (logFile, true);
	  }
	else
	  {
	    writer = new FileWriter (logFile);
	  }
	writer.write (buffer.toString ());
	writer.flush ();
	writer.close ();
	return;
      }
    catch (final Exception exception)
      {
      }
  }

  public static synchronized void logThrowable (Throwable throwable)
  {
    ArrayList<String> lines = new ArrayList<String> ();
    String trace = "";
    // A null throwable still writes an entry, with an empty trace.
    if (throwable != null)
      {
	StringWriter traceWriter = new StringWriter ();
	throwable.printStackTrace (new PrintWriter (
	  traceWriter));
	trace = traceWriter.toString ();
      }
    lines.add (trace);
    writeLines (lines);
  }

  public static synchronized void logLine (String line)
  {
    ArrayList<String> lines = new ArrayList<String> ();
    lines.add (line);
    writeLines (lines);
  }
}
