// Stands in for the collection helpers that the Google Mobile Ads SDK bundles (not served; package-private there):
// a live view of the elements of delegate that filter accepts.
package ads.mediation;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteredCollection extends AbstractCollection {
    public final Collection delegate;
    public final ElementFilter filter;

    public FilteredCollection(Collection delegate, ElementFilter filter) {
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
                    ready = filter.accepts(element);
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
            if (filter.accepts(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean contains(Object element) {
        return delegate.contains(element) && filter.accepts(element);
    }

    @Override
    public boolean add(Object element) {
        if (!filter.accepts(element)) {
            throw new IllegalArgumentException("Element rejected by the filter: " + element);
        }
        return delegate.add(element);
    }
}
