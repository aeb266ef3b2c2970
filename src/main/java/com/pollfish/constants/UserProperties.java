/*
 * Collects profile attributes about a user in a string-keyed map, with one fixed key per attribute
 * plus caller-chosen custom keys. Each setter stores its argument under its key with put, catches
 * any exception and logs it under POLLFISH_TAG, then returns the same instance so calls can be
 * chained, as in new UserProperties().setGender(Gender.MALE).setAge(25). Because the object is
 * itself the map, callers read the collected values with ordinary map methods, and a later write
 * to the same key replaces the earlier value. The nested interfaces hold string constants for
 * expected values, but no setter checks its argument against them, so any string is stored as
 * given.
 */
package com.pollfish.constants;

import android.util.Log;

import java.util.HashMap;

/**
 * Extends the raw HashMap type, so the map's key and value types are Object. The setters here only
 * put String keys and String values, but inherited methods such as put and putAll accept any
 * object.
 */
public class UserProperties extends HashMap {

    /**
     * Fixed serialization id. HashMap implements Serializable, so this subclass does too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Map keys are instance fields, not static constants, so each instance holds its own copies.
     * Nothing in the class reassigns them, so every instance writes the same key strings. These
     * three are the social-network id keys.
     */
    private String FACEBOOK_ID = "facebook_id";
    private String LINKEDIN_ID = "linkedin_id";
    private String GOOGLE_ID = "google_id";

    /**
     * Keys for contact details and basic demographics. AGE is written by both setAge overloads, so
     * the two overloads overwrite each other.
     */
    private String EMAIL = "email";
    private String GENDER = "gender";
    private String AGE = "age";
    private String AGE_GROUP = "age_group";

    /**
     * Further id and contact keys, each written by exactly one setter.
     */
    private String TWITTER_ID = "twitter_id";
    private String PHONE = "phone";
    private String NAME = "name";

    /**
     * Keys for the remaining demographic attributes. YEAR_OF_BIRTH is shared by the two
     * setYearOfBirth overloads; each of the others has a single setter.
     */
    private String RELIGION = "religion";
    private String SURNAME = "surname";
    private String MARITAL_STATUS = "marital_status";
    private String NATIONALITY = "nationality";
    private String YEAR_OF_BIRTH = "year_of_birth";
    private String PLACE_OF_BIRTH = "place_of_birth";
    private String POLITICAL_VIEW = "political_view";
    private String PLACE_OF_RESIDENCE = "place_of_residence";

    /**
     * Log tag used by every setter's error message, so all failures from this class appear under
     * one tag.
     */
    private static final String POLLFISH_TAG = "PollFish";
    private static final String TAG = UserProperties.class.getSimpleName();

    /**
     * Stores the id under "facebook_id". A null argument is stored as a null value, because
     * HashMap permits null values, and the key then stays present in the map.
     */
    public UserProperties setFacebookId(String facebookId) {

        // The try/catch keeps any exception from put away from the caller. The setter still
        // returns this, so a chain of calls goes on past a failed step and the failure shows only
        // in the log.
        try {
            put(FACEBOOK_ID, facebookId);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Facebook id value provided is invalid");
        }

        // Returning the same instance, not a copy, is what makes chained calls all write into one
        // map.
        return this;
    }

