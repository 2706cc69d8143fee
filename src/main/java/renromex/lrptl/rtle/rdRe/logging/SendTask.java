/*
 * Runnable that calls LogSender.sendPending on its owner and records any exception through
 * LogWriter.logThrowable, so nothing escapes the thread.
 */
package renromex.lrptl.rtle.rdRe.logging;

public final class SendTask implements Runnable
{
  public final LogSender owner;

  public SendTask (LogSender sender)
  {
    this.owner = sender;
  }

  @Override
  public final void run ()
  {
    try
      {
	LogSender.sendPending (this.owner);
	return;
      }
    catch (final Exception exception)
      {
	LogWriter.logThrowable (exception);
      }
  }
}
