/*
 * Holds one composable lambda, created once at class load from RemixLambdas.remixContent with
 * tracking turned off.
 */
package app.remix.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RemixComposables {
    public static final ComposableLambda RemixContent = ComposableLambdaKt.composableLambdaInstance(-536525615, false, RemixLambdas.remixContent);
}
