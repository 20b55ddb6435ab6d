/*
 * One map of a host's Dependencies, each found by the class a feature asks for.
 */
package net.evvotec.anymeeting.common.di

/**
 * A host (the application, an activity or a fragment) that hands out the [Dependencies] of the
 * feature graphs, each under its own class.
 */
interface HasDependencies {
    val dependencies: Map<Class<out Dependencies>, Dependencies>
}
