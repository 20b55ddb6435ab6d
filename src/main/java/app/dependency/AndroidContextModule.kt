package app.dependency

import android.content.Context

/**
 * Module of the join graph ([app.conference.ConferenceServiceComponent]) that carries the
 * application context; the context, Gson, the preference stores and the service connection
 * observer are built from it.
 */
class AndroidContextModule(val context: Context)
