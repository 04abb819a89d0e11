/*
 * Builds the language settings screen: a back bar above a lazy list of the view model's languages.
 * LanguageSettingsScreen wraps those languages in LanguageListState and hands them, with the view
 * model, to LambdaDispatcher kind 3, run on the LazyColumn's scope. Each LanguageRow reads the
 * chosen language from the view model's languageFlow and marks its own language when the two
 * match. A tap passes that row's language to selectLanguage.
 */
package languages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.locale.LanguageOptions
import app.ui.LambdaDispatcher
import com.renlalio.presentation.text.language_settings.screen.LanguageSettingsViewModel

/** The languages the language settings list shows. */
data class LanguageListState(val languages: List<LanguageOptions>)

/** Keys of the language list: the language's enum name. */
object LanguageKey {
    /**
     * The cast is unchecked: any item that is not a LanguageOptions throws ClassCastException.
     */
    val instance: (Any?) -> Any? = { (it as LanguageOptions).name }
}

/**
 * One row of the language list: the language's name, marked when it is the chosen one; a tap
 * chooses it.
 */
class LanguageRow(
    @Suppress("unused") private val kind: Int,
    private val languages: List<*>,
    private val model: LanguageSettingsViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within languages, and any element that is not a LanguageOptions fails
        // this cast.
        val language = languages[index] as LanguageOptions
        // Collecting here recomposes the row whenever languageFlow emits, so the mark follows the
        // language the flow holds.
        val current = model.languageFlow.collectAsState().value.language
        // selectable comes before padding, so the padded area is tappable too and the row reports
        // its selected state for accessibility.
        Row(
            Modifier
                .fillMaxWidth()
                .selectable(selected = language == current, onClick = { model.selectLanguage(language) })
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .testTag("language_${language.name}"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onClick leaves taps to the row's selectable, so the button adds no second
            // handler.
            RadioButton(selected = language == current, onClick = null)
            Text(language.displayName, modifier = Modifier.padding(start = 12.dp))
        }
    }
}

/** Route "Language_Settings": the app's languages, the chosen one marked. */
@Composable
fun LanguageSettingsScreen(
    onBack: () -> Unit,
    viewModel: LanguageSettingsViewModel = hiltViewModel(),
) {
    Column(Modifier.fillMaxSize().testTag("language_settings")) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Language", style = MaterialTheme.typography.titleLarge)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            LambdaDispatcher(3, LanguageListState(viewModel.languages), viewModel).invoke(this)
        }
    }
}
