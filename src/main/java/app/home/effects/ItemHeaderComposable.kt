/*
 * Draws the inspirations header for a lazy grid item: a full-width column on the theme background
 * with 16 dp side padding, holding one 18 sp text in the onBackground color. The object holds the
 * same content as a stored lambda, so callers can pass it as grid item content without building a
 * new lambda each time.
 */
package app.home.effects

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vyroai.animeart.R
import components.AppText
import theme.appColors

@Composable
fun LazyGridItemScope.ItemHeaderComposable() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.appColors.background)
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
    )
    {
        AppText(
            text = stringResource(id = R.string.inspirations),
            modifier = Modifier.padding(start = 8.dp),
            color = MaterialTheme.appColors.onBackground,
            fontSize = 18.sp,
        )
    }
}

/** The header as the static lambda ComposableSingletons wraps (a LazyGridItemScope item content). */
object ItemHeaderComposable {
    @JvmField
    val composable: @Composable LazyGridItemScope.() -> Unit = { ItemHeaderComposable() }
}
