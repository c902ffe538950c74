/*
 * Extends SafeCopyOnWriteArrayList so that null elements are turned away on insertion. The add,
 * addIfAbsent and set methods drop a null argument with a warning. Both addAll forms copy the
 * incoming collection without its nulls before handing it to the parent. Index checks, exception
 * handling and removal are left to the parent.
 */
package com.hihonor.adsdk.common.safe.collection;

import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * CopyOnWriteArrayList中插入的元素非NUll
 * 1.安全，避免异常
 * 2.插入的元素必须非NUll
 */
public class NonNullCopyOnWriteArrayList<E> extends SafeCopyOnWriteArrayList<E> {
    /**
     * Same tag as the parent, so both classes log under one tag.
     */
    private static final String TAG = "SafeCopyOnWriteArrayList";

    public NonNullCopyOnWriteArrayList() {
        super();
    }

    public NonNullCopyOnWriteArrayList(Collection<? extends E> c) {
        super(CollectionUtils2.nullToEmpty(c));
    }

    public NonNullCopyOnWriteArrayList(E[] toCopyIn) {
        // The array goes through CollectionUtils2.filterNullElements before the parent copies it.
        super(CollectionUtils2.filterNullElements(toCopyIn));
    }

    @Override
    public boolean add(E e) {
        if (e == null) {
            AdLog.w(TAG,
                    "CopyOnWrite add single element fail.Cause by add element is null.");
            return false;
        }
        return super.add(e);
    }

    @Override
    public void add(int index, E element) {
        if (element == null) {
            AdLog.w(TAG,
                    "CopyOnWrite add single element for index fail.Cause by add element is null.");
            return;
        }
        super.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "CopyOnWrite add all Collection fail.Cause by add Collection is null.");
            return false;
        }
        // Filtering a private copy leaves the caller's collection untouched. If nothing is left,
        // as with [null, null], the parent's addAll returns false.
        return super.addAll(withoutNulls(CollectionUtils2.nullToEmpty(c)));
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG,
                    "CopyOnWrite add all Collection for index fail.Cause by add Collection is "
                            + "null.");
            return false;
        }

        // Same filtering as the appending form; the parent checks the index against 0..size and
        // returns false when it refuses.
        return super.addAll(index, withoutNulls(CollectionUtils2.nullToEmpty(c)));
    }

    @Override
    public boolean addIfAbsent(E e) {
        if (e == null) {
            AdLog.w(TAG,
                    "CopyOnWrite addIfAbsent single element fail.Cause by add element is null."
            );
            return false;
        }

        return super.addIfAbsent(e);
    }

    @Override
    public E set(int index, E element) {
        // Only the null case is handled here. The index range and any exception are handled by the
        // parent's set, which also returns null when it refuses.
        if (element == null) {
            AdLog.d(TAG,
                    "CopyOnWrite set list element fail, cause by element is null");
            return null;
        }
        return super.set(index, element);
    }

    /**
     * Copies the non-null items in iteration order into a plain ArrayList, and that copy is what
     * the parent receives.
     */
    private static <T> List<T> withoutNulls(Collection<? extends T> c) {
        List<T> result = new ArrayList<>(c.size());
        for (T item : c) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

}
