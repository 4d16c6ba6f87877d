/*
 * List iterator that forwards navigation and edits to a ListIterator over the parent's wrapped
 * list, calling validate before each forwarded call. Adding through it also updates the parent's
 * total size. It tells the parent when the list goes from empty to non-empty.
 */
package ads.mediation;

import java.util.List;
import java.util.ListIterator;

/** List iterator over a wrapped list that notifies the list when it stops being empty. */
public final class WrappedListIterator extends WrappedIterator implements ListIterator {
  public final WrappedList parent;

  public WrappedListIterator(WrappedList parent) {
    super(parent);
    this.parent = parent;
  }

  public WrappedListIterator(WrappedList parent, int index) {
    super(parent, ((List) parent.wrapped).listIterator(index));
    this.parent = parent;
  }

  @Override
  public final void add(Object element) {
    // Emptiness is read before the add because the list is never empty afterwards, so the change
    // from empty could no longer be detected.
    boolean wasEmpty = parent.isEmpty();
    validate();

    ((ListIterator) delegate).add(element);
    MultimapUtils.incrementTotalSize(parent.totalSize);
    if (wasEmpty) {
      parent.onFirstElementAdded();
    }
  }

  @Override
  public final boolean hasPrevious() {
    validate();
    return ((ListIterator) delegate).hasPrevious();
  }

  @Override
  public final int nextIndex() {
    validate();
    return ((ListIterator) delegate).nextIndex();
  }

  @Override
  public final Object previous() {
    validate();
    return ((ListIterator) delegate).previous();
  }

  @Override
  public final int previousIndex() {
    validate();
    return ((ListIterator) delegate).previousIndex();
  }

  @Override
  public final void set(Object value) {
    validate();
    ((ListIterator) delegate).set(value);
  }
}
