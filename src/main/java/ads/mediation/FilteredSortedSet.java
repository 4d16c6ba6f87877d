/*
 * Presents a sorted set limited to the elements that pass a predicate, using the backing set and
 * predicate that FilteredCollection holds as delegate and filter. Range views wrap the backing
 * set's own range view with the same predicate, so the filtering carries over to them. first scans
 * upward in iteration order. last walks downward by taking the backing set's last element and
 * shrinking the set to the part below it.
 */
package ads.mediation;

import com.google.common.base.Predicate;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.SortedSet;

import javax.annotation.CheckForNull;

public final class FilteredSortedSet extends FilteredCollection implements SortedSet {
  public FilteredSortedSet(SortedSet unfiltered, Predicate predicate) {
    super(unfiltered, predicate);
  }

  @Override
  @CheckForNull
  public final Comparator comparator() {
    return ((SortedSet) delegate).comparator();
  }

  @Override
  public final Object first() {
	Iterator<?> iterator = delegate.iterator();
	Predicate predicate = this.filter;
    Objects.requireNonNull(iterator);
    Objects.requireNonNull(predicate);
    while (iterator.hasNext()) {
      Object element = iterator.next();
      if (predicate.apply(element)) {
        return element;
      }
    }
    // Reached when the backing set is empty or when no element passes the predicate.
    throw new NoSuchElementException();
  }

  @Override
  public final SortedSet headSet(Object toElement) {
    return new FilteredSortedSet(((SortedSet) delegate).headSet(toElement), filter);
  }

  @Override
  public final Object last() {
	  SortedSet sortedSet = (SortedSet) this.delegate;
    while (true) {
      Object element = sortedSet.last();
      if (filter.apply(element)) {
        return element;
      }
      // headSet leaves out the rejected element, so each pass tests a smaller set. Once that set
      // is empty, its last() throws NoSuchElementException.
      sortedSet = sortedSet.headSet(element);
    }
  }

  @Override
  public final SortedSet subSet(Object fromElement, Object toElement) {
    return new FilteredSortedSet(((SortedSet) delegate).subSet(fromElement, toElement), filter);
  }

  @Override
  public final SortedSet tailSet(Object fromElement) {
    return new FilteredSortedSet(((SortedSet) delegate).tailSet(fromElement), filter);
  }
}
