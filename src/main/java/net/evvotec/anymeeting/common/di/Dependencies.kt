package net.evvotec.anymeeting.common.di

/**
 * Marks a set of objects that the app hands to one of its feature graphs (calendar, join,
 * meeting); a [HasDependencies] host keeps them by their class.
 */
interface Dependencies
