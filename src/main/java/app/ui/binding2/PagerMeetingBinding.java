/*
 * Inflates the meeting pager screen with no parent and gathers its views into one binding, with
 * two nested bindings built from its own children. Lookups walk three levels: the root, the
 * front-layer container inside it, and the tabs layout inside that. Each level tracks its pending
 * ID in its own variable: id, frontLayerId or tabsId. A chain of null checks reaches the
 * constructor only when every required view exists; otherwise a throw resolves the missing name
 * against the view that was searched. Some views are fetched without a check, so those fields may
 * hold null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.backdrop.BackdropContainerLayout;
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.TabImageView;
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.WindowInsetView;
import net.evvotec.anymeeting.meeting.ui.features.pager.view.EmojiOverlay;
import net.evvotec.anymeeting.meeting.ui.features.pager.view.MeetingPagingIndicator;
import net.evvotec.anymeeting.meeting.ui.features.pager.view.MuteIndicator;
import net.evvotec.anymeeting.meeting.ui.features.pager.view.NotificationsContainer;
import net.evvotec.anymeeting.meeting.ui.features.pager.view.RaiseHandOverlay;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PagerMeetingBinding implements ViewBinding {

    /**
     * rootView and backdropLayout hold the same BackdropContainerLayout instance, the inflated
     * root; getRoot returns it.
     */
    private final BackdropContainerLayout rootView;
    public final BackdropContainerLayout backdropLayout;
    public final Guideline backdropGuideline;
    /**
     * Looked up without a null check, so it may be null.
     */
    public final View backdropShadow;
    public final FragmentContainerView customToolbar;
    /**
     * Built by DebugOverlayBinding.bind from the debugLayout child, only after that child passed
     * its null check.
     */
    public final DebugOverlayBinding debugLayout;
    public final EmojiOverlay emojiContent;
    /**
     * Holds the VideoLayoutBinding built from the front_layer_container view, not from a view with
     * a tabs ID. The tabs-layout binding sits inside it.
     */
    public final VideoLayoutBinding tabs;
    public final LinearLayout infoLayout;
    /**
     * Fetched without a null check, so it may be null.
     */
    public final View keyboardOverlay;
    /**
     * Built directly from the lowBandwidthLayout child; see the construction inside inflate.
     */
    public final TypedLinearLayoutBinding lowBandwidthLayout;
    public final FragmentContainerView meetingMediaButtons;
    public final MuteIndicator muteIndicator;
    public final NotificationsContainer notificationsContainer;
    public final ViewPager2 pager;
    public final MeetingPagingIndicator pagingIndicator;
    public final RaiseHandOverlay raiseHandContent;
    public final FragmentContainerView talkingIndicatorContainer;
    public final View touchOverlay;
    public final FragmentContainerView videoOut;
    /**
     * Optional, like backdropGuideline: the meeting status icon (shown while the meeting is
     * recorded).
     */
    public final View statusIndicator;

    /**
     * Private, so inflate is the only way to get an instance. It only stores values; every null
     * check happens before this call.
     */
    private PagerMeetingBinding(
            BackdropContainerLayout rootView,
            BackdropContainerLayout backdropLayout,
            Guideline backdropGuideline,
            View backdropShadow,
            FragmentContainerView customToolbar,
            DebugOverlayBinding debugLayout,
            EmojiOverlay emojiContent,
            VideoLayoutBinding tabs,
            LinearLayout infoLayout,
            View keyboardOverlay,
            TypedLinearLayoutBinding lowBandwidthLayout,
            FragmentContainerView meetingMediaButtons,
            MuteIndicator muteIndicator,
            NotificationsContainer notificationsContainer,
            ViewPager2 pager,
            MeetingPagingIndicator pagingIndicator,
            RaiseHandOverlay raiseHandContent,
            FragmentContainerView talkingIndicatorContainer,
            View touchOverlay,
            FragmentContainerView videoOut,
            View statusIndicator) {
        this.rootView = rootView;
        this.backdropLayout = backdropLayout;
        this.backdropGuideline = backdropGuideline;
        this.backdropShadow = backdropShadow;
        this.customToolbar = customToolbar;
        this.debugLayout = debugLayout;
        this.emojiContent = emojiContent;
        this.tabs = tabs;
        this.infoLayout = infoLayout;
        this.keyboardOverlay = keyboardOverlay;
        this.lowBandwidthLayout = lowBandwidthLayout;
        this.meetingMediaButtons = meetingMediaButtons;
        this.muteIndicator = muteIndicator;
        this.notificationsContainer = notificationsContainer;
        this.pager = pager;
        this.pagingIndicator = pagingIndicator;
        this.raiseHandContent = raiseHandContent;
        this.talkingIndicatorContainer = talkingIndicatorContainer;
        this.touchOverlay = touchOverlay;
        this.videoOut = videoOut;
        this.statusIndicator = statusIndicator;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The null parent leaves the root unattached, and LayoutInflater then creates no LayoutParams
     * from the root's layout attributes. A missing required view throws NullPointerException; a
     * view whose type differs from its cast throws ClassCastException.
     */
    public static PagerMeetingBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_pager_meeting, null, false);
        // The layout's top element must be a BackdropContainerLayout; it fills both rootView and
        // backdropLayout.
        BackdropContainerLayout backdropLayout = (BackdropContainerLayout) rootView;
        // Optional views, not checked for null
        Guideline backdropGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.backdropGuideline);
        View backdropShadow = ViewBindings.findChildViewById(rootView, R.id.backdropShadow);
        View statusIndicator = ViewBindings.findChildViewById(rootView, R.id.statusIndicator);
        // id is set before each required lookup. When a check fails, control leaves the block with
        // id already naming that view. For example, a null customToolbar exits with id ==
        // R.id.customToolbar, and the final throw names it.
        int id = R.id.customToolbar;
        FragmentContainerView customToolbar = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.customToolbar);
        missingId: {
            if (customToolbar != null) {
                id = R.id.debugLayout;
                // debugLayout is required; DebugOverlayBinding.bind runs on it only after it
                // passes the null check.
                View debugLayout = ViewBindings.findChildViewById(rootView, R.id.debugLayout);
                if (debugLayout != null) {
                    DebugOverlayBinding binding_debugLayout = DebugOverlayBinding.bind(debugLayout);
                    id = R.id.emojiContent;
                    EmojiOverlay emojiContent = (EmojiOverlay) ViewBindings.findChildViewById(rootView, R.id.emojiContent);
                    if (emojiContent != null) {
                        id = R.id.front_layer_container;
                        // If this container is absent, id stays front_layer_container, and the
                        // name is resolved through rootView's resources.
                        View frontLayerContainer = ViewBindings.findChildViewById(rootView, R.id.front_layer_container);
                        if (frontLayerContainer != null) {
                            // The cast comes before any child check, so the container must be a
                            // ConstraintLayout even when the method goes on to throw.
                            ConstraintLayout constraintLayout_frontLayerContainer = (ConstraintLayout) frontLayerContainer;
                            // Views of the front layer are looked up inside its container
                            int frontLayerId = R.id.front_layer_content;
                            // frontLayerId starts at front_layer_content. If the content view is
                            // null, control skips to the throw at the end of this branch, which
                            // reports that ID.
                            FragmentContainerView frontLayerContent = (FragmentContainerView) ViewBindings.findChildViewById(frontLayerContainer, R.id.front_layer_content);
                            if (frontLayerContent != null) {
                                // The header and the front-layer keyboard overlay are fetched
                                // unchecked and passed to VideoLayoutBinding, possibly as null.
                                ImageView frontLayerHeader = (ImageView) ViewBindings.findChildViewById(frontLayerContainer, R.id.front_layer_header);
                                View frontLayerKeyboardOverlay = ViewBindings.findChildViewById(frontLayerContainer, R.id.front_layer_keyboard_overlay);
                                // frontLayerId moves to tabs_layout only after the content check
                                // has passed, so a null tabsLayout is the ID reported.
                                frontLayerId = R.id.tabs_layout;
                                View tabsLayout = ViewBindings.findChildViewById(frontLayerContainer, R.id.tabs_layout);
                                if (tabsLayout != null) {
                                    // The third level: tabsId follows attendees, chat and notes in
                                    // that order. The first null one is reported by name through
                                    // tabsLayout's resources.
                                    int tabsId = R.id.attendees;
                                    TabImageView tabImageView1 = (TabImageView) ViewBindings.findChildViewById(tabsLayout, R.id.attendees);
                                    if (tabImageView1 != null) {
                                        tabsId = R.id.chat;
                                        TabImageView tabImageView2 = (TabImageView) ViewBindings.findChildViewById(tabsLayout, R.id.chat);
                                        if (tabImageView2 != null) {
                                            tabsId = R.id.notes;
                                            TabImageView tabImageView3 = (TabImageView) ViewBindings.findChildViewById(tabsLayout, R.id.notes);
                                            if (tabImageView3 != null) {
                                                // tabsLayout must be a LinearLayout. It goes to
                                                // TabsLayoutBinding twice, as the first and fifth
                                                // arguments, followed by the literal 1.
                                                LinearLayout linearLayout = (LinearLayout) tabsLayout;
                                                TabsLayoutBinding binding_tabsLayout = new TabsLayoutBinding(
                                                        linearLayout,
                                                        tabImageView1,
                                                        tabImageView2,
                                                        tabImageView3,

                                                        linearLayout,
                                                        1);
                                                // The container is passed as both the first and
                                                // second arguments. Both nested bindings are built
                                                // before the remaining root-level checks, so they
                                                // are simply dropped if one of those checks fails.
                                                VideoLayoutBinding binding_frontLayerContent = new VideoLayoutBinding(
                                                        constraintLayout_frontLayerContainer,
                                                        constraintLayout_frontLayerContainer,
                                                        frontLayerContent,
                                                        frontLayerHeader,
                                                        frontLayerKeyboardOverlay,
                                                        binding_tabsLayout);
                                                // Back on the root level, id resumes tracking from
                                                // infoLayout onward; frontLayerId and tabsId play no
                                                // further part.
                                                id = R.id.infoLayout;
                                                LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.infoLayout);
                                                if (infoLayout != null) {
                                                    id = R.id.insetView;
                                                    // insetView must exist and be a WindowInsetView, but
                                                    // it is not stored in the binding.
                                                    WindowInsetView insetView = (WindowInsetView) ViewBindings.findChildViewById(rootView, R.id.insetView);
                                                    if (insetView != null) {
                                                        // Fetched without a check, so the keyboardOverlay
                                                        // field may be null.
                                                        View keyboardOverlay = ViewBindings.findChildViewById(rootView, R.id.keyboardOverlay);
                                                        id = R.id.lowBandwidthLayout;
                                                        View lowBandwidthLayout = ViewBindings.findChildViewById(rootView, R.id.lowBandwidthLayout);
                                                        if (lowBandwidthLayout != null) {
                                                            // Built directly instead of through bind. The 0 is
                                                            // passed to TypedLinearLayoutBinding as the layoutType;
                                                            // see that class.
                                                            TypedLinearLayoutBinding binding_lowBandwidthLayout = new TypedLinearLayoutBinding((LinearLayout) lowBandwidthLayout, 0);
                                                            id = R.id.meetingMediaButtons;
                                                            FragmentContainerView meetingMediaButtons = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.meetingMediaButtons);
                                                            if (meetingMediaButtons != null) {
                                                                id = R.id.muteIndicator;
                                                                MuteIndicator muteIndicator = (MuteIndicator) ViewBindings.findChildViewById(rootView, R.id.muteIndicator);
                                                                if (muteIndicator != null) {
                                                                    id = R.id.notificationsContainer;
                                                                    NotificationsContainer notificationsContainer = (NotificationsContainer) ViewBindings.findChildViewById(rootView, R.id.notificationsContainer);
                                                                    if (notificationsContainer != null) {
                                                                        id = R.id.pager;
                                                                        ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.pager);
                                                                        if (pager != null) {
                                                                            id = R.id.pagingIndicator;
                                                                            MeetingPagingIndicator pagingIndicator = (MeetingPagingIndicator) ViewBindings.findChildViewById(rootView, R.id.pagingIndicator);
                                                                            if (pagingIndicator != null) {
                                                                                // The barrier must exist and be a Barrier, but it is
                                                                                // not stored.
                                                                                id = R.id.pagingIndicatorTopBarrier;
                                                                                Barrier pagingIndicatorTopBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.pagingIndicatorTopBarrier);
                                                                                if (pagingIndicatorTopBarrier != null) {
                                                                                    id = R.id.raiseHandContent;
                                                                                    RaiseHandOverlay raiseHandContent = (RaiseHandOverlay) ViewBindings.findChildViewById(rootView, R.id.raiseHandContent);
                                                                                    if (raiseHandContent != null) {
                                                                                        id = R.id.talkingIndicatorContainer;
                                                                                        FragmentContainerView talkingIndicatorContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.talkingIndicatorContainer);
                                                                                        if (talkingIndicatorContainer != null) {
                                                                                            id = R.id.touchOverlay;
                                                                                            View touchOverlay = ViewBindings.findChildViewById(rootView, R.id.touchOverlay);
                                                                                            if (touchOverlay != null) {
                                                                                                id = R.id.videoOut;
                                                                                                FragmentContainerView videoOut = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.videoOut);
                                                                                                if (videoOut != null) {
                                                                                                    // The argument order must match the constructor.
                                                                                                    // backdropLayout fills both rootView and
                                                                                                    // backdropLayout, and statusIndicator comes last
                                                                                                    // even though it was fetched first.
                                                                                                    return new PagerMeetingBinding(
                                                                                                            backdropLayout,
                                                                                                            backdropLayout,
                                                                                                            backdropGuideline,
                                                                                                            backdropShadow,
                                                                                                            customToolbar,
                                                                                                            binding_debugLayout,
                                                                                                            emojiContent,
                                                                                                            binding_frontLayerContent,
                                                                                                            infoLayout,
                                                                                                            keyboardOverlay,
                                                                                                            binding_lowBandwidthLayout,
                                                                                                            meetingMediaButtons,
                                                                                                            muteIndicator,
                                                                                                            notificationsContainer,
                                                                                                            pager,
                                                                                                            pagingIndicator,
                                                                                                            raiseHandContent,
                                                                                                            talkingIndicatorContainer,
                                                                                                            touchOverlay,
                                                                                                            videoOut,
                                                                                                            statusIndicator);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Reached when every tab was found but a root-level
                                                // check after them failed. The break jumps past both
                                                // inner throws to the final one, with id naming the
                                                // failing view. For example, a null pager gives id
                                                // == R.id.pager, resolved through rootView.
                                                break missingId;
                                            }
                                        }
                                    }
                                    // Reached only when attendees, chat or notes is missing;
                                    // tabsId holds the first absent one.
                                    String missingId = tabsLayout.getResources().getResourceName(tabsId);
                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                }
                            }
                            // Reached when front_layer_content or tabs_layout is missing, as
                            // recorded in frontLayerId.
                            String missingId = frontLayerContainer.getResources().getResourceName(frontLayerId);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        }
                    }
                }
            }
        }
        // Covers customToolbar, debugLayout, emojiContent, front_layer_container and every
        // root-level view after the tabs; all three throws use the same message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
