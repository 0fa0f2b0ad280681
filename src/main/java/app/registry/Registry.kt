package app.registry

// Marker singletons; each level exposes its first leaf through `leaf`.
object Registry {
    /**
     * Points at the first leaf, so RegistryLeafB through E are reachable only by their own names.
     */
    val leaf = RegistryLeafA

    object RegistryLeafA

    object RegistryLeafB

    object RegistryLeafC

    object RegistryLeafD

    object RegistryLeafE

    object RegistryGroup {
        /**
         * Group's first leaf, mirroring Registry.leaf one level down.
         */
        val leaf = GroupLeafA

        object GroupLeafA

        object GroupLeafB

        object GroupLeafC

        object GroupLeafD

        object GroupLeafE
    }
}
