package com.selrevel.radioTrack.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
/**
 * This is a Dagger scope identifier used for dependency injections (per fragment)
 */
public @interface PerFragment {}
