package useractions

/** Something the user did on a screen that the screen hands to its caller. */
interface UserAction
