package com.obrorio.android;

import com.obrorio.android.logging.ObrorioLogger;

/**
 * User profile attributes, built on the shared ObrorioSdk instance passed to ProfileBase.
 */
public class UserProfile extends ProfileBase {

    protected UserProfile(ObrorioSdk parent) {
        super(parent);
    }

    /**
     * Indicates the user's spend range
     */
    public enum PayerProfile {
        /**
         * The user's spend range is unknown
         */
        UNKNOWN("unknown"),
        /**
         * The user belongs to the non-payer spend group
         */
        NONPAYER("non-payer"),
        /**
         * The user belongs to the payer spend group
         */
        PAYER("payer"),
        /**
         * The user belongs to the whale spend group
         */
        WHALE("whale");

        /**
         * Wire value used by getName() and fromName(); it differs from the constant name, for
         * example NONPAYER is "non-payer".
         */
        private String name;

        PayerProfile(String name) {
            this.name = name;
        }

        /**
         * @return a string representation of the payer profile
         */
        public final String getName() {
            return name;
        }

        /**
         * Resolve a string representation into an enum value.
         *
         * @param name the string representation of the spend range
         * @return the spend range enum value
         */
        public static PayerProfile fromName(String name) {
            // Exact, case-sensitive match against the wire names, so "Payer" or "PAYER" do not
            // resolve.
            for (PayerProfile c : values()) {
                if (c.getName().equals(name)) {
                    return c;
                }
            }
            // A null or unmatched name is logged and falls back to UNKNOWN instead of throwing.
            ObrorioLogger.getRoot().getChild(UNKNOWN).error(String.format("Can't resolve '%s' to PayerProfile", name));
            return PayerProfile.UNKNOWN;
        }
    }

    /**
     * Indicates the user's gender
     *
     */
    public enum Gender {
        /**
         * The user's gender is unknown
         */
        UNKNOWN(0, '0', 'U'),
        /**
         * The user is female
         */
        FEMALE(1, '1', 'F'),
        /**
         * The user is male
         */
        MALE(2, '2', 'M');

        private final int value;
        /**
         * Digit and letter codes follow the same order: U/0, F/1, M/2.
         */
        private final char digitCode;
        private final char letterCode;

        Gender(int c, char digitCode, char letterCode) {
            value = c;
            this.digitCode = digitCode;
            this.letterCode = letterCode;
        }

        /**
         * Resolve a single-letter representation into an enum value.
         *
         * @param letter the single-letter representation of the gender
         * @return the gender enum value
         */
        public static Gender fromLetter(char letter) {
            // Case-sensitive match on the letter code, so 'f' does not resolve to FEMALE.
            for (Gender c : values()) {
                if (c.getLetterCode() == letter) {
                    return c;
                }
            }
            // An unmatched letter is logged and falls back to UNKNOWN instead of throwing.
            ObrorioLogger.getRoot().getChild(UNKNOWN).error(String.format("Can't resolve '%c' to gender", letter));
            return Gender.UNKNOWN;
        }

        public final char getDigitCode() {
            return digitCode;
        }

        public final char getLetterCode() {
            return letterCode;
        }
    }

}
