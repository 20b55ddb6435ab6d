/*
 * Wires the app's objects as nested components: SingletonCImpl at the root, ActivityRetainedCImpl
 * under it, and activity, fragment, view-model and service components below, each holding
 * references to its ancestors. Every builder rejects a null seed at once and checks at build that
 * its seed was set. Objects are made only when a provider's get runs, and within each component
 * one SwitchingProvider class picks the constructor by an int id. Ids wrapped in DoubleCheck give
 * one shared instance per component. Everything else, such as the Retrofit APIs, preference stores
 * other than the user one, and all view models, is built anew on each request.
 */
package net.evvotec.anymeeting;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ascend.mobilemeetings.R;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.config.BaseActivity;
import app.config.BaseAuthService;
import app.config.BaseDialogFragment;
import app.config.BaseFragment2;
import app.config.BaseScreen;
import app.config.BaseViewModel;
import app.di.context.ContextHolder;
import app.di.context.ContextModule;

import auth.token.AccountTokenProvider;
import auth.token.AccountTokenStore;

import mapper.AppearanceDataMapper;

import app.util.AppUtils;

import net.evvotec.anymeeting.data.repository.UpdateRepository;
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper;
import net.evvotec.anymeeting.ui.features.settings.SettingsViewModel;
import net.evvotec.anymeeting.ui.features.settings.features.debugsettings.DebugSettingsViewModel;
import net.evvotec.anymeeting.ui.features.settings.features.sendfeedback.SendFeedbackViewModel;

import profile.ProfileInteractor;

import repository.SettingsRepository;

import settings.UpdateSettingsHelper;

import net.evvotec.anymeeting.calendar.api.CalendarDependencies;
import net.evvotec.anymeeting.common.data.auth.ITokenProvider;
import net.evvotec.anymeeting.common.data.auth.interceptors.ClientIdAuthInterceptor;
import net.evvotec.anymeeting.common.data.cache.PrefsStorage;
import net.evvotec.anymeeting.common.data.model.Configuration;
import net.evvotec.anymeeting.common.ui.livedata.NetworkChangeObserver;
import net.evvotec.anymeeting.data.datasource.rest.FirebirdApi;
import net.evvotec.anymeeting.data.datasource.rest.StsApi;
import net.evvotec.anymeeting.data.repository.auth.AccountRepository;
import net.evvotec.anymeeting.domain.interactors.settings.AuthInteractor;
import net.evvotec.anymeeting.join.api.JoinDependencies;
import net.evvotec.anymeeting.meeting.api.MeetingDependencies;
import net.evvotec.anymeeting.ui.MainActivity;
import net.evvotec.anymeeting.ui.MainActivityViewModel;
import net.evvotec.anymeeting.ui.features.accountmanager.AccountManagerLoginViewModel;
import net.evvotec.anymeeting.ui.features.login.LoginViewModel;
import net.evvotec.anymeeting.ui.features.start.StartViewModel;
import net.evvotec.anymeeting.ui.service.auth.AccountAuthenticatorImpl;
import net.evvotec.anymeeting.ui.service.auth.AuthenticationService;

import app.config.EnvironmentConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import settings.AppearanceInteractor;

import usecases.LoginUseCase;

import util.CalendarHelper;

/**
 * The app's Hilt object graph, written out by hand in the shape Dagger generates for
 * {@code @HiltAndroidApp} (DaggerMeetingApp_HiltComponents_SingletonC): the singleton component and
 * its activity-retained, activity, fragment, view-model and service subcomponents, whose types are
 * the abstract component classes in app.config. Hilt_MeetingApp builds it with the application
 * context; Hilt's runtime (the component managers and view-model factories) reaches the
 * subcomponents through the builder entry points.
 */
@DaggerGenerated
public final class MeetingAppComponent {
  /**
   * Private, so a graph can only be started through builder().
   */
  private MeetingAppComponent() {
  }

  /**
   * Each call returns a fresh builder, and graphs built from two builders share none of their
   * cached instances.
   */
  public static MeetingAppComponentBuilder builder() {
    return new MeetingAppComponentBuilder();
  }

