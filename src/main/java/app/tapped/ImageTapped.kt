package app.tapped

/** An image of a list was tapped; item is the tapped entry. */
class ImageTapped(val item: Any?)
