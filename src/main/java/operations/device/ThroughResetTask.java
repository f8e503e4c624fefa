/*
 * When run, clears the "service_through" preference through the service's preferences field after
 * BackgroundListenerService has been destroyed.
 */
package operations.device;

class ThroughResetTask implements Runnable {
    final BackgroundListenerService service;

    ThroughResetTask(BackgroundListenerService service) {
        super();
        this.service = service;
    }

    public void run() {
        service.preferences.edit().putBoolean("service_through", false).commit();
    }
}