  public static final class MeetingAppComponentBuilder {
    /**
     * The graph's only seed; context() reads the application context out of it on every call.
     */
    private ContextHolder applicationModule;

    MeetingAppComponentBuilder() {
    }

    /**
     * Rejects null at once with NullPointerException, so the failure shows where the holder is
     * passed rather than at first use.
     */
    public MeetingAppComponentBuilder setApplicationModule(ContextHolder applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Throws IllegalStateException when setApplicationModule was never called. The return type is
     * the abstract singleton class, so callers see only its abstract members.
     */
    public BaseDialogFragment build() {
      Preconditions.checkBuilderRequirement(applicationModule, ContextHolder.class);
      return new SingletonCImpl(applicationModule);
    }
  }

  /**
   * Collects the one seed the retained component requires and binds it to this singleton.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BaseFragment2 build() {
      // Fails with IllegalStateException if savedStateHandleHolder was never set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Carries both parents so the activity component can pass them on to its fragment and view-model
   * builders.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivity build() {
      // A missing activity fails here, not later at injection.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries all three ancestors, so a fragment component reaches the activity's view-model factory
   * and the singleton's objects.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseScreen build() {
      // Fails with IllegalStateException if fragment was never set.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Needs both a SavedStateHandle and a ViewModelLifecycle. A new builder is made for every
   * getHiltInternalFactoryFactory call.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseViewModel build() {
      // Both seeds are checked in turn, so the first missing one is the one reported.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Binds the service component to this singleton. Only the auth service is injected through it.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseAuthService build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Fails with IllegalStateException if service was never set.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * The fragment component. None of the app's fragments has injected members, so their injectors
   * have nothing to set; the view-model factory is the activity's.
   */
  private static final class FragmentCImpl extends BaseScreen {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectStartFragment(Fragment startFragment) {
    }

    @Override
    public void inject(Fragment settingsFragment) {
    }

    @Override
    public void injectLoginFragment(Fragment loginFragment) {
    }

    @Override
    public void injectSignUpFragment(Fragment signUpFragment) {
    }

    @Override
    public void injectAboutFragment(Fragment aboutFragment) {
    }

    @Override
    public void injectAdvancedSettingsFragment(Fragment advancedSettingsFragment) {
    }

    @Override
    public void injectBandwidthSettingsFragment(Fragment bandwidthSettingsFragment) {
    }

    @Override
    public void injectDebugSettingsFragment(Fragment debugSettingsFragment) {
    }

    @Override
    public void injectSendFeedbackFragment(Fragment sendFeedbackFragment) {
    }

    /**
     * Delegation gives a fragment's view models the same key set and a new ViewModelCBuilder on
     * the same retained parent as the activity's own.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * Holds the Activity seed, creates fragment builders and the view-model factory, and injects
   * MainActivity.
   */
  private static final class ActivityCImpl extends BaseActivity {
    /**
     * Every NetworkChangeObserver this component makes is bound to this activity.
     */
    private final Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
    }

    /**
     * The activity is both the context and the listener of the observer.
     */
    private NetworkChangeObserver networkChangeObserver() {
      // Not cached: every call, and so every MainActivity injection, gets a new observer.
      return new NetworkChangeObserver(activity);
    }

    /**
     * MainActivity's only injected member is its network observer.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity2(activity);
    }

    /**
     * Java picks the overload by static type, so a MainActivity passed as a plain Activity lands
     * here and gets no observer.
     */
    @Override
    public void inject(Activity accountManagerLoginActivity) {
    }

