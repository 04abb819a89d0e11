package menu

/** The three links of links.AppLinks (privacyPolicyUrl, termsOfUseUrl, websiteUrl), in that order. */
enum class LinkType { FIRST, SECOND, THIRD }
