/*
 * Holds a fixed list of four tools, built once per view model, next to the injected premium status
 * and analytics that the listing screen passes on with a tapped tool.
 */
package com.vyro.tools.ui.toolslisting

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import premium.PremiumStatus
import tools.ToolItem
import tracking.Analytics

/** The tools listing: the tools it offers, the premium check and analytics for a tool tap. */
@HiltViewModel
class ToolsListingViewModel @Inject constructor(
    val billing: PremiumStatus,
    val analytics: Analytics,
) : ViewModel() {

    /**
     * A free tool has lockedRoute equal to route, so either choice leads to the same screen; only
     * Batch Upscale has a separate locked route.
     */
    val tools: List<ToolItem> = listOf(
        ToolItem(
            title = "Batch Upscale",
            description = "Upscale several images at once",
            route = "BatchGallery",
            lockedRoute = "BatchScaleIap",
            isPremium = true,
        ),
        ToolItem(
            title = "Image Remix",
            description = "Remix a photo with a prompt",
            route = "image_remix_graph_route",
            lockedRoute = "image_remix_graph_route",
            isPremium = false,
        ),
        ToolItem(
            title = "In Painting",
            description = "Repaint a part of a photo",
            route = "in_painting_graph_route",
            lockedRoute = "in_painting_graph_route",
            isPremium = false,
        ),
        ToolItem(
            title = "Prompt Generator",
            description = "Get a prompt from a sample or a photo",
            route = "PromptGenerator",
            lockedRoute = "PromptGenerator",
            isPremium = false,
        ),
    )
}
