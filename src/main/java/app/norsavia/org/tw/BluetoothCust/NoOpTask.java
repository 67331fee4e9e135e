/*
 * Runnable that does nothing; its mode argument is ignored.
 */
package app.norsavia.org.tw.BluetoothCust;

final class NoOpTask implements Runnable {

    public NoOpTask(int mode) {}

    @Override
    public void run() {}
}
