/*
 * Renders a vertical list of share accounts as bordered cards, one per ShareAccountInfo, each
 * showing the username, a check icon when the account is selected, and a close icon.
 * ShareAccountListView walks the list and hands the same two callbacks to every private
 * ShareAccountItem. A tap on the card reports a selection and a tap on the close icon reports a
 * removal. No state is kept here: the highlight comes from each item's selected flag, so the
 * caller must supply an updated list for it to change.
 */
package com.belmevik.worksshareaccount.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belmevik.worksshareaccount.R
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.support.noneRippleClickable
import java.util.Date

@Composable
private fun ShareAccountItem(
    modifier: Modifier = Modifier,
    account: ShareAccountInfo,
    onSelectAccount: (ShareAccountInfo) -> Unit,
    onRemoveAccount: (ShareAccountInfo) -> Unit
) {
    val isSelected = account.selected
    // The selected account gets a thicker, highlighted border.
    val borderColor =
        colorResource(if (isSelected) R.color.color_border_selected else R.color.color_border_unselected)
    val borderWidth = if (isSelected) 2.dp else 0.5.dp
    // The Int overload is a percentage of the shape's smaller side, so on this 52dp-tall card each
    // corner is about 8% of 52, roughly 4.2dp.
    val cornerRadius = RoundedCornerShape(8)
    // The secondary text color serves as the card background; contentColorFor gives a paired color
    // only for theme colors, otherwise the current content color.
    val contentTrailing = colorResource(R.color.color_text_secondary)
    // The card is fixed at 52dp tall and stretches across the width; a tap on it passes this
    // account to onSelectAccount.
    Card(
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth()
            .noneRippleClickable(onClick = {
                onSelectAccount.invoke(account)
            }),
        shape = cornerRadius,
        backgroundColor = contentTrailing,
        contentColor = contentColorFor(contentTrailing),
        border = BorderStroke(borderWidth, borderColor),
        elevation = 0.dp
    ) {
        Row(
            modifier = modifier
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight without fill lets the name-and-check group shrink to the space left after the
            // close icon instead of pushing the icon off the card.
            Row(
                modifier = modifier
                    .weight(1f, fill = false)
            ) {
                // Weight without fill on the text keeps the check icon visible after it; a long
                // name such as the preview's first account is cut to one ellipsized line.
                Text(
                    text = account.username,
                    modifier = modifier.weight(1f, fill = false),
                    color = colorResource(R.color.color_text_primary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (isSelected) {
                    Image(
                        painter = painterResource(R.drawable.icon_radiobutton_checked_20_2x),
                        contentDescription = null,
                        modifier = modifier
                            .padding(start = 4.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(colorResource(R.color.color_border_selected))
                    )
                }
            }
            // The close icon has its own click handler that passes this account to
            // onRemoveAccount, and 16dp of padding separates it from the name.
            Image(
                painter = painterResource(R.drawable.icon_gnb_close),
                contentDescription = null,
                modifier = modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
                    .noneRippleClickable(onClick = {
                        onRemoveAccount.invoke(account)
                    })
            )
        }
    }
}

@Composable
fun ShareAccountListView(
    modifier: Modifier = Modifier,
    accountList: List<ShareAccountInfo>,
    onSelectAccount: (ShareAccountInfo) -> Unit,
    onRemoveAccount: (ShareAccountInfo) -> Unit
) {
    // Cards sit 10dp apart inside 16dp horizontal padding; the Column does not scroll and composes
    // every item at once.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each card's callbacks receive that card's own ShareAccountInfo, so callers can tell
        // which account was tapped.
        accountList.forEach { item ->
            ShareAccountItem(
                account = item,
                onSelectAccount = onSelectAccount,
                onRemoveAccount = onRemoveAccount
            )
        }
    }
}

@Preview
@Composable
fun PreviewShareAccountListView() {
    // The first entry is selected and has a long name, to show the check icon and ellipsis
    // together; the other two are unselected.
    val list = listOf(
        ShareAccountInfo(
            "Account1Account1Account1@company.example",
            "userIdNo1-domainIdNo1",
            Date(),
            true
        ),
        ShareAccountInfo(
            "Account2Account2Account2@company.example",
            "userIdNo2-domainIdNo2",
            Date(),
            false
        ),
        ShareAccountInfo(
            "Account3@company.example",
            "userIdNo3-domainIdNo3",
            Date(),
            false
        )
    )
    ShareAccountListView(
        accountList = list,
        onSelectAccount = { },
        onRemoveAccount = { }
    )
}
