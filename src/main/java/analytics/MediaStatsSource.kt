package analytics

/**
 * A meeting manager that owns peer connections and can read their media statistics; the stats
 * manager asks every such manager of the meeting for its entries at each sample.
 */
interface MediaStatsSource {
    /** The current stats of this manager's streams; empty when it has no peer connection. */
    suspend fun readMediaStats(): List<ConfigSource>
}
