package com.selrevel.radioTrack.services

/**
 * Handed to ParserXMLtoJSON by ServiceModule; the services download the directory's answers
 * themselves, so it offers nothing yet.
 */
class DownloadContentService
