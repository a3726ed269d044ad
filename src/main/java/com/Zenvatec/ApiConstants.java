/*
 * Holds shared string values for the app's network calls: relative service paths, request field
 * and header names, base URLs, and public static non-final fields that act as mutable state for
 * the whole process. Every member is static, so all classes read and write the same values without
 * an instance.
 */
package com.Zenvatec;

public class ApiConstants {
    /**
     * Not final, so any code may reassign it at runtime, and every later reader sees the new
     * value.
     */
    public static String AID = "YOUR_AID";
    public static final String AUTHENTICATE = "SharedServices/SharedData.svc/rest/Authenticate";
    /**
     * Whatever the constant is called, its value is the Content-Type header name.
     */
    public static final String ACCESSTOKEN = "Content-Type";
    public static final String AUTHORIZATION = "Authorization";
    public static final String ACCEPT = "Accept";
    /**
     * Holds the Accept-Encoding header name.
     */
    public static final String ENCOADING = "Accept-Encoding";
    /**
     * Relative paths with no scheme or host; each air-service path here ends with a slash, while
     * AUTHENTICATE does not.
     */
    public static final String FLIGHT_SEARCH = "BookingEngineService_Air/AirService.svc/rest/Search/";
    public static final String FARE_QUOTE = "BookingEngineService_Air/AirService.svc/rest/FareQuote/";
    public static final String BOOK_NON_LCC = "BookingEngineService_Air/AirService.svc/rest/Book/";
    public static final String TICKET = "BookingEngineService_Air/AirService.svc/rest/Ticket/";
    public static final String GET_BOOKING_DETAILS = "BookingEngineService_Air/AirService.svc/rest/GetBookingDetails/";
    public static final String SSR = "BookingEngineService_Air/AirService.svc/rest/SSR/";
    public static final String FARE_RULE = "BookingEngineService_Air/AirService.svc/rest/FareRule/";

    /**
     * These are key names rather than values, and their case is kept as written, for example
     * ClientId and UserName.
     */
    public static final String GRANT_TYPE = "grant_type";
    public static final String CLIENT_ID = "ClientId";
    public static final String USERNAME = "UserName";
    public static final String PASSWORD = "Password";
    public static final String END_USER_IP = "EndUserIp";

    public static final String JOURNEY_TYPE = "JourneyType";
    public static final String TOKEN_ID = "TokenId";
    public static final String ORIGIN = "Origin";
    public static final String DESTINATION = "Destination";
    public static final String DIRECT_FLIGHT = "DirectFlight";
    public static final String ONE_STOP_FLIGHT = "OneStopFlight";
    public static final String ADULT = "AdultCount";
    public static final String CHILD = "ChildCount";
    public static final String INFANT = "InfantCount";
    public static final String PREFERRED_DEPARTURE_TIME = "PreferredDepartureTime";
    public static final String PREFERRED_ARRIVAL_TIME = "PreferredArrivalTime";
    public static final String FLIGHT_CABIN_CLASS = "FlightCabinClass";
    public static final String RESULT_INDEX = "ResultIndex";
    public static final String TRACE_ID = "TraceId";
    public static final String PNR = "PNR";
    public static final String BOOKING_ID = "BookingId";
    public static final String TYPE = "Type";

    /**
     * Full URLs over plain http; they are not final, so they can be swapped at runtime. BaseUrl
     * and BbpsUrl start out identical.
     */
    public static String BaseUrlAEPS = "http://partner.rechargeportal.example/vendorapp/AepsApp.aspx";
    public static String BaseUrl = "http://partner.rechargeportal.example/VendorApp/VendorAppRechargeSource.aspx";
    public static String BbpsUrl = "http://partner.rechargeportal.example/VendorApp/VendorAppRechargeSource.aspx";
    /**
     * Already carries its grant_type query parameter, so callers need not add one.
     */
    public static final String AEPS_AUTH = "epMoney/oauth/token?grant_type=client_credentials";

    public static final String GET_BALANCE_INFO = "epMoney/txn/rest/aeps/balanceinfo";
    public static final String SEARCH_CUSTOMER = "epMoney/rest/aeps/searchcustomer";
    public static final String GET_RD_DATA_HASH = "epMoney/rest/aeps/getrddatahash";

    public static final String AUTHENTICATE_URL = "authenticate";
    public static final String LOGIN_URL = "login";
    /**
     * From here on, the non-final fields start empty and serve as session state for the whole
     * process; a value written by one screen stays until it is reassigned or the process ends.
     */
    public static String AuthTag = "";
    public static String mobile = "";
    public static String deviceid = "";
    public static String AgentName = "";
    public static String iin = "";
    public static String mcode = "";
    public static String CheckSum = "";
    public static String Aadhar = "";
    public static String PidData = "";
    public static String AepsService = "";
    public static String AepsToken = "";
    public static String amount = "";
    public static final String Name = "name";
    public static final String Address = "address";
    public static final String LoginID = "LoginID";
    public static final String LoginPassword = "LoginPassword";
    /**
     * Defaults to the string 1, not to an integer.
     */
    public static String flagFlight = "1";

    public static final String JSONDATA = "jsonData";

    /**
     * Instances can be created, but they hold nothing, since every member is static.
     */
    public ApiConstants() {
    }
}
