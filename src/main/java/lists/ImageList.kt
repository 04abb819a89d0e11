package lists

/** The positions of the images a list shows, by slot. */
class ImageList(val positions: List<Int>)
