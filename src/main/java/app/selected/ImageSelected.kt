package app.selected

/** An image was picked in a list; item is the picked entry. */
class ImageSelected(val item: Any?)
