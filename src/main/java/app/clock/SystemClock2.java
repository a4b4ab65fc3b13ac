/*
 * Supplies wall-clock time in milliseconds through one shared instance: getInstance builds it on
 * the first call, and every later call returns that same object, since the constructor is private.
 */
package app.clock;

public class SystemClock2 implements Clock {

    private SystemClock2() {
    }

    private static SystemClock2 instance;

    public static SystemClock2 getInstance() {
        if(instance == null) {
            instance = new SystemClock2();
        }
        return instance;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
