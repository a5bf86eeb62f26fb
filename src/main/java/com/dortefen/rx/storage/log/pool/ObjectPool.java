/*
 * Keeps idle objects in a concurrent queue for reuse. borrow takes one from the queue or, when the
 * queue is empty, asks the subclass's expensiveCreate for a new one, and giveBack puts it back for
 * a later borrow.
 */
package com.dortefen.rx.storage.log.pool;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc: 对象池接口，以降低高复用的对象的分配和释放的成本
 */
public abstract class ObjectPool<T> {

    private Queue<T> mPool;

    public ObjectPool() {
        mPool = new ConcurrentLinkedQueue<>();
    }

    public ObjectPool(Collection<T> collection) {
        mPool = new ConcurrentLinkedQueue<T>(collection);
    }

    public T borrow() {
        T poll = mPool.poll();
        if (poll == null) {
            poll = expensiveCreate();
        }
        return poll;
    }

    /**
     * The pool has no cap and does not reset the object, so a caller must clear any state itself
     * after the next borrow.
     */
    public void giveBack(T element) {
        mPool.offer(element);
    }

    /*
     * 池中没有可用对象时创建新对象
     */
    public abstract T expensiveCreate();

}
