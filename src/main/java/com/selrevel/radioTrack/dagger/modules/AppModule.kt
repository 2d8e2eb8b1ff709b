/*
 * Supplies objects rooted in the Application passed at construction: the application itself, its
 * application context, the database and the XML-to-JSON parser built on the download service from
 * ServiceModule.
 */
package com.selrevel.radioTrack.dagger.modules

import android.app.Application
import android.content.Context

import com.selrevel.radioTrack.database.AppDatabase
import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON
import com.selrevel.radioTrack.services.DownloadContentService

import dagger.Module
import dagger.Provides

@Module
class AppModule(val application: Application) {

    @Provides
    fun providesApplication(): Application {
        return application
    }

    @Provides
    fun providerApplicationContext(): Context {
        return application.applicationContext
    }

    @Provides
    fun providerParserXMLtoJSON(downloadContentService: DownloadContentService): ParserXMLtoJSON {
        return ParserXMLtoJSON(downloadContentService)
    }

    @Provides
    fun providerRadioDatabase(context: Context): AppDatabase {
        // The !! makes injection throw if getInstance returns null.
        return AppDatabase.getInstance(context)!!
    }

}