    /**
     * The view models made through the component; any other view model falls to the default
     * factory.
     */
    private Map<Class<?>, Boolean> getViewModelKeys() {
      // Rebuilt on each call, and the TRUE values only mark membership. These seven keys and the
      // seven entries of getHiltViewModelMap must be changed together.
      return MapBuilder.<Class<?>, Boolean>newMapBuilder(7).put(MainActivityViewModel.class, Boolean.TRUE).put(AccountManagerLoginViewModel.class, Boolean.TRUE).put(LoginViewModel.class, Boolean.TRUE).put(StartViewModel.class, Boolean.TRUE).put(SettingsViewModel.class, Boolean.TRUE).put(DebugSettingsViewModel.class, Boolean.TRUE).put(SendFeedbackViewModel.class, Boolean.TRUE).build();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A new factory on each call, over a fresh key map and a view-model builder tied to this
      // activity's retained parent rather than to this activity.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragments get this activity component as their parent. Each call starts a fresh builder
      // that still needs the fragment.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // The field is written directly, so it has to stay public while MainActivity is in another
      // package.
      instance.networkChangeObserver = networkChangeObserver();
      return instance;
    }
  }

  /**
   * Builds all seven providers at construction, then gives Hilt's factory the map from view-model
   * class to provider.
   */
  private static final class ViewModelCImpl extends BaseViewModel {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck, so every get builds a new view model.
     */
    private Provider<StartViewModel> startViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<AccountManagerLoginViewModel> accountManagerLoginViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<DebugSettingsViewModel> debugSettingsViewModelProvider;

    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The providers must exist before getHiltViewModelMap is read, so initialize runs inside the
      // constructor.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each id must match a case of SwitchingProvider.get below. An id with no case throws
      // AssertionError on its first get.
      this.startViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.accountManagerLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.debugSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.sendFeedbackViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw casts let each typed provider stand in for Provider<ViewModel>. The map is rebuilt
      // on each call, but its providers are the fields set in initialize.
      return MapBuilder.<Class<?>, javax.inject.Provider<ViewModel>>newMapBuilder(7)
          .put(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider)
          .put(AccountManagerLoginViewModel.class, (Provider) accountManagerLoginViewModelProvider)
          .put(LoginViewModel.class, (Provider) loginViewModelProvider)
          .put(StartViewModel.class, (Provider) startViewModelProvider)
          .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
          .put(DebugSettingsViewModel.class, (Provider) debugSettingsViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider).build();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No assisted factories are registered, so every view model here is made through
      // getHiltViewModelMap.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Dispatches on id to one view-model constructor. Inputs from DoubleCheck providers in the
     * singleton are shared across view models, and those from its plain methods are new for each
     * view model.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.evvotec.anymeeting.ui.features.start.StartViewModel
          // The start screen's view of the account is the app's AuthInteractor.
          return (T) new StartViewModel(singletonCImpl.authInteractorProvider.get());

          case 1: // net.evvotec.anymeeting.ui.features.login.LoginViewModel
          // The login use case is built fresh, with new Retrofit APIs and HTTP clients. Only its
          // account repository and user preference store are shared singletons.
          return (T) new LoginViewModel(singletonCImpl.loginUseCase(), CalendarHelper.INSTANCE);

          case 2: // net.evvotec.anymeeting.ui.features.accountmanager.AccountManagerLoginViewModel
          // Gets the same AuthInteractor instance as the start screen, because
          // authInteractorProvider is DoubleCheck-wrapped.
          return (T) new AccountManagerLoginViewModel(singletonCImpl.authInteractorProvider.get());

          case 3: // net.evvotec.anymeeting.ui.features.settings.SettingsViewModel
          // The account as the settings see it, and the theme store and its mapper, are the app's.
          return (T) new SettingsViewModel(singletonCImpl.updateSettingsHelper(), singletonCImpl.authInteractorProvider.get(), singletonCImpl.profileInteractor(), singletonCImpl.appearanceInteractorProvider.get(), new ConferenceDataMapper(singletonCImpl.context()), new AppUtils(), singletonCImpl.appearanceDataMapper());

          case 4: // net.evvotec.anymeeting.ui.features.settings.features.debugsettings.DebugSettingsViewModel
          // updateSettingsHelper() builds a new helper, API and debug preference store on every
          // call, so this view model's helper is its own.
          return (T) new DebugSettingsViewModel(singletonCImpl.updateSettingsHelper(), singletonCImpl.authInteractorProvider.get());

