/*
 * Holds one Compose lambda wrapping ItemHeaderComposable.composable, created once at class load so
 * every use shares it.
 */
package app.home.effects;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(820834961, false, ItemHeaderComposable.composable);
}
