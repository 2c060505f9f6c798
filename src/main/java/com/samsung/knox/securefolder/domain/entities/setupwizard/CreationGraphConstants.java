/*
 * Integer codes for setup wizard stages and for what started the wizard; the CreationGraph
 * subclasses use STATE codes as map keys and values, so STATE values must stay distinct.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphConstants {
    public static class STATE {
        public static final int ROOT                    = 0;
        public static final int WELCOME                 = 1;
        public static final int SA_LOGGING              = 2;
        public static final int SET_NAME            = 3;
        public static final int SECURITY_SETTING        = 4;
        public static final int PASSWORD_RESET          = 5;
        public static final int START_FC                = 6;
        public static final int START_SETTINGS          = 7;
        public static final int START_MOVE              = 8;
        public static final int RESTORE_DATA_PASSWORD   = 9;
        public static final int ON_BOARDING_PERM        = 10;
        /**
         * Same value as the fallback that CreationGraph.getNextStage returns for an unmapped
         * stage, so a finished flow and an unknown stage both read as -1.
         */
        public static final int FINISH                  = -1;
    }

    /**
     * Initiator codes are zero or negative and overlap STATE values (MOVE and FINISH are both -1),
     * so a code from one group must not be compared with the other.
     */
    public static class INITIATOR {
        /**
         * General middle process without any start
         */
        public static final int NONE                                        = 0;
        public static final int MOVE                                        = -1;
        public static final int GENERAL_PHASE_II_LAUNCHER                   = -2;
        public static final int GENERAL_PHASE_II_SETTINGS                   = -3;
        public static final int GENERAL                                     = -4;
        public static final int SETTINGS                                    = -5;
        public static final int SS                                          = -6;
        public static final int SS_PHASE_II_LAUNCHER                        = -7;
        public static final int SS_PHASE_II_SETTINGS                        = -8;
        public static final int SS_AFTER_GENERAL_CREATION_LAUNCHER          = -9;
        public static final int SS_AFTER_GENERAL_CREATION_PHASE_II_LAUNCHER = -10;
    }
}
