package com.renlalio.presentation.text.screens.promp_generator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.LogTree
import logging.Logger
import prompts.PromptUiState
import java.io.File
import kd.RemoteConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n3.PromptSamples
import sj.SubscriptionListener
import u1.GeneratePromptFromImageUseCase
import u1.GetPromptGenSamplesUseCase
import w6.PreferenceStore

class PromptGeneratorViewModel(
    val prefs: PreferenceStore,
    subscriptionListener: SubscriptionListener,
    val getPromptGenSamplesUseCase: GetPromptGenSamplesUseCase,
    val generatePromptFromImageUseCase: GeneratePromptFromImageUseCase
) : ViewModel() {
    val uiState: MutableState<PromptUiState> =
        mutableStateOf(
            PromptUiState(
                emptyList(),
                freeTries = 0L,
                isSubscribed = false
            )
        )

    val samplesState: MutableState<PromptSamples> = mutableStateOf(PromptSamples())

    init {
        val remoteFreeTries =
            RemoteConfigProvider.getInstance().getLong("Prompt_Generator_Free_Tries")
        val previousFreeTries = prefs.getPromptGeneratorTriesUsed()
        // Remaining tries are remote allowance minus tries used, e.g. 5 − 2 = 3. If more were used
        // than allowed, freeTries stays 0 instead of going negative.
        if (remoteFreeTries >= previousFreeTries) {
            uiState.value = uiState.value.copy(freeTries = remoteFreeTries - previousFreeTries)

        }
        // The subscription status is read once, when the model is built.
        uiState.value = uiState.value.copy(isSubscribed = subscriptionListener.isSubscribed())
        viewModelScope.launch {
            // Loaded asynchronously; until it finishes, getSamples returns the empty default.
            samplesState.value = getPromptGenSamplesUseCase()
        }
    }

    fun getSamples() = samplesState.value

    fun handleImageFile(file: File) {
        val logTree = Logger.tree
        // The tag is set and the message built, but nothing is logged
        logTree.tag("PGRepoImpl")
        file.absolutePath
        LogTree.log()
        // Takes the text after the last dot, or "" when the name has none.
        val extension: String = file.name.substringAfterLast('.', "")
        logTree.tag("PGRepoImpl")
        "Extension: $extension"
        LogTree.log()
        // Runs on IO in viewModelScope, so it is cancelled when the model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            generatePromptFromImageUseCase(file)
        }
    }
}
