/*
 * Immutable pair set once by its constructor. The count is kept as given with no range check, and
 * isNotify exposes the flag.
 */
package operations.result;

/**
 * The number of saved reminders; notify asks the screen to show the reloaded list too.
 */
public class CountEvent {
    private int count;
    private boolean notify;

    public CountEvent(int count, boolean notify) {
        this.count = count;
        this.notify = notify;
    }

    public int getCount() {
        return count;
    }

    public boolean isNotify() {
        return notify;
    }
}
