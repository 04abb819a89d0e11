package app.screens

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.RouteContent
import com.renlalio.presentation.text.screens.onboarding.OnBoardingScreen

/**
 * The full-screen previews and the onboarding, by [branch]: 0 remix preview, 1 onboarding,
 * 2 text-to-image preview, 3 in-painting preview.
 */
class PreviewScreenLambda(
    private val branch: Int,
    private val bottomLevelEvents: (Any) -> Unit,
    private val controller: NavHostController,
) : RouteContent {

    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        when (branch) {
            // Next goes home; onboarding leaves the back stack, so back from home does not return.
            1 -> OnBoardingScreen(onNext = {
                controller.navigate("Text_to_Image_Home") {
                    popUpTo("On_Boarding_Screen") { inclusive = true }
                }
            })
            else -> FullScreenPreviewScreen(
                collectionIndex = entry.stringArg("collectionIndex").toIntOrNull() ?: 0,
                imageIndex = entry.stringArg("imageIndex").toIntOrNull() ?: 0,
                onBack = { controller.popBackStack() },
                sharedViewModel = hiltViewModel(controller.graphStoreOwner(entry)),
            )
        }
    }
}
