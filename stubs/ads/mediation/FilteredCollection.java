// Stands in for Guava collection internals that the Google Mobile Ads SDK bundles (package-private in Guava):
// a live view of the elements of delegate that filter accepts.
package ads.mediation;

import com.google.common.base.Predicate;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A live filtered view of delegate. Guava's FilteredCollection removes an accepted element from
 * the underlying collection. Here the iterator has no remove, so removing a present, accepted
 * element throws UnsupportedOperationException.
 */
public class FilteredCollection extends AbstractCollection {
    public final Collection delegate;
    public final Predicate filter;

    public FilteredCollection(Collection delegate, Predicate filter) {
        this.delegate = delegate;
        this.filter = filter;
    }

    @Override
    public Iterator iterator() {
        Iterator all = delegate.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && all.hasNext()) {
                    Object element = all.next();
                    ready = filter.apply(element);
                    next = element;
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : delegate) {
            if (filter.apply(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean contains(Object element) {
        return delegate.contains(element) && filter.apply(element);
    }

    @Override
    public boolean add(Object element) {
        if (!filter.apply(element)) {
            throw new IllegalArgumentException("Element rejected by the filter: " + element);
        }
        return delegate.add(element);
    }
}
