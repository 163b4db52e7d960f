/*
 * Wraps an XML resource parser and reads vector attributes from a TypedArray. The boolean, float
 * and int readers return the array value only when the parser's current element has the named
 * attribute, and otherwise return the default. Every read ORs the array's changing configurations
 * into changingConfigurations, so after parsing, the field holds each configuration change the
 * read values depend on. equals, hashCode and toString cover both the parser and that mask.
 */
package app.vector2

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.resutil.ComplexDrawable
import app.resutil.VectorUtils
import org.xmlpull.v1.XmlPullParser

internal class AndroidVectorParser(xmlParser: XmlResourceParser) {
  val xmlParser: XmlPullParser = xmlParser

  @JvmField
  var changingConfigurations = 0

  fun addChangingConfigurations(config: Int) {
    // Bitwise OR, so bits only build up and are never cleared; for example, 0x1 and then 0x4 give
    // 0x5.
    changingConfigurations = changingConfigurations or config
  }

  /**
   * autoMirrored is read from the fixed array index 5; if the attribute is absent, the result is
   * false.
   */
  fun readAutoMirrored(array: TypedArray): Boolean = (if (VectorUtils.hasAttribute(xmlParser, "autoMirrored")) array.getBoolean(5, false) else false).also {
    addChangingConfigurations(array.changingConfigurations)
  }

  fun readColorStateList(array: TypedArray, theme: Resources.Theme): ColorStateList? = VectorUtils.getColorStateList(array, xmlParser, theme).also {
    addChangingConfigurations(array.changingConfigurations)
  }

  fun readDrawable(
    array: TypedArray,
    theme: Resources.Theme,
    key: String,
    index: Int
  ): ComplexDrawable? = VectorUtils.getComplexDrawable(array, xmlParser, theme, key, index).also {
    addChangingConfigurations(array.changingConfigurations)
  }

  fun readFloat(array: TypedArray, key: String, index: Int, defaultValue: Float): Float = (if (VectorUtils.hasAttribute(xmlParser, key)) array.getFloat(index, defaultValue) else defaultValue).also {
    addChangingConfigurations(array.changingConfigurations)
  }

  fun readInt(array: TypedArray, key: String, index: Int, defaultValue: Int): Int = (if (VectorUtils.hasAttribute(xmlParser, key)) array.getInt(index, defaultValue) else defaultValue).also {
    addChangingConfigurations(array.changingConfigurations)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AndroidVectorParser) return false
    if (xmlParser != other.xmlParser) return false
    if (changingConfigurations != other.changingConfigurations) return false
    return true
  }

  override fun hashCode(): Int {
    var result = xmlParser.hashCode()
    // Uses the same two fields as equals, so parsers that are equal also hash alike.
    result = 31 * result + changingConfigurations.hashCode()
    return result
  }

  override fun toString() = buildString {
    append("AndroidVectorParser(")
    append("xmlParser=").append(xmlParser)
    append(", config=").append(changingConfigurations)
    append(')')
  }
}
