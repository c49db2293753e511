package app.data

import app.data.impl.MapDataStore

object DataFactory {

    fun empty(): JsonStore = MapDataStore()

    /**
     * Builds a JsonStore using the given builder lambda.
     */
    fun build(builder: JsonStore.() -> Unit): JsonStore {
        val store = MapDataStore()
        // The builder runs on the store before it is returned, so its writes are what the caller
        // receives.
        store.builder()
        return store
    }

    /**
     * Builds a JsonStore with initial data.
     */
    fun buildWith(initialData: Map<String, Any>, builder: JsonStore.() -> Unit): JsonStore {
        val store = MapDataStore(initialData)
        store.builder()
        return store
    }
}
