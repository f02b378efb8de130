/*
 * Service contract for running Runnable tasks after a delay or at shutdown, and cancelling them.
 */
package coldfusion.server;

public abstract interface SchedulerService
  extends Service
{
  public abstract void schedule(Runnable task, long delay);
  
  public abstract void scheduleForShutDown(Runnable task);
  
  public abstract void cancel(Runnable task);
}
