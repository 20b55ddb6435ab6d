package app.ellanix;

import net.evvotec.anymeeting.meeting.domain.interactors.meeting.MeetingConfigInteractor;

import javax.inject.Provider;

import app.meeting.data.CallAudioRouter;
import meeting.controls.MeetingRepository;
import app.meeting.data.MeetingService;

/**
 * Provider that builds a new MeetingConfigInteractor on every get(); it is not scoped.
 */
public final class MeetingConfigInteractorFactory implements Provider {
    private final Provider<CallAudioRouter> repositoryProvider;
    private final Provider<MeetingRepository> dataSourceProvider;
    private final Provider<MeetingService> serviceProvider;

    public MeetingConfigInteractorFactory(Provider<CallAudioRouter> repositoryProvider, Provider<MeetingRepository> dataSourceProvider, Provider<MeetingService> serviceProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the constructor: router, repository, then service.
        return new MeetingConfigInteractor(this.repositoryProvider.get(), this.dataSourceProvider.get(), this.serviceProvider.get());
    }
}
