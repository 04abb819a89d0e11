package menu

/** The three links of links.AppLinks (firstUrl, secondUrl, thirdUrl), in that order. */
enum class LinkType { FIRST, SECOND, THIRD }
