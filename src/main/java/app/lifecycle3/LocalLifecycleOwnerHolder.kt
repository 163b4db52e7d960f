package app.lifecycle3

import Dc.e_2
import N.K0_2
import N.z1_2
import androidx.lifecycle.r_2

object LocalLifecycleOwnerHolder {
    // Reuses the UI module's local unless its getter carries the e_2 annotation; otherwise falls back
    // to a local whose default value fails when it is read.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    val LocalLifecycleOwner: K0_2<r_2> =
        runCatching {
            // Any failure on this chain (null class loader, missing class or getter, failed call,
            // wrong cast) is caught and yields the fallback local instead.
            r_2::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
                .takeUnless { it.annotations.any { it is e_2 } }
                ?.invoke(null) as? K0_2<r_2>
        }.getOrNull() ?: z1_2<r_2> { error("CompositionLocal LocalLifecycleOwner not present") }
}
