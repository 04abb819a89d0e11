package response

/** What a generation use case answers. */
sealed class GenerationResult

/** The images were made; data is the model.ImageGroup to show. */
data class SuccessResult(val data: Any?) : GenerationResult()

/** The backend failed or could not be reached. */
data class FailureResult(val error: Throwable?) : GenerationResult()

/** The backend refused the prompt (inappropriate content). */
data class RejectedResult(val message: String?) : GenerationResult()

/** The user's generation limit is reached for now. */
data class UnavailableResult(val message: String?) : GenerationResult()

/** Nothing came back and nothing changes. */
object EmptyResult : GenerationResult()
