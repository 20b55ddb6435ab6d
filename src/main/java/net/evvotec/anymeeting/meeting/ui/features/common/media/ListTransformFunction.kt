package net.evvotec.anymeeting.meeting.ui.features.common.media

import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map

class ListTransformFunction<I, O> : Function<I, O> {

  private val source: LiveData<I>

  constructor(source: LiveData<I>) {
    this.source = source
  }

  /**
   * The switch input is a list of option ids; each new list builds a fresh mapped LiveData over
   * the same source, holding its visible options in the ids' order.
   */
  override fun apply(value: I): O {
    val ignoredUris = value as List<Uri>
    return source.map(MediaItemsByIdMapper<Any?, Any?>(ignoredUris)::apply) as O
  }
}
