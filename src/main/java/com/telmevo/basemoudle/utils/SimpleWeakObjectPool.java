/*
 * Keeps up to a fixed number of objects in a stack of weak references, so pooled objects can still
 * be garbage collected while they wait. put pushes at curPointer and get pops from it, both
 * synchronized on the pool. clearPool clears every reference and resets the pointer to empty.
 * Because the references are weak, get can return null even when the stack is not empty.
 */
package com.telmevo.basemoudle.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * <p>包含有自定义大小的WeakReference对象池</p>
 * <p>
 *
 * @param <T> 对象池的对象的类型参数标识
 */
public final class SimpleWeakObjectPool<T> {
    /**
     * 缓存对象集合
     */
    private WeakReference<T>[] objsPool;
    /**
     * 当前可以提供的对象在缓存集合中的下标
     */
    private int curPointer = -1;
    /**
     * 对象池的大小。即能容纳的最大对象数量。<br/>
     * 如果size<0则jvm抛出NegativeArraySizeException。
     */
    private int size;

    /**
     * 通过给定的大小创建WeakReference对象池
     *
     * @param size 对象池的大小
     */
    public SimpleWeakObjectPool(int size) {
        this.size = size;
        //java不支持直接创建泛型数组，这里通过java.lang.reflect.Array创建
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    /**
     * 默认大小5
     */
    public SimpleWeakObjectPool() {
        this(5);
    }

    /**
     * 获取一个对象
     *
     * @return 可以返回一个对象则返回对象，否则返回空
     */
    public synchronized T get() {
        //如果指针是初始值或者指针超出范围则表示没有可获取的对象则直接返回
        if (curPointer == -1 || curPointer > objsPool.length)
            return null;
        //提供对象
        T t = objsPool[curPointer].get();
        //清空引用
        objsPool[curPointer] = null;
        //指针-1
        --curPointer;
        // t is null here if the referent was already collected; the slot is consumed either way.
        return t;
    }

    /**
     * 放入一个对象
     *
     * @param t 泛型对象
     * @return 放入成功则返回true，池已满则返回false
     */
    public synchronized boolean put(T t) {
        //如果指针达到最大值或者最后一位，则表示数组已经装满，返回false
        if (curPointer != -1 && curPointer >= objsPool.length - 1)
            return false;
        //指针自增1
        ++curPointer;
        //放入对象
        objsPool[curPointer] = new WeakReference<>(t);
        // With the default size of 5, the fifth put leaves curPointer at 4, and a sixth put
        // returns false.
        return true;
    }

    /**
     * 清空对象池
     */
    public synchronized void clearPool() {
        int i = 0;
        while (i < objsPool.length) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
            ++i;
        }
        curPointer = -1;
    }

    /**
     * @return 对象池的大小
     */
    public int size() {
        return objsPool == null ? 0 : objsPool.length;
    }
}
