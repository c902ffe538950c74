/*
 * Wraps ArrayList so that a bad call is logged through AdLog and answered with false, null, a
 * caller-given default or no change, rather than an exception. Index-based methods check the index
 * against size() first and only then call the ArrayList method. Any exception that call still
 * throws is caught and logged. Bulk methods refuse a collection that CollectionUtils2.isNull
 * flags. get is routed through safeGet, so an out-of-range read yields null instead of
 * IndexOutOfBoundsException.
 */
package com.hihonor.adsdk.common.safe.collection;

import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 安全的集合 集合容器的异常处理
 */
public class SafeArrayList<E> extends ArrayList<E> {
    private static final String TAG = "SafeArrayList";

    public SafeArrayList() {
        super();
    }

    public SafeArrayList(int initialCapacity) {
        // A negative capacity is clamped to 0 (for example, -1 becomes 0), so construction does
        // not throw IllegalArgumentException.
        super(Math.max(initialCapacity, 0));
    }

    public SafeArrayList(Collection<? extends E> c) {
        super(c);
    }

    @Override
    public boolean add(E e) {
        try {
            // ArrayList.add returns true on success, so false here only means an exception was
            // caught and logged.
            return super.add(e);
        } catch (Exception ex) {
            AdLog.e(TAG, "add single element error. " + ex.getMessage());
        }
        return false;
    }

    @Override
    public void add(int index, E element) {
        int size = this.size();
        // Insertion positions run 0..size inclusive, since index == size appends. On a list of 3,
        // add(3, x) appends, while add(4, x) is logged and ignored.
        if (index <= size && index >= 0) {
            try {
                super.add(index, element);
            } catch (Exception e) {
                AdLog.e(TAG, "add single element for index error. " + e.getMessage());
            }
        } else {
            AdLog.w(TAG, "add single element for index fail.Cause by index out of range index = "
                    + index + ", size = " + size);
        }

    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "add all Collection fail.Cause by add Collection is null.");
            return false;
        }

        try {
            return super.addAll(c);
        } catch (Exception e) {
            AdLog.e(TAG, "add all Collection error. " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        if (CollectionUtils2.isNull(c)) {
            AdLog.w(TAG, "add all Collection for index fail.Cause by add Collection is null.");
            return false;
        }

        int size = this.size();
        // Same 0..size range as add(int, E). A refused index, a caught exception and an empty
        // collection all give false.
        if (index <= size && index >= 0) {
            try {
                return super.addAll(index, c);
            } catch (Exception e) {
                AdLog.e(TAG, "add all Collection for index error. " + e.getMessage());
            }
        } else {
            AdLog.w(TAG, "add all Collection for index fail."
                    + "Cause by add index out of bounds. index = " + index + ", size = " + size);
        }
        return false;
    }


    @Override
    public E get(int index) {
        return safeGet(index, null);
    }

    /**
     * Reads with a fallback: an index outside 0..size-1 returns defaultValue, so safeGet(5, d) on
     * a list of 3 gives d. A stored null is returned as null, not replaced by defaultValue.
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
        // Only indices 0..size-1 can be removed; otherwise null is returned and the list is
        // unchanged.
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

        // fromIndex must be below size. So removeRange(3, 3) on three elements is refused with a
        // warning, while removeRange(1, 1) removes nothing and logs nothing.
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
        // index 有效性检测
        int size = this.size();
        // Unlike insertion, index == size is refused, because set replaces an existing slot. On
        // refusal or a caught exception, null comes back and the list is unchanged.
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
