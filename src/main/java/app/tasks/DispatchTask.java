/*
 * Runnable that defers one dispatcher call. It captures the owner, name, value and options, then
 * forwards them when run.
 */
package app.tasks;

import ads.mediation.EventParams;

public final class DispatchTask implements Runnable {
    public final String name;
    public final RequestManager owner;
    public final EventParams options;
    public final String value;

    public DispatchTask(RequestManager owner, String name, String value, EventParams options) {
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.options = options;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // owner.dispatcher is read when run executes, not at construction.
        owner.dispatcher.dispatch(name, value, options);
    }
}
