package app.ui

import java.nio.FloatBuffer

/** Attribute data held in a float buffer. */
class FloatBufferValue(val buffer: FloatBuffer)
