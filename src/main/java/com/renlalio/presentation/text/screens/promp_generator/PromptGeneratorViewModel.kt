/*
 * Keeps the prompt generator screen's state in Compose MutableState: a PromptUiState with prompts,
 * the shown prompt, loading flag, free tries and subscription status, plus a PromptSamples value.
 * On creation it works out the remaining free tries as a remote config limit minus the count
 * stored in prefs, reads subscription status and loads samples in viewModelScope. handleImageFile
 * sets loading, runs the image-to-prompt use case on the IO dispatcher and passes the result back
 * on Main to onPromptGenerated. For users who are not subscribed, that step records one used try
 * in prefs and lowers freeTries.
 */
package com.renlalio.presentation.text.screens.promp_generator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import logging.LogTree
import logging.Logger
import prompts.PromptUiState
import java.io.File
import kd.RemoteConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import n3.PromptSamples
import sj.SubscriptionListener
import u1.GeneratePromptFromImageUseCase
import u1.GetPromptGenSamplesUseCase
import w6.PreferenceStore

@HiltViewModel
class PromptGeneratorViewModel @Inject constructor(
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
        val usedFreeTries = prefs.getPromptGeneratorTriesUsed()
        // Example: limit 5, used 2 gives freeTries 3. If the used count is above the limit,
        // freeTries keeps its initial 0 instead of going negative.
        if (remoteFreeTries >= usedFreeTries) {
            uiState.value = uiState.value.copy(freeTries = remoteFreeTries - usedFreeTries)

        }
        // Read only here at creation; the listener is not kept, so later subscription changes do
        // not update this flag.
        uiState.value = uiState.value.copy(isSubscribed = subscriptionListener.isSubscribed())
        viewModelScope.launch {
            // Until this finishes, samplesState holds the default PromptSamples().
            samplesState.value = getPromptGenSamplesUseCase()
        }
    }

    fun getSamples() = samplesState.value

    fun currentState() = uiState.value

    fun setShouldNavigateToText(value: Boolean) {
        uiState.value = currentState().copy(shouldNavigateToText = value)
    }

    /** A sample was picked: its prompt becomes the shown one. Samples cost no free try. */
    fun useSamplePrompt(prompt: String) {
        uiState.value = currentState().copy(promptData = prompt, isCleared = false)
    }

    fun handleImageFile(file: File) {
        val logTree = Logger.tree
        logTree.tag("PGRepoImpl")
        LogTree.log(file.absolutePath)
        // Empty string when the name has no dot: "photo" gives "", "a.b.jpg" gives "jpg". The
        // value is only logged.
        val extension: String = file.name.substringAfterLast('.', "")
        logTree.tag("PGRepoImpl")
        LogTree.log("Extension: $extension")
        // Loading stays true until onPromptGenerated clears it, both on success and on null.
        uiState.value = currentState().copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val prompt = generatePromptFromImageUseCase(file)
            // Switches back to Main so the state write happens on the main thread.
            withContext(Dispatchers.Main) { onPromptGenerated(prompt) }
        }
    }

    /**
     * The generated prompt reaches the screen; a user who is not subscribed spends one free try
     * on it. A failed request (null) costs nothing.
     */
    private fun onPromptGenerated(prompt: String?) {
        // Read on arrival rather than captured before the request, so state changes made while it
        // ran are kept.
        val state = currentState()
        if (prompt == null) {
            uiState.value = state.copy(isLoading = false)
            return
        }
        if (!state.isSubscribed) {
            // The stored count is what the next init subtracts from the remote limit.
            prefs.setPromptGeneratorTriesUsed(prefs.getPromptGeneratorTriesUsed() + 1)
        }
        // Example: freeTries 1 becomes 0; at 0 it stays 0 because of coerceAtLeast, while the
        // stored used count still grows.
        uiState.value = state.copy(
            prompts = state.prompts + prompt,
            promptData = prompt,
            isCleared = false,
            isLoading = false,
            freeTries = if (state.isSubscribed) state.freeTries else (state.freeTries - 1).coerceAtLeast(0L),
        )
    }
}
