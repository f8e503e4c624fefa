/*
 * Main-looper task that starts NewsFetchTask, so the AsyncTask is executed from the main thread.
 */
package app.actions;

class NewsFetchRunnable implements Runnable {
    final NewsHandler owner;

    NewsFetchRunnable(NewsHandler parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        new NewsFetchTask(this).execute(0);
    }
}
