/*
 * Builds a grouped settings-style list. SectionWithItems stacks a SectionHeader title, a rounded
 * SectionItemList card and an optional DescriptionText. The card turns each SectionItem into a
 * clickable SectionItemRow, with thin dividers between rows. Each row picks its trailing content
 * from the item's type: text, an arrow, or text followed by an arrow. Colors come from
 * MaterialTheme or from ColorPalette tokens converted to ULong for the Color constructor.
 */
package app.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.commonui.clickable
import app.theme.ColorPalette
import app.theme.TextStyles
import app.ui.section.ContactDomainGroupSelectorFragment.Arrow
import app.ui.section.ContactDomainGroupSelectorFragment.ContactDomainGroupSelectorFragmentCompanion
import app.ui.section.ContactDomainGroupSelectorFragment.TextWithArrow

/**
 * 描述文本展示组件
 * 在section下方展示说明文字
 */
@Composable
fun DescriptionText(
    modifier: Modifier = Modifier,
    description: String
) {
    // The 32dp inset matches SectionHeader, so the description lines up with the title, 16dp
    // inside the card's edge.
    Text(
        description,
        modifier =
            modifier.padding(
                horizontal = 32.dp
            ),
        color = MaterialTheme.colorScheme.onSurface,
        style = TextStyles.getBody12Regular(),
    )
}
/**
 * section中单个item显示
 */
@Composable
fun SectionItemRow(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem
) {
    // The height is applied after the caller's modifier, so the clickable from SectionItemList
    // covers the whole 52dp row, including its 16dp side padding.
    Row(
        modifier =
            modifier
                .height(52.dp)
                .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the name and red dot all the width left after the 16dp spacer and the
        // trailing content.
        Row(modifier = Modifier.weight(1f)) {
            Text(
                sectionItem.name,
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getBody15Regular(),
            )
            RedDotIcon(sectionItem.isShowRedDot)
        }
        Spacer(Modifier.width(16.dp))
        // Both text branches fall back to colorToken10 when the type carries no color.
        when (val itemType = sectionItem.itemType) {
            is ContactDomainGroupSelectorFragmentCompanion -> {
                Text(
                    itemType.text,
                    color = Color((itemType.color ?: ColorPalette.colorToken10).toULong()),
                    style = TextStyles.getBody15Regular(),
                )
            }

            is Arrow -> {
                Image(
                    painter = painterResource(R.drawable.arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                )
            }

            is TextWithArrow -> {
                // Here the arrow is 16dp, placed 6dp after the text, instead of the standalone
                // 18dp arrow.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        itemType.text,
                        color = Color((itemType.color ?: ColorPalette.colorToken10).toULong()),
                        style = TextStyles.getBody15Regular(),
                    )
                    Spacer(Modifier.width(6.dp))
                    Image(
                        painter = painterResource(R.drawable.arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                    )
                }
            }
        }
    }
}

/**
 * section中多个item显示
 */
@Composable
fun SectionItemList(
    modifier: Modifier = Modifier,
    items: List<SectionItem> = emptyList()
) {
    // Padding comes before background, so the 12dp rounded card is inset 16dp on each side. An
    // empty list still draws the card, with no rows.
    Column(
        modifier =
            modifier
                .padding(horizontal = 16.dp)
                .background(
                    color = Color(ColorPalette.colorToken03.toULong()),
                    shape = RoundedCornerShape(12.dp),
                ),
    ) {
        // Every branch wires the item type's own onClick. This when has no else branch, so it must
        // cover every kind of itemType.
        items.forEachIndexed { index, item ->
            val clickModifier =
                when (item.itemType) {
                    is ContactDomainGroupSelectorFragmentCompanion ->
                        Modifier.clickable { item.itemType.onClick.invoke() }

                    is Arrow ->
                        Modifier.clickable { item.itemType.onClick.invoke() }

                    is TextWithArrow ->
                        Modifier.clickable { item.itemType.onClick.invoke() }
                }
            SectionItemRow(
                modifier = clickModifier,
                sectionItem = item
            )
            // Dividers go only between rows: with three items, dividers follow indexes 0 and 1 but
            // not the last one at 2.
            if (index != items.size - 1) {
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = Color(ColorPalette.colorToken05.toULong()).copy(alpha = 0.4f),
                )
            }
        }
    }
}

/**
 * 生成红色小角标
 */
@Composable
fun RedDotIcon(showRedDot: Boolean = false) {
    // When the flag is false nothing is emitted, so the name's Row keeps no space for the dot.
    if (showRedDot) {
        // The 4dp offset moves only where the dot is drawn, not the space it takes in the Row.
        Image(
            painter = painterResource(R.drawable.ic_red_dot),
            contentDescription = null,
            modifier =
                Modifier
                    .size(6.dp)
                    .zIndex(1f)
                    .offset(x = 4.dp),
        )
    }
}

/**
 * 统一 Section 组件（自动组装 Header、List、Description）
 */
@Composable
fun SectionWithItems(
    modifier: Modifier = Modifier,
    sectionTitle: String,
    sectionItemList: List<SectionItem>,
    description: String? = null
) {
    // Fixed gaps of 9dp, 9dp and 8dp separate the parts. The caller's modifier applies only to
    // this Column, not to the list inside it.
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(9.dp))
        SectionHeader(
            sectionTitle = sectionTitle,
        )

        Spacer(modifier = Modifier.height(9.dp))

        SectionItemList(items = sectionItemList)

        // A null description drops both the text and its spacer, but an empty string still adds
        // both.
        if (description != null) {
            Spacer(modifier = Modifier.height(8.dp))

            DescriptionText(description = description)
        }
    }
}

/**
 * 生成section标题行
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    sectionTitle: String
) {
    Row(
        modifier =
            modifier
                .padding(horizontal = 32.dp),
    ) {
        // The single weighted Text fills the width left inside the 32dp inset.
        Text(
            sectionTitle,
            modifier = Modifier.weight(1f),
            color = Color(ColorPalette.colorToken05.toULong()),
            style = TextStyles.getBody12Regular(),
        )
    }
}
