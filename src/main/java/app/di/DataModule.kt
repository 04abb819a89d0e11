package app.di

import android.app.Application
import androidx.room.Room
import com.renlalio.data.local_db.ImagineDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The app database (prompt history). The use cases, the API client and the stores are @Inject classes. */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    @Provides
    @Singleton
    fun provideDatabase(application: Application): ImagineDatabase =
        Room.databaseBuilder(application, ImagineDatabase::class.java, "imagine.db")
            .fallbackToDestructiveMigration()
            .build()
}
