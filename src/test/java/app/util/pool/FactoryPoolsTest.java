/*
 * Tests a pool from FactoryPools.createPool that holds one item, built on a factory that counts
 * its calls. Acquire creates an item when the pool is empty. Release stores an item and sets its
 * recycled flag, and refuses once the pool is full. Acquire returns the stored item with the flag
 * cleared before it creates again.
 */
package app.util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * Item carries its own PoolState, so the pool can set and clear isRecycled on it.
     */
    static final class Item implements FactoryPools.Poolable {
        final PoolStateTracker.PoolState state = new PoolStateTracker.PoolState();

        @Override
        public PoolStateTracker.PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void poolCreatesWhenEmptyReusesReleasedAndTracksRecycled() {
        // A one-element array lets the factory lambda change the count, which a captured local
        // variable cannot do.
        int[] created = {0};
        FactoryPools.ResettingPool<Item> pool = FactoryPools.createPool(1, () -> {
            created[0]++;
            return new Item();
        });
        Item first = pool.acquire();
        assertEquals(1, created[0]);
        assertFalse(first.state.isRecycled);

        assertTrue(pool.release(first));
        assertTrue(first.state.isRecycled);
        // The pool holds one: a second release is refused.
        assertFalse(pool.release(new Item()));

        assertSame(first, pool.acquire());
        assertFalse(first.state.isRecycled);
        // The pool is empty again, so the factory runs a second time and the count reaches 2.
        pool.acquire();
        assertEquals(2, created[0]);
    }
}
