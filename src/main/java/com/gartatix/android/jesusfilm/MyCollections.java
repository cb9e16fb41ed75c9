/*
 * Holds a factory for a Map wrapper that is tied to a single thread. Each checked SynchronizedMap
 * method calls checkCurrentThread before forwarding the call unchanged to the backing map. That
 * check binds the wrapper to the first calling thread and throws for any other thread. mapThread
 * holds the bound thread id. checkCurrentThread is a synchronized method locking the wrapper
 * itself, so the first binding is settled once even when two threads call at the same moment. The
 * forwarded call runs after that lock is released.
 */
package com.gartatix.android.jesusfilm;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class MyCollections {

    /**
     * Private constructor, so the class only serves its static factory.
     */
    private MyCollections(){}

    /**
     * Wraps m, using the wrapper itself as mutex. A null map makes the constructor throw
     * NullPointerException.
     */
    public static <K,V> Map<K,V> synchronizedMap(Map<K,V> m) {
        return new SynchronizedMap<>(m);
    }

    /**
     * Map wrapper that throws ConcurrentModificationException if it is accessed from a thread
     * other than the first thread that used it.
     *
     * keySet(), entrySet() and values() return the backing map's views without a thread check.
     */
    public static class SynchronizedMap<K,V>
            implements Map<K,V>, Serializable {
        private static final long serialVersionUID = 1978198479659022715L;

        private final Map<K,V> m;     // Backing Map
        /**
         * Lock object: the wrapper itself with the one-argument constructor, or the caller's
         * object with the two-argument one.
         */
        final Object      mutex;

        public SynchronizedMap(Map<K,V> m) {
            if (m==null)
                throw new NullPointerException();
            this.m = m;
            mutex = this;
        }
        public SynchronizedMap(Map<K,V> m, Object mutex) {
            this.m = m;
            this.mutex = mutex;
        }

        /**
         * -1 means no thread is bound yet. It is not transient, so default serialization writes it
         * out together with the map.
         */
        long mapThread = -1;

        /**
         * Example: thread 7 calls put first, so mapThread becomes 7. A later get from thread 12
         * throws ConcurrentModificationException with "expected thread 7, but got thread 12"
         * followed by that thread's name.
         */
        synchronized void checkCurrentThread(){
            long threadId = Thread.currentThread().getId();
            if(mapThread == -1)
                mapThread = threadId;
            if (mapThread != threadId) {
                throw new ConcurrentModificationException(String.format("Invalid thread expected thread %d, but got thread %d (%s)", mapThread, threadId, Thread.currentThread().getName()));
            }
        }

        public int size() {
            checkCurrentThread();
                return m.size();
        }
        public boolean isEmpty() {
            checkCurrentThread();
                return m.isEmpty();
        }
        public boolean containsKey(Object key) {
            checkCurrentThread();
                return m.containsKey(key);
        }
        public boolean containsValue(Object value) {
            checkCurrentThread();
                return m.containsValue(value);
        }
        public V get(Object key) {
            checkCurrentThread();
                return m.get(key);
        }

        public V put(K key, V value) {
            checkCurrentThread();
                return m.put(key, value);
        }
        public V remove(Object key) {
            checkCurrentThread();
                return m.remove(key);
        }
        public void putAll(Map<? extends K, ? extends V> map) {
            checkCurrentThread();
                m.putAll(map);
        }
        public void clear() {
            checkCurrentThread();
                m.clear();
        }

        private transient Set<K> keySet;
        private transient Set<Entry<K,V>> entrySet;
        private transient Collection<V> values;

        public Set<K> keySet() {
            return m.keySet();
        }

        public Set<Entry<K,V>> entrySet() {
            return m.entrySet();
        }

        public Collection<V> values() {
            return m.values();
        }

        /**
         * The identity shortcut comes before the thread check, so comparing the wrapper with
         * itself succeeds from any thread.
         */
        public boolean equals(Object o) {
            if (this == o)
                return true;
            checkCurrentThread();
                return m.equals(o);
        }
        public int hashCode() {
            checkCurrentThread();
                return m.hashCode();
        }
        public String toString() {
            checkCurrentThread();
                return m.toString();
        }
        /**
         * Each default Map method is overridden to forward as a single call to the backing map
         * after one check, so the backing map's own implementation is used.
         */
        @Override
        public V getOrDefault(Object k, V defaultValue) {
            checkCurrentThread();
                return m.getOrDefault(k, defaultValue);
        }
        @Override
        public void forEach(BiConsumer<? super K, ? super V> action) {
            checkCurrentThread();
                m.forEach(action);
        }

        @Override
        public void replaceAll(BiFunction<? super K, ? super V, ? extends V> function) {
            checkCurrentThread();
                m.replaceAll(function);
        }

        @Override
        public V putIfAbsent(K key, V value) {
            checkCurrentThread();
                return m.putIfAbsent(key, value);
        }

        @Override
        public boolean remove(Object key, Object value) {
            checkCurrentThread();
                return m.remove(key, value);
        }

        @Override
        public boolean replace(K key, V oldValue, V newValue) {
            checkCurrentThread();
                return m.replace(key, oldValue, newValue);
        }

        @Override
        public V replace(K key, V value) {
            checkCurrentThread();
                return m.replace(key, value);
        }

        @Override
        public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
            checkCurrentThread();
                return m.computeIfAbsent(key, mappingFunction);
        }

        @Override
        public V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
            checkCurrentThread();
                return m.computeIfPresent(key, remappingFunction);
        }

        @Override
        public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
            checkCurrentThread();
                return m.compute(key, remappingFunction);
        }

        @Override
        public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
            checkCurrentThread();
                return m.merge(key, value, remappingFunction);
        }

        /**
         * Serializing also counts as a use, so it binds the thread or throws from a different one.
         * defaultWriteObject then writes m, mutex and mapThread.
         */
        private void writeObject(ObjectOutputStream s) throws IOException {
            checkCurrentThread();
                s.defaultWriteObject();
        }
    }
}
