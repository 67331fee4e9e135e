/*
 * Runs a below-normal-priority loop that sleeps on its own monitor until hasWork reports work or
 * the thread is interrupted. doWork is then called outside the lock, and onExit runs once after an
 * interrupt ends the loop.
 */
package com.fenrovia.engine;

public abstract class WorkerThread extends Thread
{
    protected abstract void doWork() throws InterruptedException;
    
    protected abstract boolean hasWork();
    
    @Override
    public final void interrupt() {
        // Takes the same monitor as the wait loop, so an interrupt cannot land between the hasWork
        // check and wait.
        synchronized (this) {
            super.interrupt();
        }
    }
    
    protected abstract void onExit();
    
    @Override
    public final void run() {
        this.setName("g");
        this.setPriority(Priority.BELOW_NORMAL.value);
        while (!this.isInterrupted()) {
            synchronized (this) {
                // hasWork is checked while holding the lock; whoever makes it true must notify
                // this object, or the loop keeps waiting.
                while (!this.isInterrupted() && !this.hasWork()) {
                    try {
                        this.wait();
                    }
                    catch (InterruptedException ex) {
                        // Catching the exception clears the interrupt flag, and calling interrupt
                        // again restores it so both loops exit.
                        this.interrupt();
                    }
                }
            }
            if (this.isInterrupted()) {
                break;
            }
            try {
                this.doWork();
            }
            catch (InterruptedException ex) {
                this.interrupt();
            }
        }
        this.onExit();
    }
}
