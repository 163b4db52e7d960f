package com.rennedex.works.core.commonui.layout

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rennedex.works.core.commonui.R
import kotlin.math.min

/**
 * A layout class that is based on [FrameLayout] and lays out its children from left to right.
 *
 *
 * In addition, this layout class allows an application to specify views that will be shrunk if
 * necessary to fit into the width of the parent. A child view can be marked as `shrinkable`
 * by using an [LayoutParams]. A view marked as 'shrinkable' should not
 * have `wrap_content` as its layout width.
 */
class ShrinkableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Set in onMeasure and read by shrinkShrinkableChildren. onLayout reads the live child count
     * instead.
     */
    private var childCount = 0
    private var totalWidth = 0
    private var shrinkableWidth = 0

    /**
     * A FrameLayout LayoutParams that allows a user to specify if the child view is to be
     * `shrinkable` or not through the attribute `app:shrinkable` in XML.
     */
    class LayoutParams : FrameLayout.LayoutParams {
        val shrinkable: Boolean

        /**
         * If a child view is marked `shrinkable`, and the parent view cannot wrap its
         * children and still fit into the parent's width, then the layout system will shrink the
         * view so that the width of the parent can be strictly honored (for example, when the parent
         * view has a `wrap_content` layout width).
         */
        internal var shrunk = false
        internal var shrunkWidth = 0

        /**
         * Params converted from other types, or made by default, are never shrinkable.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source) {
            shrinkable = false
        }

        constructor() : super(WRAP_CONTENT, WRAP_CONTENT) {
            shrinkable = false
        }

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a: TypedArray = c.obtainStyledAttributes(attrs, R.styleable.ShrinkableLayout, 0, 0)
            try {
                // Reads index 0 of the ShrinkableLayout styleable and is false when the attribute
                // is unset.
                shrinkable = a.getBoolean(0, false)
            } finally {
                a.recycle()
            }
        }

        companion object
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(lp)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Other param types are rebuilt through generateLayoutParams(lp), so the casts below hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = getChildCount()
        if (childCount == 0) {
            return
        }
        val top = paddingTop
        val bottom = this.measuredHeight - paddingBottom
        var cursorPosition = paddingLeft
        var i = 0
        while (i < childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val lp = child.layoutParams as LayoutParams
                val left = cursorPosition + lp.leftMargin
                val right = left + child.measuredWidth
                val childTop = top + lp.topMargin
                val childBottom = childTop + child.measuredHeight
                // Clamped so the child never extends past the bottom padding.
                child.layout(left, childTop, right, min(bottom, childBottom))
                cursorPosition = right + lp.rightMargin
            }
            ++i
        }
    }

    /**
     * Adjust views marked as shrinkable so that they can fit into the parents' width (when we cannot
     * wrap the children).
     *
     * @param deltaWidth the remaining width that can be used when shrinking shrinkable views.
     * @param numShrinkable the number of shrinkable views
     */
    private fun shrinkShrinkableChildren(deltaWidth: Int, numShrinkable: Int) {
        var numShrunk = 0
        // If deltaWidth <= 0, every shrinkable child is shrunk to width 0. Margins count toward
        // both widths.
        val averageWidth = if (deltaWidth <= 0) 0 else deltaWidth / numShrinkable
        var reservedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as LayoutParams
            if (!lp.shrinkable) {
                continue
            }
            val childWidth = measuredWidthWithMargins(child)
            if (childWidth > averageWidth) {
                lp.shrunk = true
                numShrunk++
                lp.shrunkWidth = averageWidth
            } else {
                reservedWidth += childWidth
            }
        }
        // Children that fit keep their width, and the rest split what remains. Example: delta 300,
        // widths 50/200/200 give avg 100, shrink two and reserve 50. The retry with 250 over 2
        // gives 125 each, for a total of 50+125+125=300.
        if (numShrunk != numShrinkable) {
            shrinkShrinkableChildren(deltaWidth - reservedWidth, numShrunk)
        }
    }

    override protected fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        childCount = getChildCount()
        totalWidth = 0
        shrinkableWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            // The first pass uses the full width to learn each child's natural width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val measuredChildWidth = measuredWidthWithMargins(child)
            totalWidth += measuredChildWidth
            val lp = child.layoutParams as LayoutParams
            if (lp.shrinkable) {
                shrinkableWidth += measuredChildWidth
                // Clears the flag from the previous measure so a child that now fits is not left
                // shrunk.
                if (lp.shrunk) {
                    lp.shrunk = false
                }
            }
        }

        // + "availableWidth" is the maximum width we can allocate for the child views.
        // + "deltaWidth" is the remaining width that we can shrink the shrinkable views to in
        //   order to fit into the parent's width.
        val availableWidth = resolveSize(totalWidth, widthMeasureSpec) - paddingLeft - paddingRight

        // Should we need to shrink shrinkable children?
        var numShrinkable = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as LayoutParams
            if (lp.shrinkable) {
                numShrinkable++
            }
        }
        if (totalWidth > availableWidth && numShrinkable > 0) {
            // This is the width left for the shrinkable views once the non-shrinkable ones are
            // placed.
            val deltaWidth = availableWidth - (totalWidth - shrinkableWidth)
            shrinkShrinkableChildren(deltaWidth, numShrinkable)
        }

        // Call "measure" on each child
        var remainingWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as LayoutParams
            if (lp.shrunk) {
                continue
            }
            // widthUsed grows with each child, so later children only get the width earlier ones
            // left.
            measureChildWithMargins(child, widthMeasureSpec, remainingWidth, heightMeasureSpec, 0)
            remainingWidth += measuredWidthWithMargins(child)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as LayoutParams
            if (lp.shrunk) {
                // shrunkWidth includes margins, so they are subtracted to get the content width.
                child.measure(
                    MeasureSpec.makeMeasureSpec(
                        lp.shrunkWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
                )
            }
        }
        // The layout's own size comes from the spec size, not from the children's widths.
        val height = MeasureSpec.getSize(heightMeasureSpec) - (paddingTop + paddingBottom)
        setMeasuredDimension(
            resolveSize((MeasureSpec.getSize(widthMeasureSpec) - (paddingLeft + paddingRight)), widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    companion object {
        /**
         * Throws ClassCastException for views whose params are not ShrinkableLayout.LayoutParams.
         */
        fun measuredWidthWithMargins(v: View): Int {
            val params = v.layoutParams as LayoutParams
            return v.measuredWidth + params.leftMargin + params.rightMargin
        }
    }
}
