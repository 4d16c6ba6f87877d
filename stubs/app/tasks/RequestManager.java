// Stands in for an internal of the Google Mobile Ads SDK (not served): the owner whose dispatcher the orphan
// app.tasks.DispatchTask calls.
package app.tasks;

import ads.mediation.EventParams;

public class RequestManager {
    public interface Dispatcher {
        void dispatch(String name, String value, EventParams options);
    }

    public Dispatcher dispatcher;

    public RequestManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
