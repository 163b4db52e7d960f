/*
 * On each call, supplies a new DelegatingCollection over the values of the map's delegate, bound
 * to that map.
 */
package util.collections

private class MapValuesSupplier(private val map: DelegatingMap<*,*>) : Function0<DelegatingCollection<Any>> {
    override fun invoke(): DelegatingCollection<Any> {
        return DelegatingCollection(map, DelegatingMap.delegateOf(map).values) as DelegatingCollection<Any>
    }
}
