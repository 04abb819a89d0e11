package routes

/** A request to navigate to a route of the app's graph (the graph's navigation callback follows it). */
typealias NavigationRoute = app.navigation.NavigationRoute
