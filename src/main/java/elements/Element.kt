package elements

/** An element of a pair that ElementPairMatcher compares. */
open class Element

/** A concrete element, equal to another when its id is the same. */
data class ElementItem(val id: Int) : Element()
