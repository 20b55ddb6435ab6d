/*
 * Backs JavaBackedRandom with the calling thread's ThreadLocalRandom, looked up on each call
 * instead of being kept in a field.
 */
package app.random2

import app.random.JavaBackedRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : JavaBackedRandom() {
    override fun getRandom(): Random = ThreadLocalRandom.current()

    /**
     * The result lies in [from, until), and the call throws IllegalArgumentException unless from
     * is less than until.
     */
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
