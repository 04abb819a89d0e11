package results

import android.graphics.Bitmap

/** What an art generator returns for one backend call. */
sealed class ArtResult {
    /** No call was made (see the generators' skip check). */
    object Skipped : ArtResult()

    /** The backend answered an image. */
    data class Success(val bitmap: Bitmap) : ArtResult()

    /** The call failed or the answer was not an image. */
    data class Error(val message: String) : ArtResult()

    /** The backend refused the credentials (HTTP 401). */
    object Unauthorized : ArtResult()
}
