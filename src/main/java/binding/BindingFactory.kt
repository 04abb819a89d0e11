package binding

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** Inflates the view binding of a native ad layout. */
fun interface BindingFactory {
    fun inflate(inflater: LayoutInflater): ViewBinding
}
