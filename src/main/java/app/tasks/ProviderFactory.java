/*
 * Dagger factory whose kind chooses what get wraps. 0 wraps the provider's EventTracker in a
 * TrackerHolder, 1 wraps a SetProvider result in a SetHolder, and any other kind wraps a
 * ContextProvider's context.
 */
package app.tasks;

import ads.mediation.ContextHolder;
import ads.mediation.ContextProvider;
import ads.mediation.EventTracker;
import ads.mediation.SetHolder;
import ads.mediation.SetProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    public final int kind;
    public final Provider provider;

    public ProviderFactory(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new TrackerHolder((EventTracker) this.provider.get());
            case 1:
                // Here the provider itself is cast, so it must be a SetProvider or get throws
                // ClassCastException.
                return new SetHolder(((SetProvider) this.provider).get());
            default:
                return new ContextHolder(((ContextProvider) this.provider).getContext());
        }
    }
}