          case 5: // net.evvotec.anymeeting.ui.features.settings.features.sendfeedback.SendFeedbackViewModel
          // The profile interactor gets a new FirebirdApi and app preference store, but the shared
          // token provider and user preference store.
          return (T) new SendFeedbackViewModel(singletonCImpl.profileInteractor());

          case 6: // net.evvotec.anymeeting.ui.MainActivityViewModel
          // The cast holds only while the holder yields the Application object; any other Context
          // fails here with ClassCastException.
          return (T) new MainActivityViewModel((Application) singletonCImpl.context(), singletonCImpl.updateSettingsHelper(), singletonCImpl.authInteractorProvider.get());

          // Reached only by an id no case covers; ids 0 to 6 are all handled.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The activity-retained component, which owns the retained lifecycle and starts one activity
   * component per activity instance.
   */
  private static final class ActivityRetainedCImpl extends BaseFragment2 {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle single within this retained component, so every
      // getActivityRetainedLifecycle call returns the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new activity component under this shared retained parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the SwitchingProvider, and later calls return
      // the cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // Hilt's own lifecycle factory supplies the object; 0 is the only id.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The service component; only AuthenticationService is injected through it.
   */
  private static final class ServiceCImpl extends BaseAuthService {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectAuthenticationService(AuthenticationService authenticationService) {
      injectAuthenticationService2(authenticationService);
    }

    private AuthenticationService injectAuthenticationService2(AuthenticationService instance) {
      // A new authenticator on each injection, built over the application context rather than the
      // service.
      instance.mAuthenticator = singletonCImpl.abstractAccountAuthenticator();
      return instance;
    }
  }

  /**
   * The process-wide root. It keeps nine DoubleCheck providers for the objects that must be shared
   * and builds everything else anew in its helper methods.
   */
  private static final class SingletonCImpl extends BaseDialogFragment {
    private final ContextHolder applicationModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Auth, login, profile and appearance all get this one user preference store.
     */
    private Provider<PrefsStorage> userPrefsStorageProvider;

    private Provider<AuthInteractor> authInteractorProvider;

    /**
     * One token provider over the shared token store, given to the calendar, meeting and profile
     * code.
     */
    private Provider<ITokenProvider> tokenProvider;

    private Provider<CalendarDependencies> calendarDependenciesProvider;

    private Provider<MeetingDependencies> meetingDependenciesProvider;

    private Provider<JoinDependencies> joinDependenciesProvider;

    private Provider<AppearanceInteractor> appearanceInteractorProvider;

    /**
     * The shared token cache; AuthInteractor, AccountRepository and the token provider all read
     * this same instance.
     */
    private Provider<AccountTokenStore> accountTokenStoreProvider;

    private Provider<AccountRepository> accountRepositoryProvider;

    private SingletonCImpl(ContextHolder applicationModuleParam) {
      this.applicationModule = applicationModuleParam;
      // The provider fields are set only in initialize, so nothing may call a provider before the
      // constructor returns.
      initialize(applicationModuleParam);

    }

    private Context context() {
      // Not stored; every helper below that needs a Context goes through here.
      return ContextModule.provideContext(applicationModule);
    }

    private AccountManager accountManager() {
      // Called anew each time; the auth interactor, token store and repository each take their
      // AccountManager from here.
      return AccountManager.get(context());
    }

    /**
     * The app's display name, which the features show in their texts.
     */
    private String appName() {
      return context().getString(R.string.app_name);
    }

    /**
     * The environment in effect; it decides the hosts the features talk to. One chosen on the debug screen (which
     * restarts the app for it) is the one the app starts on.
     */
    private Configuration configuration() {
      // Builds a new debug PrefsStorage on every call. A stored name that is not a Configuration
      // constant makes valueOf throw IllegalArgumentException, which fails the building of the
      // calendar and meeting dependencies.
      String chosen = new PrefsStorage(context(), new Gson(), PrefsStorage.PREF_FILE_DEBUG).getString(context().getString(R.string.settings_key_debug_environment), null);
      // With nothing stored, whatever EnvironmentConfig already holds stays in effect.
      if (chosen != null) {
        EnvironmentConfig.setEnvironment(Configuration.valueOf(chosen));
      }
      return EnvironmentConfig.getEnvironment();
    }

