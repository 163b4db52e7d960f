/*
 * Rebuilds a Tracks.Group from a Bundle and adds a static helper that wraps a property reference
 * through a ReflectionFactory. Only the track-group entry is required; the other fields fall back
 * to defaults.
 */
package com.google.android.exoplayer2

import android.os.Bundle
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty1

class TrackSelectionStateBundle : Bundleable.Creator<Tracks.Group>, TextInputLayout.InputCallback {

  override fun fromBundle(bundle: Bundle): Tracks.Group {
    val trackGroupCreator = TrackGroup.CREATOR
    // The !! throws NullPointerException when the track-group entry is absent, and the group's
    // length then sizes the default arrays.
    val trackGroup: TrackGroup = trackGroupCreator.fromBundle(bundle.getBundle(Tracks.Group.FIELD_TRACK_GROUP)!!)
    // A missing support array becomes all zeros, a missing selection array becomes all false, and
    // a missing adaptive flag reads false.
    val trackSupport: IntArray = bundle.getIntArray(Tracks.Group.FIELD_TRACK_SUPPORT) ?: IntArray(trackGroup.length)
    val trackSelected: BooleanArray = bundle.getBooleanArray(Tracks.Group.FIELD_TRACK_SELECTED) ?: BooleanArray(trackGroup.length)
    val adaptiveSupported: Boolean = bundle.getBoolean(Tracks.Group.FIELD_ADAPTIVE_SUPPORTED, false)
    return Tracks.Group(trackGroup, adaptiveSupported, trackSupport, trackSelected)
  }

  companion object {

    @JvmStatic
    fun createPropertyReference(
      owner: Class<*>,
      name: String,
      signature: String,
      flags: Int,
      factory: ReflectionFactory
    ): KProperty1<*, *> =
      factory.property1(PropertyReference1Impl(owner, name, signature, flags))
  }
}
