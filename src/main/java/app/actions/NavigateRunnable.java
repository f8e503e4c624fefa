/*
 * Main-looper task that strips navigation words from a query and starts the places search for what
 * remains.
 */
package app.actions;

class NavigateRunnable implements Runnable {
    final LocationHandler owner;
    final String query;

    NavigateRunnable(LocationHandler parent, String query) {
        this.owner = parent;
        this.query = query;
    }

    @Override
    public void run() {
        owner.searchAndNavigate(owner.stripNavigateWords(query));
    }
}