    /**
     * Each feature gets a builder of its own, so what one adds to its client stays out of the
     * other's.
     */
    private OkHttpClient.Builder okHttpClientBuilder() {
      return new OkHttpClient.Builder();
    }

    private AccountTokenStore accountTokenStore() {
      // Goes through the DoubleCheck provider, so it always returns the one shared store.
      return accountTokenStoreProvider.get();
    }

    /**
     * The service's REST API without the account's token (login, token exchange, the host profile with the
     * token passed in).
     */
    private FirebirdApi firebirdApi() {
      // Built on every call, with its own client and the base URL read from EnvironmentConfig at
      // that moment. An API made before an environment change keeps the old host.
      return new Retrofit.Builder().baseUrl(EnvironmentConfig.getFirebirdApiUrl()).client(okHttpClientBuilder().build())
          .addConverterFactory(GsonConverterFactory.create()).build().create(FirebirdApi.class);
    }

    /**
     * The identity server's endpoints, called as the app's client.
     */
    private StsApi stsApi() {
      // Only this client adds the client-id interceptor, which applies to every request made
      // through it.
      OkHttpClient client = okHttpClientBuilder().addInterceptor(new ClientIdAuthInterceptor(LoginUseCase.STS_CLIENT_ID, "")).build();
      return new Retrofit.Builder().baseUrl(EnvironmentConfig.stsUrl()).client(client)
          .addConverterFactory(GsonConverterFactory.create()).build().create(StsApi.class);
    }

    private LoginUseCase loginUseCase() {
      // The STS URL is passed in as a value, fixed when the use case is built.
      return new LoginUseCase(firebirdApi(), stsApi(), accountRepositoryProvider.get(), userPrefsStorageProvider.get(), EnvironmentConfig.stsUrl());
    }

    private AbstractAccountAuthenticator abstractAccountAuthenticator() {
      // Each call makes a new authenticator over the application context.
      return new AccountAuthenticatorImpl(context());
    }

    private AppearanceDataMapper appearanceDataMapper() {
      return new AppearanceDataMapper();
    }

    /**
     * The hidden debug settings (debug mode, environment) and the mandatory-update check.
     */
    private UpdateSettingsHelper updateSettingsHelper() {
      // A separate PrefsStorage over the same debug file that configuration() reads. The update
      // check goes through a new FirebirdApi.
      PrefsStorage debugPrefs = new PrefsStorage(context(), new Gson(), PrefsStorage.PREF_FILE_DEBUG);
      return new UpdateSettingsHelper(new UpdateRepository(firebirdApi()), new SettingsRepository(context(), debugPrefs));
    }

