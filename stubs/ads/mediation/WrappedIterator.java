// Stands in for Guava collection internals that the Google Mobile Ads SDK bundles (package-private in Guava):
// the iterator over a WrappedList (WrappedListIterator extends it). It fails when the list it was made
// for is no longer the one its owner wraps.
package ads.mediation;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

public class WrappedIterator implements Iterator {
    public final WrappedList owner;
    public final Collection original;
    public final Iterator delegate;

    public WrappedIterator(WrappedList owner) {
        this(owner, ((List) owner.wrapped).listIterator());
    }

    public WrappedIterator(WrappedList owner, Iterator delegate) {
        this.owner = owner;
        this.original = owner.wrapped;
        this.delegate = delegate;
    }

    public void validate() {
        if (owner.wrapped != original) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        validate();
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        validate();
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
        owner.totalSize.decrementAndGet();
        if (owner.isEmpty()) {
            owner.onLastElementRemoved();
        }
    }
}
