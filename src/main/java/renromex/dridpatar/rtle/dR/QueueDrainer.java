/*
 * Runs up to count tasks from queue one after another on the calling thread, stopping when the
 * queue is empty; drainQueues hands one to the scheduler with its low-priority batch.
 */
package renromex.dridpatar.rtle.dR;

import java.util.concurrent.LinkedBlockingQueue;

public final class QueueDrainer implements Runnable {

    public int count;
    public LinkedBlockingQueue queue;

    public QueueDrainer( ConfigStore store, int count, LinkedBlockingQueue queue )
    {
        this.count = count;
        this.queue = queue;
    }

    @Override
    public final void run() {
        int i = 0;
        while(i < this.count) {
            Runnable task = (Runnable)this.queue.poll();
            if(task == null) {
                return;
            }

            task.run();
            ++i;
        }
    }
}