    /**
     * The signed-in host's profile (GET /api/host with the account's token).
     */
    private ProfileInteractor profileInteractor() {
      // The token provider and user preferences are the shared ones; the app preference store is
      // new on each call.
      return new ProfileInteractor(firebirdApi(), tokenProvider.get(), userPrefsStorageProvider.get(),
          new PrefsStorage(context(), new Gson(), PrefsStorage.PREF_FILE_APP));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ContextHolder applicationModuleParam) {
      // Order here does not matter, because nothing is built until a get. Each DoubleCheck
      // provider builds at most once and then returns that instance on every thread. A chain of
      // gets that loops back to a provider still being built makes DoubleCheck throw.
      this.userPrefsStorageProvider = DoubleCheck.provider(new SwitchingProvider<PrefsStorage>(singletonCImpl, 0));
      this.authInteractorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInteractor>(singletonCImpl, 1));
      this.tokenProvider = DoubleCheck.provider(new SwitchingProvider<ITokenProvider>(singletonCImpl, 2));
      this.calendarDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<CalendarDependencies>(singletonCImpl, 3));
      this.meetingDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<MeetingDependencies>(singletonCImpl, 4));
      this.joinDependenciesProvider = DoubleCheck.provider(new SwitchingProvider<JoinDependencies>(singletonCImpl, 5));
      this.appearanceInteractorProvider = DoubleCheck.provider(new SwitchingProvider<AppearanceInteractor>(singletonCImpl, 6));
      this.accountTokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<AccountTokenStore>(singletonCImpl, 7));
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 8));
    }

    @Override
    public void inject(MeetingApp app) {
      // Forces the calendar, meeting, appearance and join objects to be built at the moment the
      // application is injected.
      injectMeetingApp2(app);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set, so no module supplies a value for Hilt's fragment context setting.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new retained builder bound to this singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new service builder bound to this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    private MeetingApp injectMeetingApp2(MeetingApp instance) {
      // Calendar goes first, so it builds the token store and token provider and reads the
      // environment. Meeting then reuses those and adds the auth interactor and account
      // repository, leaving join and appearance to reuse cached objects.
      instance.calendarDependencies = calendarDependenciesProvider.get();
      instance.meetingDependencies = meetingDependenciesProvider.get();
      instance.appearanceInteractor = appearanceInteractorProvider.get();
      instance.appearanceDataMapper = appearanceDataMapper();
      instance.joinDependencies = joinDependenciesProvider.get();
      return instance;
    }

    /**
     * Dispatches by id for the DoubleCheck-wrapped providers. Each case reaches other shared
     * objects through their providers, so they stay single.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.evvotec.anymeeting.common.data.cache.PrefsStorage (user preferences)
          // The user store over PREF_FILE_USER; the debug and app stores elsewhere are new
          // instances on each use.
          return (T) new PrefsStorage(singletonCImpl.context(), new Gson(), PrefsStorage.PREF_FILE_USER);

          case 1: // net.evvotec.anymeeting.domain.interactors.settings.AuthInteractor
          // stsApi is passed as a method reference, so the interactor gets a new STS API each time
          // it calls it, not one fixed now.
          return (T) new AuthInteractor(singletonCImpl.accountManager(), singletonCImpl.accountRepositoryProvider.get(), singletonCImpl.accountTokenStore(), singletonCImpl::stsApi, singletonCImpl.userPrefsStorageProvider.get());

          case 2: // net.evvotec.anymeeting.common.data.auth.ITokenProvider
          return (T) new AccountTokenProvider(singletonCImpl.accountTokenStore());

          case 3: // net.evvotec.anymeeting.calendar.api.CalendarDependencies
          // Gets its own client builder and reads the environment once. Because the result is
          // cached, a later environment change never reaches this object.
          return (T) new CalendarDependencies(singletonCImpl.appName(), singletonCImpl.configuration(), singletonCImpl.okHttpClientBuilder(), singletonCImpl.tokenProvider.get());

          case 4: // net.evvotec.anymeeting.meeting.api.MeetingDependencies
          // The app has one activity: notifications open it, and it hosts the meeting.
          return (T) new MeetingDependencies(singletonCImpl.appName(), singletonCImpl.configuration(), singletonCImpl.okHttpClientBuilder(), singletonCImpl.tokenProvider.get(), singletonCImpl.authInteractorProvider.get(), MainActivity.class, MainActivity.class);

          case 5: // net.evvotec.anymeeting.join.api.JoinDependencies
          // Shares the one AuthInteractor with the meeting feature and the view models.
          return (T) new JoinDependencies(singletonCImpl.appName(), singletonCImpl.authInteractorProvider.get());

          case 6: // settings.UpdateSettings (the theme store)
          // The appearance interactor stores through the shared user preference store.
          return (T) new AppearanceInteractor(singletonCImpl.userPrefsStorageProvider.get());

          case 7: // auth.token.AccountTokenStore (one token cache for the whole app)
          // The same CalendarHelper object goes to the token store, the repository and the login
          // view model.
          return (T) new AccountTokenStore(singletonCImpl.accountManager(), CalendarHelper.INSTANCE);

          case 8: // net.evvotec.anymeeting.data.repository.auth.AccountRepository
          // accountTokenStore() returns the cached store, so the repository and the interactor
          // share one token cache.
          return (T) new AccountRepository(singletonCImpl.accountManager(), singletonCImpl.accountTokenStore(), CalendarHelper.INSTANCE);

          // Reached only by an id no case covers; ids 0 to 8 are all handled.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
