/*
 * Creates the services: a download service with no dependencies, which AppModule wraps in the
 * XML-to-JSON parser, and the radio and genre services, each of which takes that parser plus the
 * application context.
 */
package com.selrevel.radioTrack.dagger.modules

import android.content.Context

import com.selrevel.radioTrack.helpers.tools.ParserXMLtoJSON
import com.selrevel.radioTrack.services.DownloadContentService
import com.selrevel.radioTrack.services.GenreService
import com.selrevel.radioTrack.services.RadioService

import dagger.Module
import dagger.Provides

@Module
class ServiceModule {

    @Provides
    fun provideDownloadContentService(): DownloadContentService {
        return DownloadContentService()
    }

    @Provides
    fun provideRadioService(parserXMLtoJSON: ParserXMLtoJSON, context: Context): RadioService {
        return RadioService(parserXMLtoJSON, context)
    }

    /**
     * Because nothing here is scoped, each service request also builds a new parser and a new
     * download service.
     */
    @Provides
    fun provideGenreService(parserXMLtoJSON: ParserXMLtoJSON, context: Context): GenreService {
        return GenreService(parserXMLtoJSON, context)
    }

}
