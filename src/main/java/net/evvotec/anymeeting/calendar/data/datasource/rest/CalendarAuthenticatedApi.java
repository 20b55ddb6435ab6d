/*
 * Retrofit sees each call as a Kotlin suspend function: in Java a suspend function takes a
 * trailing Continuation and returns Object so that the coroutine can suspend.
 * CalendarApiRepository wraps these calls so that HTTP errors come out as mapped exceptions, while
 * request and response bodies go through the client's converter.
 */
package net.evvotec.anymeeting.calendar.data.datasource.rest;

import app.calendar.model.CalendarSyncSettings;
import app.meeting.data.ScheduledMeetingData;
import calendar.api.CalendarSignUpConfirmation;
import calendar.api.CalendarSignUpUrl;
import calendar.api.ConnectImpersonateRequest;
import calendar.api.FeaturesResponse;
import calendar.api.ScheduleMeetingRequest;
import calendar.api.UserCalendarStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The calendar service (EnvironmentConfig.getCalendarApiUrl()): the user's connected cloud calendar, its sign-up
 * link, and meetings scheduled into it. Credentials are added by the client's token interceptor.
 */
public interface CalendarAuthenticatedApi {
    /** The account's features; CalendarIntegration gates the calendar screens. */
    @GET("/api/v1/features")
    Object getFeatures(Continuation<? super FeaturesResponse> continuation);

    /**
     * The user's own connection; its calendarProvider is what ProfileInteractor stores for the
     * widgets.
     */
    @GET("/api/v1/calendar/status")
    Object getUserCalendarStatus(Continuation<? super UserCalendarStatus> continuation);

    /** The status of another account's calendar, for accounts the user may act for. */
    @GET("/api/v1/calendar/status/{accountId}")
    Object getCalendarStatusFor(@Path("accountId") String accountId, Continuation<? super UserCalendarStatus> continuation);

    /** Whether the user may act for the account of the given e-mail. */
    @POST("/api/v1/calendar/impersonate")
    Object isImpersonateAccountExist(@Body ConnectImpersonateRequest request, Continuation<? super Boolean> continuation);

    /**
     * CalendarApiRepository turns a missing url in the response into an empty string.
     */
    @GET("/api/v1/calendar/signup")
    Object getCalendarSignUpUrl(Continuation<? super CalendarSignUpUrl> continuation);

    /** Confirms the sign-up with what the return link carried. */
    @POST("/api/v1/calendar/signup/confirm")
    Object confirmCalendarSignUp(@Body CalendarSignUpConfirmation confirmation, Continuation<? super Unit> continuation);

    /**
     * The body is read as a plain String.
     */
    @GET("/api/v1/calendar/user")
    Object getCalendarUserId(Continuation<? super String> continuation);

    /**
     * Sends the whole CalendarSyncSettings object as the body.
     */
    @PUT("/api/v1/calendar/settings")
    Object syncCalendarSettings(@Body CalendarSyncSettings settings, Continuation<? super Unit> continuation);

    /**
     * After this succeeds, ProfileInteractor clears the stored provider and turns sync off.
     */
    @DELETE("/api/v1/calendar")
    Object disconnectCalendar(Continuation<? super Unit> continuation);

    /**
     * The answer is mapped to a ScheduledMeeting, and a result the mapper rejects fails the call.
     */
    @POST("/api/v1/calendar/meetings")
    Object scheduleMeeting(@Body ScheduleMeetingRequest request, Continuation<? super ScheduledMeetingData> continuation);
}
