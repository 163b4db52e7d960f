/*
 * Compose UI for a one-line chat restriction banner, chosen by the ChatRestrictState subtype. A
 * trial state shows its end date in a localized sentence with the date emphasized. A
 * temporary-available state shows the time from spendTimeSecond, or a finished label once it
 * reaches the full duration, followed by a gray minutes suffix. The append helpers write styled
 * spans into a shared AnnotatedString.Builder.
 */
package restricted.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.chat.restrict.ChatRestrictState
import app.format.TimeFormatter
import app.theme.ColorPalette
import app.theme.TextStyles
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun RestrictedScreen(
    modifier: Modifier = Modifier,
    restrictedState: ChatRestrictState
) {
    // Returning before the Row means an unrestricted state adds nothing to the layout; the
    // matching empty branch below is then never reached.
    if (restrictedState is ChatRestrictState.NoRestrictState) return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(vertical = 8.dp)
    ) {
        when (restrictedState) {
            is ChatRestrictState.NoRestrictState -> {}
            is ChatRestrictState.TrialState -> RestrictedCountdownContent(modifier, restrictedState)
            is ChatRestrictState.TemporaryAvailableState -> RestrictedTimedContent(modifier, restrictedState)
        }
    }
}

@Composable
fun RestrictedTimedContent(
    modifier: Modifier,
    restrictedState: ChatRestrictState.TemporaryAvailableState
) {
    // Starts at 0 until spendTimeSecond emits, and recomposes on each new value.
    val spentTimeState by restrictedState.spendTimeSecond.collectAsState(0L)
    val maxTimeMin = restrictedState.durationMin
    val spentTimeStr = TimeFormatter.format(spentTimeState.toInt())

    val spannedText = buildAnnotatedString {
        // Exact match only: with durationMin 30 the label appears at 1800 seconds; 1799 or any
        // other count shows the formatted time instead.
        if (spentTimeState == maxTimeMin * 60L) {
            appendLabel(this@buildAnnotatedString)
        } else {
            appendRemainingTime(this@buildAnnotatedString, spentTimeStr)
        }
        // Appended in both cases, so the line always ends with the duration in minutes.
        appendMinutesSuffix(this@buildAnnotatedString, maxTimeMin)
    }

    Text(text = spannedText, modifier = modifier, overflow = TextOverflow.Ellipsis, maxLines = 1)
}

@Composable
fun RestrictedCountdownContent(
    modifier: Modifier,
    restrictedState: ChatRestrictState.TrialState
) {
    val endDate = restrictedState.endDate
    // The date pattern comes from a string resource, so each locale can set its own format; the
    // formatter is rebuilt on every recomposition.
    val dateFormat = SimpleDateFormat(stringResource(R.string.chat_timed_access_end_time_format), Locale.getDefault())
    val formattedEndDate = dateFormat.format(endDate)

    val guideText = stringResource(R.string.chat_timed_access_end_time_date_text, formattedEndDate)
    // indexOf locates the date inside the translated sentence; if a translation omits or alters
    // it, startIndex is -1 and the whole text stays in the regular style.
    val startIndex = guideText.indexOf(formattedEndDate)
    val spannedText = buildAnnotatedString {
        withStyle(style = SpanStyle(
            color = Color(ColorPalette.colorToken10.toULong()),
            fontSize = TextStyles.getBody12Regular().fontSize,
            fontWeight = TextStyles.getBody12Regular().fontWeight
        )) {
            append(guideText)
            // 날짜 부분만 강조 스타일 적용
            if (startIndex != -1) {
                // The bold span covers only the date range, changing size and weight while keeping
                // the same color.
                addStyle(
                    style = SpanStyle(
                        color = Color(ColorPalette.colorToken10.toULong()),
                        fontSize = TextStyles.getTitle12Bold().fontSize,
                        fontWeight = TextStyles.getTitle12Bold().fontWeight
                    ),
                    start = startIndex,
                    end = startIndex + formattedEndDate.length
                )
            }
        }
    }

    Text(text = spannedText, modifier = modifier)
}


/**
 * This is a composable because stringResource reads from composition; it can be called inside
 * buildAnnotatedString and withStyle only because those builders are inline.
 */
@Composable
fun appendRemainingTime(stringBuilder: AnnotatedString.Builder, formattedRemainTimeString: String): Unit {
    val guideText = stringResource(R.string.chat_timed_access_available_time_text, formattedRemainTimeString)
    val byteColor = Color(ColorPalette.colorToken09.toULong())
    // Highlights the first occurrence of the time string; highlightEnd is only used when
    // highlightStart is not -1.
    val highlightStart = guideText.indexOf(formattedRemainTimeString)
    val highlightEnd = highlightStart + formattedRemainTimeString.length
    stringBuilder.apply {
        withStyle(
            style = SpanStyle(
                color = byteColor,
                fontSize = TextStyles.getBody12Regular().fontSize,
                fontWeight = TextStyles.getBody12Regular().fontWeight
            )
        ) {
            append(guideText)
            // 시간 부분만 강조 스타일 적용
            if (highlightStart != -1) {
                addStyle(
                    style = SpanStyle(
                        color = byteColor,
                        fontSize = TextStyles.getTitle12Bold().fontSize,
                        fontWeight = TextStyles.getTitle12Bold().fontWeight
                    ),
                    start = highlightStart,
                    end = highlightEnd
                )
            }
        }
    }
}

/**
 * Adds a leading space, then the duration text formatted with maxTimeMin, in a gray regular style.
 */
@Composable
fun appendMinutesSuffix(stringBuilder: AnnotatedString.Builder, maxTimeMin: Int): Unit {
    stringBuilder.apply {
        val grayColor = Color(ColorPalette.colorToken07.toULong())
        withStyle(
            style = SpanStyle(
                color = grayColor,
                fontSize = TextStyles.getBody12Regular().fontSize,
                fontWeight = TextStyles.getBody12Regular().fontWeight
            )
        ) {
            append(" ")
            append(
                text = stringResource(
                    R.string.chat_timed_access_available_end_time_format,
                    maxTimeMin
                )
            )
        }
    }
}

/**
 * Writes the finished-time text in the same color and regular style used for the time sentence.
 */
@Composable
fun appendLabel(stringBuilder: AnnotatedString.Builder): Unit {
    stringBuilder.apply {
        val restrictedTextColor = Color(ColorPalette.colorToken09.toULong())
        withStyle(
            style = SpanStyle(
                color = restrictedTextColor,
                fontSize = TextStyles.getBody12Regular().fontSize,
                fontWeight = TextStyles.getBody12Regular().fontWeight
            )
        ) {
            append(text = stringResource(R.string.chat_timed_access_available_time_finished_text))
        }
    }
}
