// Stands in for Guava collection internals that the Google Mobile Ads SDK bundles (package-private in Guava):
// the list of one key's values in a multimap backed by a Map of Lists. The key's entry is in the map only
// while its list holds values.
package ads.mediation;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WrappedList extends AbstractList {
    public final Map<Object, Collection> map;
    public final Object key;
    public Collection wrapped;
    /** The multimap's count of values, shared by the lists of all its keys. */
    public final AtomicInteger totalSize;

    public WrappedList(Map<Object, Collection> map, Object key, List wrapped, AtomicInteger totalSize) {
        this.map = map;
        this.key = key;
        this.wrapped = wrapped;
        this.totalSize = totalSize;
    }

    @Override
    public Object get(int index) {
        return ((List) wrapped).get(index);
    }

    @Override
    public int size() {
        return wrapped.size();
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public ListIterator listIterator() {
        return new WrappedListIterator(this);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new WrappedListIterator(this, index);
    }

    /** The list stopped being empty: the key gets its entry in the map. */
    public void onFirstElementAdded() {
        map.put(key, wrapped);
    }

    /** The list became empty: the key's entry leaves the map. */
    public void onLastElementRemoved() {
        map.remove(key);
    }
}
