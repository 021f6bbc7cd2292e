/*
 * Object pooling on top of androidx SimplePool. ResettingPool hands out pooled instances or
 * creates new ones through a PoolFactory, runs a PoolResetter on each released instance, and keeps
 * a Poolable's recycled flag in step with acquire and release. createPool builds such a pool with
 * a fixed capacity and a resetter that does nothing.
 */
package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class FactoryPools {

    // Resetter that leaves released objects unchanged.
    public static final PoolResetter<Object> EMPTY_RESETTER = new PoolResetter<Object>() {
        public final void reset(Object obj) { }
    };

    public static final class ResettingPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final PoolFactory<T> factory;
        public final PoolResetter<T> resetter;

        public ResettingPool(SimplePool<T> pool, PoolFactory<T> factory,
                      PoolResetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T acquire() {
            // An empty pool returns null, which triggers creation through the factory; the
            // isLoggable check means the message is built only when verbose logging is on for this
            // tag.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().isRecycled = false;
            }
            return result;
        }

        @Override
        public final boolean release(T instance) {
            // The flag is set and the reset runs before the instance is handed to SimplePool, so
            // both happen even when the pool is full, release returns false and the instance is
            // dropped.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().isRecycled = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Poolable {
        PoolStateTracker.PoolState getPoolState();
    }

    public interface PoolResetter<T> {
        void reset(T t);
    }

    public interface PoolFactory<T> {
        T create();
    }


    @SuppressWarnings("unchecked")
    public static <T> ResettingPool<T> createPool(int size, PoolFactory<T> factory) {
        // SimplePool rejects a size of zero or less with IllegalArgumentException; the unchecked
        // cast holds because the empty resetter never uses its argument.
        SimplePool<T> pool = new SimplePool<>(size);
        PoolResetter<T> resetter = (PoolResetter<T>) EMPTY_RESETTER;
        return new ResettingPool<>(pool, factory, resetter);
    }
}
