package app.util.pool;

/**
 * Holds the pool state of a FactoryPools.Poolable object.
 */
public final class PoolStateTracker {

    public static final class PoolState {
        // Set on release and cleared on acquire by FactoryPools.ResettingPool.
        public boolean isRecycled;
    }
}
