/*
 * Builds the Compose screen that lists shared accounts and sends every user action back to
 * ShareAccountViewModel. ShareAccountListScreen watches the view model's loading LiveData and
 * draws the list content with a dimmed spinner on top while loading is true. The content puts a
 * close icon above a scrolling column that holds a logo header, the account list and an "add other
 * account" footer. Close, login, remove and add go to the view model through method references, so
 * these composables keep no state of their own.
 */
package com.belmevik.worksshareaccount.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belmevik.worksshareaccount.R
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.support.noneRippleClickable
import com.belmevik.worksshareaccount.ui.ShareAccountViewModel

@Composable
private fun AddOtherAccountFooter(modifier: Modifier = Modifier, onClick: () -> Unit) {
	// The clickable modifier is on the Text, so the 57sp line height, not any padding, sets how
	// tall the tappable footer row is.
	Text(
		modifier = modifier.noneRippleClickable(onClick = onClick),
		text = stringResource(id = R.string.add_other_account_footer_label),
		color = colorResource(id = R.color.accent),
		fontWeight = FontWeight.Medium,
		fontSize = 14.sp,
		textAlign = TextAlign.Center,
		lineHeight = 57.sp
	)
}

@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier) {
	// The half-transparent black background covers whatever size the caller gives, which dims the
	// content underneath while the spinner sits in the center.
	Box(
		modifier = modifier
			.background(Color.Black.copy(alpha = 0.5f)),
		contentAlignment = Alignment.Center
	) {
		CircularProgressIndicator(color = colorResource(id = R.color.accent))
	}
}

@Composable
private fun ShareAccountListContent(
	modifier: Modifier = Modifier,
	configuration: ShareAccountViewConfiguration,
	model: ShareAccountViewModel
) {
	// The list reads accounts.value during composition, so this composable is composed again and
	// passes the new list when that value changes.
	val accounts = model.accounts
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		val padding = 10.dp
		Image(
			painter = painterResource(id = R.drawable.ico_close),
			contentDescription = null,
			modifier = Modifier
				.padding(16.dp, padding, 0.dp, padding)
				.noneRippleClickable(onClick = model::close),
			colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_500)),
		)
		Column(
			modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			ShareAccountLogoHeader(
				modifier = Modifier
					.fillMaxWidth()
					.padding(top = 56.dp, bottom = 34.dp),
				logo = configuration.logoImage
			)
			// Selecting or removing a row calls the view model directly; this screen keeps no
			// local copy of the list to update.
			ShareAccountListView(
				modifier = Modifier,
				accountList = accounts.value,
				onSelectAccount = model::loginShareAccount,
				onRemoveAccount = model::removeShareAccount
			)
			Spacer(modifier = Modifier.weight(1f))
			AddOtherAccountFooter(
				modifier = Modifier.fillMaxWidth(),
				onClick = model::addOtherAccount
			)
		}
	}
}

@Composable
fun ShareAccountListScreen(modifier: Modifier, config: ShareAccountViewConfiguration, viewModel: ShareAccountViewModel) {
	// The overlay stays hidden until the LiveData first emits true, because the initial value is
	// false.
	val isLoading = viewModel.isLoading.observeAsState(initial = false)
	Box(
		modifier = modifier
			.fillMaxSize(),
		contentAlignment = Alignment.Center
	) {
		ShareAccountListContent(
			modifier = Modifier.fillMaxSize(),
			configuration = config,
			model = viewModel
		)
		// The indicator is declared after the content, so it draws on top of it. matchParentSize
		// makes it cover the Box without changing how the Box measures itself.
		if (isLoading.value) {
			LoadingIndicator(Modifier.matchParentSize())
		}
	}
}

@Composable
private fun ShareAccountLogoHeader(modifier: Modifier = Modifier, @DrawableRes logo: Int) {
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.Start
	) {
		val context = LocalContext.current
		val density = LocalDensity.current
		// getDimension returns pixels, so both values are divided by density to get dp. For
		// example, 300px at density 3.0 gives 100dp.
		val width = context.resources.getDimension(R.dimen.login_logo_width)
		val height = context.resources.getDimension(R.dimen.login_logo_height)
		Image(
			painter = painterResource(id = logo),
			contentDescription = null,
			modifier = Modifier
				.width((width / density.density).dp)
				.heightIn(max = (height / density.density).dp)
				.padding(bottom = 20.dp)
		)
		Text(
			text = stringResource(id = R.string.share_account_list_desc),
			color = colorResource(id = R.color.gray_900),
			fontSize = 14.sp
		)
	}
}
