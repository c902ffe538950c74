/*
 * Wraps CopyOnWriteArrayList so that a bad call is logged through AdLog and answered with false,
 * 0, null, a caller-given default or no change, rather than an exception. Index-based methods
 * compare the index with a size() read first, then call the parent. The size read and the parent
 * call each see the array at their own moment, so another thread can change the list in between.
 * The try/catch turns the resulting exception into a logged fallback. get goes through safeGet, so
 * an out-of-range read yields null.
 */
package com.hihonor.adsdk.common.safe.collection;

import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CollectionUtils2;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class SafeCopyOnWriteArrayList<E> extends CopyOnWriteArrayList<E> {
    private static final String TAG = "SafeCopyOnWriteArrayList";

    public SafeCopyOnWriteArrayList() {
        super();
    }

    public SafeCopyOnWriteArrayList(Collection<? extends E> c) {
        // A null collection is replaced by an empty CopyOnWriteArrayList, so the new list starts
        // empty instead of the constructor throwing NullPointerException.
        super(Objects.isNull(c) ? new CopyOnWriteArrayList<>() : c);
    }

    public SafeCopyOnWriteArrayList(E[] toCopyIn) {
        // The array is handed to the parent as is, so the list starts as a copy of it, nulls
        // included.
        super(toCopyIn);
    }

    @Override
    public boolean add(E e) {
        try {
            // CopyOnWriteArrayList.add returns true on success, so false means an exception was
            // caught and logged.
            return super.add(e);
        } catch (Exception ex) {
            AdLog.e(TAG, "CopyOnWrite add single element error. Cause by " + ex.getMessage());
        }
        return false;
    }

    @Override
    public void add(int index, E element) {

        int size = this.size();
        // Insertion positions run 0..size inclusive, since index == size appends; anything outside
        // is logged and ignored.
        if (index > size || index < 0) {
            AdLog.w(TAG,
                    "CopyOnWrite add single element for index fail.Cause by index out of range"
                            + " index = " + index + ", size = " + size);
            return;
        }

        try {
            super.add(index, element);
        } catch (Exception e) {
            AdLog.e(TAG,
                    "CopyOnWrite add single element for index error. Cause by " + e.getMessage());
        }

    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "CopyOnWrite add all Collection fail.Cause by add Collection is null.");
            return false;
        }
        try {
            return super.addAll(c);
        } catch (Exception e) {
            AdLog.e(TAG, "CopyOnWrite addAll collection error. Cause by " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {

        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG,
                    "CopyOnWrite add all Collection for index fail.Cause by add Collection is "
                            + "null.");
            return false;
        }

        int size = this.size();
        // Same 0..size range as add(int, E); a refused index gives false without inserting
        // anything.
        if (index > size || index < 0) {
            AdLog.w(TAG,
                    "CopyOnWrite add all Collection for index fail.Cause by index out of range"
                            + " index = " + index + ", size = " + size);
            return false;
        }

        try {
            return super.addAll(index, c);
        } catch (Exception e) {
            AdLog.e(TAG,
                    "CopyOnWrite add all Collection for index error.Cause by " + e.getMessage());
        }
        return false;
    }

    @Override
    public int addAllAbsent(Collection<? extends E> c) {

        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG,
                    "CopyOnWrite addAllAbsent collection fail.Cause by collection is null.");
            return 0;
        }

        try {
            // The input is copied into a new list before CollectionUtils2.removeNullElements runs
            // on it, so the caller's collection is not changed. CopyOnWriteArrayList.addAllAbsent
            // then adds only elements not already present and not repeated earlier in the copy,
            // and returns how many it added. With the list [a] and input [a, b, b], it adds b once
            // and returns 1.
            CopyOnWriteArrayList<E> collection = new CopyOnWriteArrayList<>(c);
            CollectionUtils2.removeNullElements(collection);

            return super.addAllAbsent(collection);
        } catch (Exception ex) {
            AdLog.e(TAG, "CopyOnWrite addAllAbsent collection error. " + ex.getMessage());
        }

        // 0 is returned after a caught exception, the same value as when nothing new was added.
        return 0;
    }

    @Override
    public boolean addIfAbsent(E e) {
        try {
            // false means either that the element was already present or that an exception was
            // logged.
            return super.addIfAbsent(e);
        } catch (Exception ex) {
            AdLog.e(TAG,
                    "CopyOnWrite addIfAbsent single element error. " + ex.getMessage());
        }

        return false;
    }

    @Override
    public E get(int index) {
        return safeGet(index, null);
    }

    /**
     * An index outside 0..size-1 gives defaultValue, while a stored null is returned as null.
     */
    public E safeGet(int index, E defaultValue) {

        // index 有效性检测
        int size = this.size();
        if (index >= size || index < 0) {
            AdLog.d(TAG, "get list element fail, cause by index > size ,index = " + index
                    + ", size = " + size);
            return defaultValue;
        }

        try {
            return super.get(index);
        } catch (Exception ex) {
            AdLog.e(TAG, "get list element error." + ex.getMessage());
        }

        return defaultValue;
    }

    @Override
    public E remove(int index) {
        int size = this.size();
        // Only indices 0..size-1 can be removed. Null is returned otherwise, and also when the
        // list shrinks before super.remove runs and the exception is caught.
        if (index >= size || index < 0) {
            AdLog.w(TAG,
                    "CopyOnWrite remove index obj fail.Cause by index >= size or index < 0."
                            + " index = " + index + ", size = " + size);
            return null;
        }
        try {
            return super.remove(index);
        } catch (Exception ex) {
            AdLog.e(TAG, "CopyOnWrite remove index obj error. " + ex.getMessage());
        }
        return null;
    }

    @Override
    public boolean remove(Object o) {
        try {
            return super.remove(o);
        } catch (Exception e) {
            AdLog.e(TAG, "CopyOnWrite remove object error. " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c) {

        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "CopyOnWrite remove all collection fail.Cause by collection is null.");
            return false;
        }

        try {
            return super.removeAll(c);
        } catch (Exception e) {
            AdLog.e(TAG, "CopyOnWrite remove all collection error. " + e.getMessage());
        }

        return false;
    }

    @Override
    public E set(int index, E element) {

        // index 有效性检测
        int size = this.size();
        // index == size is refused, because set replaces an existing slot; refusals and caught
        // exceptions both return null.
        if (index >= size || index < 0) {
            AdLog.d(TAG,
                    "CopyOnWrite set list element fail, cause by index > size or index < 0 ,"
                            + "index = " + index + ", size = " + size);
            return null;
        }

        try {
            return super.set(index, element);
        } catch (Exception e) {
            AdLog.e(TAG, "CopyOnWrite set list element error, cause by " + e.getMessage());
        }

        return null;
    }


}
