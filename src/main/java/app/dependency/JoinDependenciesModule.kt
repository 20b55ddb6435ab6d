package app.dependency

import net.evvotec.anymeeting.join.api.JoinDependencies

/**
 * Module of the join graph that carries what the host app hands the join feature
 * ([JoinDependencies]: app name, user info).
 */
class JoinDependenciesModule(val dependencies: JoinDependencies)
