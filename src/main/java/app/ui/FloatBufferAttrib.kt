/*
 * Feeds a float buffer to a GL program as a two-component float vertex attribute, starting from an
 * empty direct buffer in native byte order. locate must run with the program first to set
 * location, then enable points the attribute at the tightly packed buffer and turns the array on,
 * and disable turns it off.
 */
package app.ui

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FloatBufferAttrib(name: String) : Attrib(
    name = name,
    value = FloatBufferValue(
        ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder()).asFloatBuffer()
    )
), AttribOps {
    override fun enable() {
        val value = value as FloatBufferValue
        GLES20.glVertexAttribPointer(
            location,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            value.buffer
        )
        GLES20.glEnableVertexAttribArray(location)
    }

    override fun disable() {
        GLES20.glDisableVertexAttribArray(location)
    }

    override fun locate(program: Int) {
        location = GLES20.glGetAttribLocation(program, name)
    }
}
