/*
 * Extends SafeArrayList so that null elements are turned away on insertion. The single-element add
 * and set methods drop a null argument with a warning. Both addAll forms copy the incoming
 * collection without its nulls before passing it to the parent. Removal and index checks repeat
 * the parent's logic, so a failed call returns false, null or nothing instead of throwing, and the
 * list is left as it was.
 */
package com.hihonor.adsdk.common.safe.collection;

import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 集合插入的元素非NULL
 */
public class NonNullArrayList<E> extends SafeArrayList<E> {
    /**
     * Same tag string as SafeArrayList, so log lines from the two classes cannot be told apart by
     * tag.
     */
    private static final String TAG = "SafeArrayList";

    public NonNullArrayList() {
        super();
    }

    public NonNullArrayList(int initialCapacity) {
        // A negative capacity is clamped to 0 (for example, -5 becomes 0), so the ArrayList
        // constructor never receives a negative value.
        super(Math.max(initialCapacity, 0));
    }

    public NonNullArrayList(Collection<? extends E> c) {
        super(CollectionUtils2.nullToEmpty(c));
    }

    @Override
    public boolean add(E e) {
        // A null is refused before the parent runs, so nothing is stored and false is returned; a
        // non-null element goes through SafeArrayList.add.
        if (e == null) {
            AdLog.w(TAG, "add single element fail.Cause by add element is null.");
            return false;
        }
        return super.add(e);
    }

    @Override
    public void add(int index, E element) {

        // The null check runs before the parent's index check, so a null with a bad index only
        // logs the null warning.
        if (element == null) {
            AdLog.w(TAG, "add single element for index fail.Cause by add element is null.");
            return;
        }

        super.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "add all Collection fail.Cause by add Collection is null.");
            return false;
        }
        // Nulls are stripped from a copy, so the caller's collection is untouched. For example,
        // [a, null, b] appends a and b and returns true, while [null] leaves an empty copy, for
        // which ArrayList.addAll returns false.
        return super.addAll(withoutNulls(CollectionUtils2.nullToEmpty(c)));
    }

    /**
     * Builds a new list in the input's iteration order holding only its non-null items, sized to
     * the input so it never has to grow.
     */
    private static <T> Collection<T> withoutNulls(Collection<? extends T> c) {
        ArrayList<T> list = new ArrayList<>(c.size());
        for (T item : c) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {

        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "add all Collection for index fail.Cause by add Collection is null.");
            return false;
        }

        // Same filtering as the appending form; the parent still checks that the index lies in
        // 0..size.
        return super.addAll(index, withoutNulls(CollectionUtils2.nullToEmpty(c)));
    }

    @Override
    public boolean remove(Object o) {
        try {
            return super.remove(o);
        } catch (Exception e) {
            AdLog.e(TAG, "remove object error. " + e.getMessage());
        }
        return false;
    }

    @Override
    public E remove(int index) {
        // index 有效性检测
        int size = this.size();
        // Only indices 0..size-1 can be removed; outside that range null is returned and nothing
        // is removed.
        if (index >= size || index < 0) {
            AdLog.d(TAG, "remove index element fail,cause by index out of bounds." + "index = "
                    + index + ", size = " + size);
            return null;
        }
        E element = null;
        try {
            element = super.remove(index);
        } catch (Exception ex) {
            AdLog.e(TAG, "remove index element error. " + ex.getMessage());
        }
        return element;
    }

    @Override
    public boolean removeAll(Collection<?> c) {

        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "remove all Collection fail.Cause by add Collection is null.");
            return false;
        }

        try {
            return super.removeAll(c);
        } catch (Exception e) {
            AdLog.e(TAG, "remove all Collection error.Cause by " + e.getMessage());
        }
        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        if (fromIndex < 0 || toIndex < 0) {
            AdLog.w(TAG, "don't remove range cause by fromIndex or toIndex < 0. " + "fromIndex = "
                    + fromIndex + ", toIndex = " + toIndex);
            return;
        }

        // fromIndex must be below size. So an empty range at the end, such as removeRange(3, 3) on
        // a list of 3, is refused with a warning, while removeRange(1, 1) passes every check and
        // removes nothing.
        if (fromIndex >= this.size() || toIndex > this.size()) {
            AdLog.w(TAG, "don't remove range cause by fromIndex or toIndex > size. "
                    + "fromIndex = " + fromIndex + ", toIndex = " + toIndex);
            return;
        }
        if (toIndex < fromIndex) {
            AdLog.w(TAG,
                    "don't remove range cause by toIndex < fromIndex. fromIndex = " + fromIndex
                            + ", toIndex = " + toIndex);
            return;
        }
        try {
            super.removeRange(fromIndex, toIndex);
        } catch (Exception e) {
            AdLog.e(TAG, "remove range error. " + e.getMessage());
        }
    }

    @Override
    public E set(int index, E element) {

        // A null replacement is refused before the index is looked at, leaving the slot unchanged.
        // Null is returned for this refusal, for a bad index and for a caught exception alike.
        if (element == null) {
            AdLog.d(TAG, "set list element fail, cause by element is null");
            return null;
        }
        // index 有效性检测
        int size = this.size();
        if (index >= size || index < 0) {
            AdLog.d(TAG, "set list element fail, cause by index > size ,index = " + index
                    + ", size = " + size);
            return null;
        }

        try {
            return super.set(index, element);
        } catch (Exception e) {
            AdLog.e(TAG, "set list element error, cause by " + e.getMessage());
        }
        return null;
    }
}
