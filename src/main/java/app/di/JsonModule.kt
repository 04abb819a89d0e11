package app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/** Bindings of the remix, art generation and gallery area. */
@Module
@InstallIn(SingletonComponent::class)
object JsonModule {
    /**
     * The decoder of remote-config JSON (ImageRemixHomeViewModel reads "Image_Remix_Modes");
     * fields the app does not know are skipped.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }
}