    /**
     * Stores the id under "twitter_id". Calling it twice keeps only the last id, because put
     * replaces the value of an existing key.
     */
    public UserProperties setTwitterId(String twitterId) {

        try {
            put(TWITTER_ID, twitterId);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Twitter id value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the id under "linkedin_id". The value is not trimmed or validated, so an empty string
     * is stored as an empty string.
     */
    public UserProperties setLinkedInId(String linkedInID) {

        try {
            put(LINKEDIN_ID, linkedInID);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "LinkedIn id value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the id under "google_id", following the same put, catch and log, return-this pattern
     * as the other id setters.
     */
    public UserProperties setGoogleId(String googleID) {

        try {
            put(GOOGLE_ID, googleID);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Google id value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the address under "email" exactly as given; no format check is made, so any string,
     * including a malformed one, is kept.
     */
    public UserProperties setEmail(String email) {

        try {
            put(EMAIL, email);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Email value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "gender". Passing Gender.FEMALE stores "female"; a string outside the
     * Gender constants is stored unchanged as well.
     */
    public UserProperties setGender(String gender) {

        try {
            put(GENDER, gender);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "gender value provided is invalid");
        }

        return this;
    }

    /**
     * Converts the number with String.valueOf so the map holds only strings. For example, 25
     * becomes "25", which equals Age._25. There is no range check, so -3 is stored as "-3".
     */
    public UserProperties setAge(int age) {

        try {
            // Writes to the same AGE key as the String overload, so whichever overload is called
            // last wins.
            put(AGE, String.valueOf(age));
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "age value provided is invalid");
        }

        return this;
    }

    /**
     * String form of the age setter. setAge(30).setAge("other") leaves "other" under "age",
     * because the second put replaces the first.
     */
    public UserProperties setAge(String age) {

        try {
            put(AGE, age);
        } catch (Exception e) {
        	Log.e(POLLFISH_TAG, "age value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the group under "age_group", separately from "age". The two are not checked against
     * each other, so setAge(16) together with AgeGroup._25_34 keeps both values.
     */
    public UserProperties setAgeGroup(String ageGroup) {

        try {
            put(AGE_GROUP, ageGroup);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "age group value provided is invalid");
        }

        return this;
    }

    /**
     * Adds a value under a caller-chosen key. The key is not compared with the built-in keys, so
     * setCustomAtributes("email", x) replaces a value set by setEmail, and a later setEmail
     * replaces it in turn; call order decides what remains. A null value is accepted and stored.
     */
    public UserProperties setCustomAtributes (String key, String value) {
    	
    	try {
    		// The explicit null check is needed because HashMap itself accepts a null key, so put
    		// would store one without error. On a null key only the log entry is written, the map
    		// is unchanged, and this is still returned.
    		if(key != null)
    			put(key, value);
    		else
    		    Log.e(POLLFISH_TAG, "Custom attributes key should not be null");
    	} catch (Exception e) {
    		// Reached only if put throws. The null-key case is handled above without an exception.
    		Log.e(POLLFISH_TAG, "Custom attr_key value or key provided is invalid");
    	}
    	
    	return this;
    	
    }
    /**
     * Stores the given name under "name". It is kept separate from the "surname" entry; neither
     * setter touches the other key.
     */
    public UserProperties setName(String name) {

        try {
            put(NAME, name);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Name value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the phone number under "phone" as an unparsed string, so any digits, spaces or
     * symbols are kept exactly.
     */
    public UserProperties setPhone(String phone) {

        try {
            put(PHONE, phone);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Phone value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "religion". The Religion interface supplies the expected strings,
     * e.g. Religion.NON_RELIGIOUS stores "non_religious".
     */
    public UserProperties setReligion(String religion) {

        try {
            put(RELIGION, religion);
        } catch (Exception e) {
            // Logged only when put throws; the value itself is never inspected.
            Log.e(POLLFISH_TAG, "religion status value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the family name under "surname", independent of setName.
     */
    public UserProperties setSurname(String surname) {

        try {
            put(SURNAME, surname);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Surname value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "marital_status". Expected values come from the MarritalStatus
     * interface, e.g. MarritalStatus.NEVER_MARRIED stores "never_married".
     */
    public UserProperties setMaritalStatus(String marritalStatus) {

        try {
            put(MARITAL_STATUS, marritalStatus);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "marital status value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "nationality". Expected values come from the Nationality interface
     * and are stored with their letter case as written there.
     */
    public UserProperties setNationality(String nationality) {

        try {
            put(NATIONALITY, nationality);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "nationality value provided is invalid");
        }

        return this;
    }

    /**
     * Converts the year with String.valueOf. For example, 1990 becomes "1990", equal to
     * YearOfBirth._1990. Years outside the constants' range are still stored, so 2015 becomes
     * "2015".
     */
    public UserProperties setYearOfBirth(int yearOfBirth) {

        try {
            // Shares the YEAR_OF_BIRTH key with the String overload, so the later call of either
            // overload replaces the earlier one.
            put(YEAR_OF_BIRTH, String.valueOf(yearOfBirth));
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "year of birth value provided is invalid");
        }

        return this;
    }

    /**
     * String form of the year setter. It accepts YearOfBirth.OTHER ("other") or any other text
     * without parsing it as a number.
     */
    public UserProperties setYearOfBirth(String yearOfBirth) {

        try {
            put(YEAR_OF_BIRTH, yearOfBirth);
        } catch (Exception e) {
           Log.e(POLLFISH_TAG, "year of birth value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "place_of_birth". PlaceOfBirth supplies the expected country strings,
     * e.g. PlaceOfBirth.NEW_ZEALAND stores "new_zealand".
     */
    public UserProperties setPlaceOfBirth(String placeOfBirth) {

        try {
            put(PLACE_OF_BIRTH, placeOfBirth);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "place of birth value provided is invalid");
        }

        return this;
    }

    /**
     * Writes to the key "place_of_residence", held in PLACE_OF_RESIDENCE. It is independent of
     * place of birth, so both may hold different countries.
     */
    public UserProperties setPlaceOfRecidence(String placeOfRecidence) {

        try {
            put(PLACE_OF_RESIDENCE, placeOfRecidence);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "place of recidence value provided is invalid");
        }

        return this;
    }

    /**
     * Stores the value under "political_view". Expected values come from the PoliticalView
     * interface, e.g. PoliticalView.GREEN_PARTY stores "green_party".
     */
    public UserProperties setPoliticalView(String politicalView) {

        try {
            put(POLITICAL_VIEW, politicalView);
        } catch (Exception e) {
            Log.e(POLLFISH_TAG, "Political views value provided is invalid");
        }

        return this;
    }

    /**
     * Race values as lower-case, underscore-joined strings. Nested interfaces are implicitly
     * static, and their fields are implicitly public static final, so these are compile-time
     * constant strings.
     */
    public static interface Race {
        public static final String WHITE = "white";
        public static final String ASIAN_PACIFIC_ISLANDER = "asian_pacific_islander";
        public static final String HISPANIC_LATINO = "hispanic_latino";
        public static final String BLACK_AFRICAN = "black_african";
        public static final String AMERICAN_INDIAN_ALASKA_NATIVE_NATIVE_HAWAIIAN = "american_indian_alaska_nativen_native_awaiian";
        public static final String ARABIC_MIDDLE_EASTERN = "arabic_middle_eastern";
        public static final String CAUCASIAN = "caucasian";
        public static final String OTHER = "other";
    }

    /**
     * Values for setGender. "other" also appears in most of the other interfaces, so the stored
     * string alone does not show which attribute it belongs to; the map key does.
     */
    public static interface Gender {
        public static final String MALE = "male";
        public static final String FEMALE = "female";
        public static final String OTHER = "other";
    }

    /**
     * Age ranges for setAgeGroup. Constant names start with an underscore because a Java
     * identifier cannot begin with a digit, so _18_24 stands for "18_24".
     */
    public static interface AgeGroup {
        /**
         * Each range includes both ends in its text, e.g. "25_34", and the values are plain labels
         * that nothing in this class parses.
         */
        public static final String _12_17 = "12_17";
        public static final String _18_24 = "18_24";
        public static final String _25_34 = "25_34";
        public static final String _35_44 = "35_44";
        public static final String _45_54 = "45_54";
        public static final String _55_64 = "55_64";
        public static final String _65_plus = "65_plus";
        public static final String OTHER = "other";
    }

    /**
     * One value per year of age from "12" to "70", plus "other". These match what setAge(int)
     * produces for the same ages, so setAge(40) and setAge(Age._40) store the same string.
     */
    public static interface Age {
        public static final String _12 = "12";
        public static final String _13 = "13";
        public static final String _14 = "14";
        public static final String _15 = "15";
        public static final String _16 = "16";
        public static final String _17 = "17";
        public static final String _18 = "18";
        public static final String _19 = "19";
        public static final String _20 = "20";
        public static final String _21 = "21";
        public static final String _22 = "22";
        public static final String _23 = "23";
        public static final String _24 = "24";
        public static final String _25 = "25";
        public static final String _26 = "26";
        public static final String _27 = "27";
        public static final String _28 = "28";
        public static final String _29 = "29";
        public static final String _30 = "30";
        public static final String _31 = "31";
        public static final String _32 = "32";
        public static final String _33 = "33";
        public static final String _34 = "34";
        public static final String _35 = "35";
        public static final String _36 = "36";
        public static final String _37 = "37";
        public static final String _38 = "38";
        public static final String _39 = "39";
        public static final String _40 = "40";
        public static final String _41 = "41";
        public static final String _42 = "42";
        public static final String _43 = "43";
        public static final String _44 = "44";
        public static final String _45 = "45";
        public static final String _46 = "46";
        public static final String _47 = "47";
        public static final String _48 = "48";
        public static final String _49 = "49";
        public static final String _50 = "50";
        public static final String _51 = "51";
        public static final String _52 = "52";
        public static final String _53 = "53";
        public static final String _54 = "54";
        public static final String _55 = "55";
        public static final String _56 = "56";
        public static final String _57 = "57";
        public static final String _58 = "58";
        public static final String _59 = "59";
        public static final String _60 = "60";
        public static final String _61 = "61";
        public static final String _62 = "62";
        public static final String _63 = "63";
        public static final String _64 = "64";
        public static final String _65 = "65";
        public static final String _66 = "66";
        public static final String _67 = "67";
        public static final String _68 = "68";
        public static final String _69 = "69";
        public static final String _70 = "70";
        /**
         * Ages outside 12 to 70 have no constant here; such ages can still be stored through
         * setAge, or "other" can be used.
         */
        public static final String OTHER = "other";
    }

    /**
     * One value per year from "1950" to "2009", plus "other". These match what setYearOfBirth(int)
     * produces for those years.
     */
    public static interface YearOfBirth {
        public static final String _1950 = "1950";
        public static final String _1951 = "1951";
        public static final String _1952 = "1952";
        public static final String _1953 = "1953";
        public static final String _1954 = "1954";
        public static final String _1955 = "1955";
        public static final String _1956 = "1956";
        public static final String _1957 = "1957";
        public static final String _1958 = "1958";
        public static final String _1959 = "1959";
        public static final String _1960 = "1960";
        public static final String _1961 = "1961";
        public static final String _1962 = "1962";
        public static final String _1963 = "1963";
        public static final String _1964 = "1964";
        public static final String _1965 = "1965";
        public static final String _1966 = "1966";
        public static final String _1967 = "1967";
        public static final String _1968 = "1968";
        public static final String _1969 = "1969";
        public static final String _1970 = "1970";
        public static final String _1971 = "1971";
        public static final String _1972 = "1972";
        public static final String _1973 = "1973";
        public static final String _1974 = "1974";
        public static final String _1975 = "1975";
        public static final String _1976 = "1976";
        public static final String _1977 = "1977";
        public static final String _1978 = "1978";
        public static final String _1979 = "1979";
        public static final String _1980 = "1980";
        public static final String _1981 = "1981";
        public static final String _1982 = "1982";
        public static final String _1983 = "1983";
        public static final String _1984 = "1984";
        public static final String _1985 = "1985";
        public static final String _1986 = "1986";
        public static final String _1987 = "1987";
        public static final String _1988 = "1988";
        public static final String _1989 = "1989";
        public static final String _1990 = "1990";
        public static final String _1991 = "1991";
        public static final String _1992 = "1992";
        public static final String _1993 = "1993";
        public static final String _1994 = "1994";
        public static final String _1995 = "1995";
        public static final String _1996 = "1996";
        public static final String _1997 = "1997";
        public static final String _1998 = "1998";
        public static final String _1999 = "1999";
        public static final String _2000 = "2000";
        public static final String _2001 = "2001";
        public static final String _2002 = "2002";
        public static final String _2003 = "2003";
        public static final String _2004 = "2004";
        public static final String _2005 = "2005";
        public static final String _2006 = "2006";
        public static final String _2007 = "2007";
        public static final String _2008 = "2008";
        public static final String _2009 = "2009";
        public static final String OTHER = "other";
    }

    /**
     * Country values for setPlaceOfRecidence, as lower-case, underscore-joined names. The stored
     * value is the string on the right, which is not always spelled like the constant name.
     */
    public static interface PlaceOfResidence {
        public static final String AUSTRALIA = "australia";
        public static final String BELIGUM = "belgium";
        public static final String CANADA = "canada";
        public static final String DENMARK = "denmark";
        public static final String FINLAND = "finland";
        public static final String FRANCE = "france";
        public static final String GERMANY = "germany";
        public static final String GREECE = "greece";
        public static final String IRELAND = "ireland";
        public static final String ITALY = "italy";
        public static final String JAPAN = "japan";
        public static final String KOREA = "korea";
        public static final String MEXICO = "mexico";
        public static final String NEW_ZEALAND = "new_zealand";
        public static final String NETHERLNADS = "netherlands";
        public static final String NORWAY = "norway";
        public static final String PORTUGAL = "portugal";
        public static final String SAUDI_ARABIA = "saudi_arabia";
        public static final String SPAIN = "spain";
        public static final String SWEDEN = "sweden";
        public static final String SWITZERLAND = "switzerland";
        public static final String TAJIKISTAN = "tajikistan";
        public static final String THAILAND = "thailand";
        public static final String UNITED_STATES = "united_states";
        public static final String ENGLAND = "england";
        public static final String WALES = "wales";
        public static final String AFGANISTAN = "afghanistan";
        public static final String ARGENTINA = "argentina";
        public static final String BOLIVIA = "bolivia";
        public static final String BRAZIL = "brazil";
        public static final String CAMBODIA = "cambodia";
        public static final String CAMEROON = "cameroon";
        public static final String CHILE = "chile";
        public static final String CHINA = "china";
        public static final String COLOMBIA = "colombia";
        public static final String COSTA_RICA = "costa_rica";
        public static final String CUBA = "cuba";
        public static final String CYPRUS = "cyprus";
        public static final String DOMINICAN_REPUBLIC = "dominican_republic";
        public static final String EGYPT = "egypt";
        public static final String EL_SLAVADOR = "el_salvador";
        public static final String ESTONIA = "estonia";
        public static final String ETHIOPIA = "ethiopia";
        public static final String GHANA = "ghana";
        public static final String GUATEMALA = "guatemala";
        public static final String HAITI = "haiti";
        public static final String HONDURAS = "honduras";
        public static final String INDONESIA = "indonesia";
        public static final String IRAN = "iran";
        public static final String ISRAEL = "israel";
        public static final String JORDAN = "jordan";
        public static final String KENYA = "kenya";
        public static final String LAOS = "laos";
        public static final String LATVIA = "latvia";
        public static final String LITHUANIA = "lithuania";
        public static final String MALAYSIA = "malaysia";
        public static final String MOROCCO = "morocco";
        public static final String NICARAGUA = "nicaragua";
        public static final String PANAMA = "panama";
        public static final String PARAGUAY = "paraguay";
        public static final String PERU = "peru";
        public static final String PHILIPPINES = "philippines";
        public static final String POLAND = "poland";
        public static final String PUERTO_RICO = "puerto_rico";
        public static final String REPUBLIC_ECUADOR = "republic_ecuador";
        public static final String ROMANIA = "romania";
        public static final String RUSSIA = "russia";
        public static final String TAIWAN = "taiwan";
        public static final String TURKEY = "turkey";
        public static final String UKRAINE = "ukraine";
        public static final String URUGUAY = "uruguay";
        public static final String VENEZUELA = "venezuela";
        public static final String VIETNAM = "vietnam";
        public static final String OTHER = "other";
    }

    /**
     * Country values for setPlaceOfBirth. It holds the same strings as PlaceOfResidence in a
     * different order, so one country gives the same text under both keys.
     */
    public static interface PlaceOfBirth {
        public static final String AUSTRALIA = "australia";
        public static final String BELIGUM = "belgium";
        public static final String CANADA = "canada";
        public static final String DENMARK = "denmark";
        public static final String FINLAND = "finland";
        public static final String FRANCE = "france";
        public static final String GERMANY = "germany";
        public static final String GREECE = "greece";
        public static final String IRELAND = "ireland";
        public static final String ITALY = "italy";
        public static final String JAPAN = "japan";
        public static final String KOREA = "korea";
        public static final String MEXICO = "mexico";
        public static final String NEW_ZEALAND = "new_zealand";
        public static final String NETHERLNADS = "netherlands";
        public static final String NORWAY = "norway";
        public static final String PORTUGAL = "portugal";
        public static final String SAUDI_ARABIA = "saudi_arabia";
        public static final String SPAIN = "spain";
        public static final String SWEDEN = "sweden";
        public static final String SWITZERLAND = "switzerland";
        public static final String TAJIKISTAN = "tajikistan";
        public static final String THAILAND = "thailand";
        public static final String UNITED_STATES = "united_states";
        public static final String BOLIVIA = "bolivia";
        public static final String BRAZIL = "brazil";
        public static final String ENGLAND = "england";
        public static final String WALES = "wales";
        public static final String AFGANISTAN = "afghanistan";
        public static final String ARGENTINA = "argentina";
        public static final String CAMBODIA = "cambodia";
        public static final String CAMEROON = "cameroon";
        public static final String CHILE = "chile";
        public static final String COLOMBIA = "colombia";
        public static final String COSTA_RICA = "costa_rica";
        public static final String CUBA = "cuba";
        public static final String CYPRUS = "cyprus";
        public static final String DOMINICAN_REPUBLIC = "dominican_republic";
        public static final String EGYPT = "egypt";
        public static final String EL_SLAVADOR = "el_salvador";
        public static final String ETHIOPIA = "ethiopia";
        public static final String ESTONIA = "estonia";
        public static final String GHANA = "ghana";
        public static final String GUATEMALA = "guatemala";
        public static final String HAITI = "haiti";
        public static final String HONDURAS = "honduras";
        public static final String CHINA = "china";
        public static final String INDONESIA = "indonesia";
        public static final String IRAN = "iran";
        public static final String ISRAEL = "israel";
        public static final String JORDAN = "jordan";
        public static final String KENYA = "kenya";
        public static final String LAOS = "laos";
        public static final String LATVIA = "latvia";
        public static final String MALAYSIA = "malaysia";
        public static final String MOROCCO = "morocco";
        public static final String NICARAGUA = "nicaragua";
        public static final String PANAMA = "panama";
        public static final String PARAGUAY = "paraguay";
        public static final String PERU = "peru";
        public static final String PHILIPPINES = "philippines";
        public static final String POLAND = "poland";
        public static final String PUERTO_RICO = "puerto_rico";
        public static final String REPUBLIC_ECUADOR = "republic_ecuador";
        public static final String ROMANIA = "romania";
        public static final String RUSSIA = "russia";
        public static final String TAIWAN = "taiwan";
        public static final String TURKEY = "turkey";
        public static final String UKRAINE = "ukraine";
        public static final String URUGUAY = "uruguay";
        public static final String VENEZUELA = "venezuela";
        public static final String VIETNAM = "vietnam";
        public static final String LITHUANIA = "lithuania";
        public static final String OTHER = "other";
    }

    /**
     * Values for setPoliticalView, each party name in lower case with underscores, plus "other".
     */
    public static interface PoliticalView {
        public static final String LIBERTARIAN_PARTY = "libertarian_party";
        public static final String GREEN_PARTY = "green_party";
        public static final String CONSTITUTION_PARTY = "constitution_party";
        public static final String REPUBLICAN_PARTY = "republican_party";
        public static final String DEMOCRATIC_PARTY = "democratic_party";
        public static final String OTHER = "other";
    }

    /**
     * Nationality values for setNationality. Each is stored exactly as written here, including its
     * letter case; for example, IRISH stores "Irish" while AMERICAN stores "american", so a
     * case-sensitive comparison on the stored value must use the same text.
     */
    public static interface Nationality {
        public static final String AMERICAN = "american";
        public static final String AUSTRALIAN = "australian";
        public static final String CANADIAN = "canadian";
        public static final String ENGLISH = "english";
        public static final String IRISH = "Irish";
        public static final String ARGENTINE = "argentine";
        public static final String BOLIVIAN = "bolivian";
        public static final String BRAZILIAN = "brazilian";
        public static final String CHILEAN = "chilean";
        public static final String WELSH = "welsh";
        public static final String PERUVIAN = "peruvian";
        public static final String URUGUANYAN = "uruguayan";
        public static final String AFGHAN = "afghan";
        public static final String CAMEROONIAN = "cameroonian";
        public static final String CHINESE = "chinese";
        public static final String COMODIAN = "cambodian";
        public static final String EGYPTIAN = "egyptian";
        public static final String COLOMBIAN = "colombian";
        public static final String COSTA_RICAN = "costa_rican";
        public static final String CYPRIOT = "cypriot";
        public static final String DOMINICAN = "dominican";
        public static final String DANISH = "danish";
        public static final String ECUADORIAN = "ecuadorian";
        public static final String FINNISH = "finnish";
        public static final String FRENCH = "french";
        public static final String DUTCH = "dutch";
        public static final String LAOTIAN = "laotian";
        public static final String ESTHONIAN = "estonian";
        public static final String LATVIAN = "latvian";
        public static final String LITHUANIAN = "lithuanian";
        public static final String MEXICAN = "mexican";
        public static final String NICARAGUAN = "nicaraguan";
        public static final String NORWEGIAN = "norwegian";
        public static final String VIETNAMESE = "vietnamese";
        public static final String PANAMANIAN = "panamanian";
        public static final String PARAGUAYAN = "paraguayan";
        public static final String PUERTO_RICAN = "puerto_rican";
        public static final String ROMANIAN = "romanian";
        public static final String POLISH = "polish";
        public static final String PORTUGUESE = "portuguese";
        public static final String SWEDISH = "swedish";
        public static final String VENEZUELAN = "venezuelan";
        public static final String MALAYSIAN = "malaysian";
        public static final String TAJIK = "tajik";
        public static final String TAIWANESE = "taiwanese";
        public static final String JAPANESE = "Japanese";
        public static final String TURKISH = "turkish";
        public static final String HONDURAN = "Honduran";
        public static final String IRANINA = "Iranian";
        public static final String ETHIPIAN = "ethiopian";
        public static final String ITALIAN = "Italian";
        public static final String INDONESIAN = "Indonesian";
        public static final String SALVADORIAN = "salvadorian";
        public static final String RUSSIAN = "russian";
        public static final String JORDANIAN = "Jordanian";
        public static final String ISRAELI = "Israeli";
        public static final String UKRAINIAN = "ukrainian";
        public static final String GUATEMALAN = "Guatemalan";
        public static final String BELGIAN = "belgian";
        public static final String GREEK = "Greek";
        public static final String GHANAIAN = "Ghanaian";
        public static final String HAITIAN = "Haitian";
        public static final String KOREAN = "Korean";
        public static final String SWISS = "swiss";
        public static final String KENYAN = "Kenyan";
        public static final String MOROCCAN = "moroccan";
        public static final String FILIPINO = "filipino";
        public static final String THAI = "thai";
        public static final String NEW_ZEALANDER = "new_zealander";
        public static final String SAUDI = "saudi";
        public static final String GERMAN = "German";
        public static final String SPANISH = "spanish";
    }

    /**
     * Values for setMaritalStatus. The stored strings are the right-hand texts, e.g. ANNULED
     * stores "annulled".
     */
    public static interface MarritalStatus {
        public static final String MARRIED = "married";
        public static final String DIVORCED = "divorced";
        public static final String ANNULED = "annulled";
        public static final String SEPERATED = "seperated";
        public static final String WIDOWED = "widowed";
        public static final String INTERLOCUTORY = "interlocutory";
        public static final String LEGALLY = "legally";
        public static final String DOMESTIC_PARTNER = "domestic_partner";
        public static final String NEVER_MARRIED = "never_married";
        public static final String POLYGAMOUS = "polygamous";
        public static final String OTHER = "other";
    }

    /**
     * Values for setReligion, lower-case and underscore-joined, with "other" as the catch-all.
     */
    public static interface Religion {
        public static final String AGNOSTIC = "agnostic";
        public static final String ATHEIST = "atheist";
        public static final String BAHAI = "bahai";
        public static final String BUDDHIST = "buddhist";
        public static final String CATHOLIC = "catholic";
        public static final String CHRISTIAN = "christian";
        public static final String HINDU = "hindu";
        public static final String MUSLIM = "muslim";
        public static final String NON_RELIGIOUS = "non_religious";
        public static final String ORTHODOX_CHRISTIAN = "orthodox_christian";
        public static final String PROTESTANT_CHRISTIAN = "protestant_christian";
        public static final String ANGLICAN_CHRISTIAN = "anglican_christian";
        public static final String SECULAR = "secular";
        public static final String OTHER = "other";
    }
}
