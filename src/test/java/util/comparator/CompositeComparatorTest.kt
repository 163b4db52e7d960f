package util.comparator

import org.junit.Assert.assertEquals
import org.junit.Test

class CompositeComparatorTest {

    private data class Row(val group: String?, val rank: Int)

    @Test
    fun firstSelectorDecidesThenTiesFallThroughAndNullSortsFirst() {
        val comparator = CompositeComparator(arrayOf<Function1<*, *>>({ r: Row -> r.group }, { r: Row -> r.rank }))
        val rows = listOf(Row("b", 1), Row("a", 2), Row(null, 9), Row("a", 1))

        @Suppress("UNCHECKED_CAST")
        val sorted = rows.sortedWith(comparator as Comparator<Row>)

        assertEquals(listOf(Row(null, 9), Row("a", 1), Row("a", 2), Row("b", 1)), sorted)
        assertEquals(0, comparator.compare(Row("a", 1), Row("a", 1)))
    }
}
