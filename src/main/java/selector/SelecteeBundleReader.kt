package selector

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.rennedex.works.feature.contact.data.Selectee

/**
 * Reads back the selection that the selector saved with its state.
 */
object SelecteeBundleReader {
    fun read(bundle: Bundle): List<Selectee>? =
        BundleCompat.getParcelableArrayList(bundle, "selecteeList", Selectee::class.java)
}
