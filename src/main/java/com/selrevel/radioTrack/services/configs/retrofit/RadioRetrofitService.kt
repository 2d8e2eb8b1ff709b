/*
 * Retrofit service interface declaring one GET call with no parameters and no declared return
 * type.
 */
package com.selrevel.radioTrack.services.configs.retrofit

import retrofit2.http.GET

interface RadioRetrofitService {

    @GET
    fun getTop100Radios()
}
