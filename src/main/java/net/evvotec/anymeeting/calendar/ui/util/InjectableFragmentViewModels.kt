package net.evvotec.anymeeting.calendar.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.calendar.di.CalendarInjector

/**
 * View models of the calendar screens: makes sure the calendar component exists (from the dependencies the app or
 * activity provides), then builds the model with its factory in the store of [ownerProducer] (the fragment itself
 * by default).
 */
inline fun <reified VM : ViewModel> Fragment.injectableFragmentViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this }
): Lazy<VM> = createViewModelLazy(
    VM::class,
    { ownerProducer().viewModelStore },
    factoryProducer = {
        CalendarInjector.initFromFragment(this)
        requireNotNull(CalendarInjector.getComponent()) { "Calendar component is not initialized" }.viewModelFactory()
    }
)
