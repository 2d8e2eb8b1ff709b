/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.selrevel.radioTrack.services.configs

class BaseService {
}
