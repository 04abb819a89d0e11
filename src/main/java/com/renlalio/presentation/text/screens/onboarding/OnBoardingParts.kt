package com.renlalio.presentation.text.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import g7.appColors

/** The title over the onboarding video. */
@Composable
fun OnBoardingHeader() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).testTag("onboarding_header"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            "Imagine anything",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.appColors.onBackground,
            textAlign = TextAlign.Center,
        )
        Text(
            "Describe a picture in words and watch it come to life.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.appColors.onBackground,
            textAlign = TextAlign.Center,
        )
    }
}

/** The button that leaves the onboarding for the home screen. */
@Composable
fun OnBoardingNextButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).height(52.dp).testTag("onboarding_next"),
    ) {
        Text("Next")
    }
}
