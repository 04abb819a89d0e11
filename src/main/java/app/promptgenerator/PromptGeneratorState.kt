package app.promptgenerator

/** The prompt generator screen's state (promptData is the prompt shown). */
typealias PromptGeneratorState = prompts.PromptUiState
