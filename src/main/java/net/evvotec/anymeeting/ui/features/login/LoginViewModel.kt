/*
 * A view model drives a multi-step login screen: the user enters an email, which is checked
 * against a pattern, and then either types a password or signs in through a web page whose
 * credentials are traded for an account token. The single `loginState` LiveData is the state
 * machine, and most public LiveData are mappings of it that set visibility, enablement and text.
 * Failures are sorted in `showLoginError` and posted as single-use events on separate error
 * channels. The continue button runs on the IO dispatcher, so state changes are posted rather than
 * set, and `loginJob` keeps the running attempt so a back press can cancel it.
 */
package net.evvotec.anymeeting.ui.features.login

import app.meeting.viewstate.ForwardingObserver
import android.accounts.AccountManager
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.LoginResult as AuthAccount
import auth.LoginResult
import com.ascend.mobilemeetings.R
import app.lazy.ConsumableValue
import util.CalendarHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.livedata.sendEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.ui.features.login.model.LoginInterceptorWebClient
import net.evvotec.anymeeting.ui.model.auth.LoginError
import net.evvotec.logger.Analytics
import app.resources.FormattedText
import usecases.LoginUseCase
import app.common.util.RegexPatterns

/**
 * `featureFlags` is used here only to decide whether an exception counts as an authentication
 * failure.
 */
