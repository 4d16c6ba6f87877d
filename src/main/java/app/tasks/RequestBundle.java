/*
 * Abstract pair of getters that supply a request's session and config.
 */
package app.tasks;

import ads.mediation.Config;
import ads.mediation.Session;

public abstract class RequestBundle {
    public abstract Session getSession();

    public abstract Config getConfig();
}
