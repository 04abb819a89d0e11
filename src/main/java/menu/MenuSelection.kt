package menu

/** The drawer item that is marked as selected: the route of the graph it opens. */
data class MenuSelection(val route: String = "text_to_image_graph_route")
