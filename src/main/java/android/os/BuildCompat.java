package android.os;

/**
 * Build 클래스를 확장하기위한 클래스.
 */
public class BuildCompat extends Build {
    
    /**
     * Build.VERSION_CODES에 버전 코드를 추가하는 클래스.
     */
    public static class VERSION_CODES extends Build.VERSION_CODES {
        
        /**
         * N_MR1 버전 코드(25)를 담고 있다.
         */
        public static final int N_MR1 = 25;
        
        /**
         * O 버전 코드(26)를 담고있다.
         */
        public static final int O = 26;
    }
}