class LoginViewModel constructor(
    private val loginUseCase: LoginUseCase,
    private val featureFlags: CalendarHelper
) : ViewModel() {
    init {
        // Runs on construction, before any login attempt can start.
        loginUseCase.resetSession()
    }

    /**
     * The client is built with the redirect URL and this view model's scope. Its `pageLoaded` feed
     * drives `loginState`, and its `credentials` feed drives `loginResult`.
     */
    val webClient: LoginInterceptorWebClient = LoginInterceptorWebClient(
        STS_REDIRECT_URL,
        viewModelScope
    )
    private val loginState = MediatorLiveData<LoginState>().apply {
        value = LoginState.EMAIL
        // A loaded page reveals the web view once it is expected
        @Suppress("UNCHECKED_CAST")
        addSource(webClient.pageLoaded, LoginSwitchObserver(this as MediatorLiveData<Any?>, 0))
    }
    /**
     * `setEmail` stores the email trimmed, while the password is kept exactly as typed.
     */
    private var email = ""
    private var password = ""

    /**
     * Replaced on every launch, and cancelled by the back-press handler.
     */
    private var loginJob: Job? = null

    /**
     * The checks run in order: a `LoginError` passes through unchanged, any `IOException` counts
     * as NETWORK, `featureFlags` decides AUTH, and everything else, including null, is UNKNOWN.
     * For example, a `SocketTimeoutException` is an `IOException`, so it shows
     * `error_no_internet`.
     */
    private fun showLoginError(e: Exception?) {
        val error = when {
            e is LoginError -> e
            e is IOException -> LoginError(LoginError.Type.NETWORK, e)
            e != null && featureFlags.isAuthError(e) -> LoginError(LoginError.Type.AUTH, e)
            else -> LoginError(LoginError.Type.UNKNOWN, e)
        }
        error.printStackTrace()
        when (error.type) {
            LoginError.Type.NETWORK -> networkErrorEvents.postValue(errorEvent(R.string.error_no_internet))
            LoginError.Type.AUTH -> {
                // Callers post a state just before calling this, and `postValue` is delivered
                // later, so the value may still be a progress state. PASSWORD_PROGRESS is in
                // `passwordStates`, so the message still lands on the password field.
                when (loginState.value) {
                    in passwordStates -> passwordErrorEvents.postValue(errorEvent(R.string.validation_password_or_username_invalid))
                    in emailStates -> emailErrorEvents.postValue(errorEvent(R.string.validation_email_invalid))
                    else -> unknownErrorEvents.postValue(errorEvent(R.string.error_unknown))
                }
            }
            LoginError.Type.UNKNOWN -> unknownErrorEvents.postValue(errorEvent(R.string.error_unknown))
            else -> Unit
        }
    }

    fun canRegister(): Boolean = loginUseCase.canRegister()

    private val loginResult = MediatorLiveData<AuthAccount>().apply {
        addSource(webClient.credentials, ForwardingObserver(this@LoginViewModel, 17))
    }

    fun onContinueButtonClick() {
        // The branch reads the current state. In progress or web-view states a click does nothing.
        loginJob = viewModelScope.launch(Dispatchers.IO) {
            when (loginState.value) {
                LoginState.EMAIL -> {
                    loginState.postValue(LoginState.EMAIL_PROGRESS)
                    submitEmail()
                }
                LoginState.PASSWORD -> {
                    loginState.postValue(LoginState.PASSWORD_PROGRESS)
                    doLoginWithPassword()
                }
                else -> Unit
            }
        }
    }

    private suspend fun checkIsAdUser() {
        // Every email is currently treated as belonging to an AD user
        val result = LoginResult(true)
        if (result.error != null) {
            loginState.postValue(LoginState.EMAIL)
            showLoginError(result.error)
            return
        }
        // True moves to WEB_VIEW_PRELOAD and posts the STS login URL for this email on
        // `passwordResetEvents`. False moves to password entry.
        if (result.value == true) {
            loginState.postValue(LoginState.WEB_VIEW_PRELOAD)
            val url = loginUseCase.getStsLoginUrl(email)
            passwordResetEvents.postValue(ConsumableValue(url))
        } else {
            loginState.postValue(LoginState.PASSWORD)
        }
    }

    private suspend fun doLoginWithPassword() {
        // An empty password never reaches the use case; the screen goes back to PASSWORD with an
        // "empty" message.
        if (password.isEmpty()) {
            loginState.postValue(LoginState.PASSWORD)
            passwordErrorEvents.postValue(errorEvent(R.string.validation_password_empty))
            return
        }
        val result = loginUseCase.loginWithPassword(email, password)
        if (result.error != null) {
            loginState.postValue(LoginState.PASSWORD)
            showLoginError(result.error)
        } else {
            // Success is logged with method "legacy", and the account goes to `loginResult`, which
            // feeds `loginResultBundle`.
            Analytics.logEvent("login") { putString("method", "legacy") }
            loginResult.postValue(result.value)
        }
    }

    private suspend fun submitEmail() {
        when {
            // Since `setEmail` trims, whitespace-only input arrives here as an empty string and
            // gets the "empty" message rather than "invalid".
            email.isBlank() -> {
                loginState.postValue(LoginState.EMAIL)
                emailErrorEvents.postValue(errorEvent(R.string.validation_email_empty))
            }
            RegexPatterns.emailPattern.matcher(email).matches() -> checkIsAdUser()
            else -> {
                loginState.postValue(LoginState.EMAIL)
                emailErrorEvents.postValue(errorEvent(R.string.validation_email_invalid))
            }
        }
    }

    private fun doLoginWithWebViewResult(webLoginCredentialsLoginResult: LoginResult<LoginInterceptorWebClient.WebLoginCredentials>) {
        // This runs on the scope's default dispatcher, unlike `onContinueButtonClick`. Missing
        // credentials go back to EMAIL with the carried error; if that error is null, it is shown
        // as UNKNOWN.
        loginJob = viewModelScope.launch {
            val credentials = webLoginCredentialsLoginResult.value
            if (credentials == null) {
                loginState.postValue(LoginState.EMAIL)
                showLoginError(webLoginCredentialsLoginResult.error)
                return@launch
            }
            val loginResult = loginUseCase.loginWithStsToken(credentials.username, credentials.token)
            if (loginResult.error != null) {
                loginState.postValue(LoginState.EMAIL)
                showLoginError(loginResult.error)
            } else {
                Analytics.logEvent("login") { putString("method", "sts") }
                this@LoginViewModel.loginResult.postValue(loginResult.value)
            }
        }
    }

    fun setEmail(email: String) {
        this.email = email.trim()
        // Each edit sends a null event on the email error channel.
        emailErrorEvents.sendEvent(null)
    }

    fun setPassword(s: String) {
        password = s
        passwordErrorEvents.sendEvent(null)
    }

    val loginResultBundle = loginResult.mapLiveData {
        if (it != null) {
            // The result has the shape AccountManager expects: account name, type and token, plus
            // `booleanResult` set to true. A null account maps to null.
            Bundle().apply {
                putBoolean("booleanResult", true)
                putString(AccountManager.KEY_ACCOUNT_NAME, it.accountName)
                putString(AccountManager.KEY_ACCOUNT_TYPE, it.accountType)
                putString(AccountManager.KEY_AUTHTOKEN, it.token)
            }
        } else {
            null
        }
    }

    /**
     * The callback starts disabled.
     */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Cancelling first stops a running attempt from posting a later state over the one set
            // here.
            loginJob?.cancel()
            if (loginState.value in webViewStates) {
                loginState.postValue(LoginState.EMAIL)
                // Leaving the web view also posts an empty string on the channel that carried the
                // STS URL.
                passwordResetEvents.postValue(ConsumableValue(""))
            } else {
                // One step back: PASSWORD_PROGRESS goes to PASSWORD, and every other state goes to
                // EMAIL.
                loginState.postValue(loginState.value?.getPrevious() ?: LoginState.EMAIL)
            }
        }
    }

    /**
     * True in every state except EMAIL.
     */
    val backPressDispatcherEnabled = loginState.mapLiveData { it != LoginState.EMAIL }
    val webViewVisible = loginState.mapLiveData {
        // WEB_VIEW_PRELOAD is left out, so the web view stays hidden while the page loads until
        // `showWebViewIfPreloaded` switches to WEB_VIEW.
        it in arrayOf(LoginState.WEB_VIEW, LoginState.WEB_VIEW_PROGRESS)
    }
    val loginPanelVisible = loginState.mapLiveData { it !in webViewStates }
    /**
     * Input is disabled exactly when the progress indicator shows, and preload counts as progress.
     */
    val loginInputEnabled = loginState.mapLiveData { it !in progressStates }
    val progressVisibility = loginState.mapLiveData { it in progressStates }
    val emailEditTextVisibility = loginState.mapLiveData { it in emailStates }
    val passwordEditTextVisibility = loginState.mapLiveData { it in passwordStates }
    val stsProgressHintVisibility = loginState.mapLiveData { it == LoginState.WEB_VIEW_PRELOAD }
    fun handleImeAction(i: Int): Boolean =
        if (i in intArrayOf(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE)) {
            onContinueButtonClick()
            true
        } else {
            false
        }

    /**
     * False in every state.
     */
    val registerVisibility = loginState.mapLiveData { false}
    val titleText = loginState.mapLiveData {
        if (it in emailStates) {
            StringResourceWrapper(R.string.email_verification_title)
        } else {
            StringResourceWrapper(R.string.password_verification_title)
        }
    }
    val nextBtnText = loginState.mapLiveData {
        if (it in emailStates) {
            StringResourceWrapper(R.string.button_next)
        } else {
            StringResourceWrapper(R.string.button_login_start)
        }
    }
    /**
     * The password subtitle is formatted with the stored, trimmed email.
     */
    val subtitleText1 = loginState.mapLiveData {
        if (it in emailStates) {
            FormattedText(StringResourceWrapper(R.string.email_verification_subtitle), false)
        } else {
            FormattedText(
                StringResourceWrapper(
                    R.string.password_verification_subtitle,
                    email
                ), true
            )
        }
    }
    val subtitleText2 = loginState.mapLiveData {
        if (it in emailStates) {
            StringObjectWrapper("")
        } else {
            StringResourceWrapper(R.string.password_verification_subtitle2)
        }
    }
    /**
     * Kotlin initializes properties in declaration order. Every event field must stay above
     * `loginMethod`, which registers these fields as sources when it is built.
     */
    private val passwordResetEvents = MutableLiveData<ConsumableValue<String>>()

    fun getEmailErrorEvents(): MutableLiveData<ConsumableValue<StringResourceWrapper?>> {
        return emailErrorEvents
    }

    private val emailErrorEvents = MutableLiveData<ConsumableValue<StringResourceWrapper?>>()

    fun getPasswordResetEvents(): MutableLiveData<ConsumableValue<String>> {
        return passwordResetEvents
    }

    fun getPasswordErrorEvents(): MutableLiveData<ConsumableValue<StringResourceWrapper?>> {
        return passwordErrorEvents
    }

    private val passwordErrorEvents = MutableLiveData<ConsumableValue<StringResourceWrapper?>>()

    fun getUnknownErrorEvents(): MutableLiveData<ConsumableValue<StringResourceWrapper?>> {
        return unknownErrorEvents
    }

    private val unknownErrorEvents = MutableLiveData<ConsumableValue<StringResourceWrapper?>>()

    fun getNetworkErrorEvents(): MutableLiveData<ConsumableValue<StringResourceWrapper?>> {
        return networkErrorEvents
    }

    private val networkErrorEvents= MutableLiveData<ConsumableValue<StringResourceWrapper?>>()
    val loginMethod = MediatorLiveData<String?>().apply {
        addSource(loginState, LoginDispatchObserver(this, 0))
        // Error events re-emit the current login method
        addSource(unknownErrorEvents) { value = value }
        addSource(passwordErrorEvents) { value = value }
        addSource(emailErrorEvents) { value = value }
    }

    /**
     * Wraps a string resource id in a single-use event.
     */
    private fun errorEvent(value: Int) = ConsumableValue<StringResourceWrapper?>(StringResourceWrapper(value))
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
        // Removes every WebView cookie, so a later web login starts without this session's
        // cookies.
        CookieManager.getInstance()?.removeAllCookies(null)
    }

    companion object {
        /**
         * WEB_VIEW_PRELOAD is in both the progress and email groups. During preload the email
         * field, spinner and STS hint all show, and input is disabled.
         */
        private val progressStates = arrayOf(
            LoginState.EMAIL_PROGRESS,
            LoginState.PASSWORD_PROGRESS,
            LoginState.WEB_VIEW_PROGRESS,
            LoginState.WEB_VIEW_PRELOAD
        )
        private val webViewStates = arrayOf(
            LoginState.WEB_VIEW,
            LoginState.WEB_VIEW_PROGRESS
        )
        private val emailStates = arrayOf(
            LoginState.EMAIL,
            LoginState.EMAIL_PROGRESS,
            LoginState.WEB_VIEW_PRELOAD
        )
        private val passwordStates = arrayOf(
            LoginState.PASSWORD,
            LoginState.PASSWORD_PROGRESS
        )

        const val INITIAL_INDEX = 0
        /**
         * Given to `webClient` as its redirect URL.
         */
        private const val STS_REDIRECT_URL = "ascendmeeting://ststoken"

        /**
         * The cast is unchecked. A result holding a value of another type fails only when
         * `credentials` is used inside the launched coroutine.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleWebViewResult(viewModel: LoginViewModel, result: LoginResult<*>) =
            viewModel.doLoginWithWebViewResult(result as LoginResult<LoginInterceptorWebClient.WebLoginCredentials>)

        /** A loaded page reveals the web view once it is expected (see [LoginSwitchObserver]). */
        @JvmStatic
        fun showWebViewIfPreloaded(loginState: MediatorLiveData<Any?>) {
            // Only preload or a web-view state moves to WEB_VIEW; a page load during EMAIL or
            // PASSWORD is ignored. It sets `value` directly, so it must run on the main thread.
            if (loginState.value in webViewStates || loginState.value == LoginState.WEB_VIEW_PRELOAD) {
                loginState.value = LoginState.WEB_VIEW
            }
        }

        /** The login state's method name, reported to analytics (see [LoginDispatchObserver]). */
        @JvmStatic
        fun updateLoginMethod(loginMethod: MediatorLiveData<Any?>, state: LoginState?) {
            loginMethod.postValue(
                when {
                    // Any state that is neither password nor web view, including WEB_VIEW_PRELOAD
                    // and null, reports "login_email".
                    state in passwordStates -> "login_password"
                    state in webViewStates -> "login_web"
                    else -> "login_email"
                }
            )
        }
    }

    enum class LoginState {

        EMAIL, EMAIL_PROGRESS, PASSWORD, PASSWORD_PROGRESS, WEB_VIEW_PRELOAD, WEB_VIEW, WEB_VIEW_PROGRESS;

        /**
         * Only PASSWORD_PROGRESS steps back to PASSWORD; every other state, PASSWORD included,
         * steps back to EMAIL.
         */
        fun getPrevious() = if (this == PASSWORD_PROGRESS) PASSWORD else EMAIL
    }
}
