/*
 * Lets the user edit a meeting agenda inside the schedule flow, sharing state with the enclosing
 * ScheduleNavigationFragment through a view model scoped to that ancestor. When the view is
 * created, the input is filled from the shared agenda and the keyboard is shown. The toolbar's
 * done item writes the text back and leaves by navigating up. The menu appears only because
 * onCreate calls setHasOptionsMenu.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.schedule

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.ui.fragment.SecondaryClickRouter
import app.navigation3.findAnyNavController as findNavControllerOrActivity
import app.meeting.binding.FragmentAgendaBinding
import net.evvotec.anymeeting.calendar.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.calendar.ui.viewmodel.ScheduleNavigationViewModel
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.ui.showKeyboard
import net.evvotec.anymeeting.extensions.ui.dpToPx

internal class AgendaFragment : BaseFragment() {

    override val binding: FragmentAgendaBinding? by FragmentViewBindingProperty(FragmentAgendaBinding::inflate)
    private val rootViewModel by injectableFragmentViewModels<ScheduleNavigationViewModel> { findScheduleNavigationParent() }

    /**
     * Walks up the parent chain until it finds a ScheduleNavigationFragment. requireParentFragment
     * throws once the chain runs out, so this fragment must be nested under one before the view
     * model is first read.
     */
    private fun findScheduleNavigationParent(): Fragment {
        var parent = requireParentFragment()
        while (parent !is ScheduleNavigationFragment) {
            parent = parent.requireParentFragment()
        }
        return parent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.agenda, menu)
        menu.findItem(R.id.done_agenda)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done_agenda -> {
                val agenda = binding?.agendaInput?.text
                saveAgenda(agenda.toString())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The agenda value is read once here, and nothing in this fragment updates the field when
        // it changes later.
        binding.agendaInput.setText(rootViewModel.agenda().value)
        binding.agendaInput.showKeyboard()
        // A tap anywhere on the screen brings the keyboard back for the agenda input
        binding.root.setOnClickListener(SecondaryClickRouter(binding, 3))
    }

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setAlwaysShowToolbarIcon(true)
        setToolbarIcon(R.drawable.ic_toolbar_close_gray)
        setTitle(R.string.schedule_meeting_agenda_title)
        // Only the right padding is set, converted from 8 dp to pixels; if there is no context,
        // null is passed instead.
        setToolbarPaddings(right = context?.dpToPx(8)?.toInt())
    }

    /**
     * Saves only when a null-safe walk up parentFragment finds a ScheduleNavigationFragment
     * ancestor; otherwise the text is dropped and the screen stays open.
     */
    private fun saveAgenda(agenda: String) {
        val parent = parentFragment
        var scheduleFragment = parent
        while (scheduleFragment != null && scheduleFragment !is ScheduleNavigationFragment) {
            scheduleFragment = scheduleFragment.parentFragment
        }
        if (scheduleFragment != null) {
            rootViewModel.setAgenda(agenda)
            quitScreen()
        }
    }

    /**
     * Navigates up only when the current destination is the agenda screen, so a controller showing
     * another destination, or no controller at all, leaves navigation unchanged.
     */
    private fun quitScreen() {
        val navController = findNavControllerOrActivity()
        val isNestedNavigation =
            navController?.currentDestination?.id == R.id.agendaFragment
        if (isNestedNavigation) {
            navController?.navigateUp()
        }
    }

    companion object {
        @JvmStatic
        fun onClickAgendaInput(binding: FragmentAgendaBinding, view: View) {
            binding.agendaInput.showKeyboard()
        }
    }
}
